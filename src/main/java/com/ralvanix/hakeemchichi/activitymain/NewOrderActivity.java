/*
 * Lists the user's orders for status 0. setCode reads the login id, builds an order_list URL with
 * that status and an empty date range, and runs AsynctaskOrder. The task fetches the JSON on a
 * worker thread and keeps the order_list array on status 1, otherwise showing the server message.
 * onPostExecute then binds the array to the list through New_Order_Adapter.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.adapter.New_Order_Adapter;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.DialogUtils;
import com.ralvanix.hakeemchichi.jsonreleted.JSONObject_Fun;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewOrderActivity extends MainActivityCommon {
    ListView lstOrder;
    private String order_api = "";
    /**
     * Sent as the status query parameter of the order request.
     */
    public int statusId = 0;
    UserSessionManager session;
    String loginid;
    JSONArray new_order_record;
    New_Order_Adapter new_order_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onCreate(savedInstanceState, R.layout.activity_new_order_main);
        back_button_set();
        setContent();
        setCode();
    }

    /*----------Setcode----------*/
    private void setCode() {
        CatePosi = 1;
        getSession();
        set_title("New Order List");
        // The to and from bounds are left empty; for loginid "15" this gives
        // order_list&user_id=15&status=0&to=&from= after MainApi.
        order_api = ConstantDemo.MainApi + "order_list&user_id=" + loginid + "&status=" + statusId + "&to=&from=";
        new AsynctaskOrder().execute(order_api);
    }

    private void getSession() {
        session = new UserSessionManager(this);
        loginid = session.get_single_pref_data("LOGINID");
    }

    /*----------SetContent----------*/
    private void setContent() {
        lstOrder = (ListView) findViewById(R.id.lstOrder);
    }

    /*----------AsynctaskOrder----------*/
    public class AsynctaskOrder extends AsyncTask<String, Void, JSONObject> {
        JSONArray record = null;
        int status = -1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                showProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        @SuppressLint("LongLogTag")
        protected JSONObject doInBackground(String... args) {
            JSONObject_Fun obj_fun = new JSONObject_Fun();
            JSONObject obj_jsonloginpass = obj_fun.makeHttpRequest(args[0]);
            try {
                status = obj_jsonloginpass.getInt("status");
                String message = obj_jsonloginpass.getString("message");
                if (status == 1) {
                    // Stored on the activity rather than in the task, so onPostExecute reads it
                    // from there after the background step.
                    new_order_record = obj_jsonloginpass.getJSONArray("order_list");
                } else {
                    DialogUtils.getInstance().showAlertDialog("MESSAGE", message, NewOrderActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
                DialogUtils.getInstance().showAlertDialog("MESSAGE", "Internet Issue", NewOrderActivity.this);
            }
            return obj_jsonloginpass;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                hideProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // When status was not 1 the array is still null, so length() throws and the catch
                // only logs it; an empty array sets no adapter, and the list stays blank.
                if (new_order_record.length() != 0) {
                    new_order_adapter = new New_Order_Adapter(NewOrderActivity.this, new_order_record);
                    lstOrder.setAdapter(new_order_adapter);
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    Log.e("error", "" + e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
