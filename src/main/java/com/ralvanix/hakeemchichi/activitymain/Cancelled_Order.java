/*
 * Loads the logged-in user's orders filtered by statusId and shows them in a ListView through
 * Cancelled_Order_Adapter. onCreate lets MainActivityCommon set up the layout and back button,
 * binds the list in setContent, then setCode reads the login id, builds the order_list URL and
 * runs AsynctaskOrder. The task shows the BaseActivity progress dialog and fetches the JSON off
 * the UI thread. It keeps the order_list array in cancelled_order_record when status is 1. On the
 * UI thread it hides the dialog and attaches the adapter only if the array has entries.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.adapter.Cancelled_Order_Adapter;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.DialogUtils;
import com.ralvanix.hakeemchichi.jsonreleted.JSONObject_Fun;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class Cancelled_Order extends MainActivityCommon {



    ListView lstOrder;
    String loginid;
    JSONArray cancelled_order_record;

    Cancelled_Order_Adapter cancelled_order_adapter;


    UserSessionManager session;
    /**
     * Sent as the status query value. With 3 the URL ends in &status=3&to=&from=, so both range
     * parameters are empty.
     */
    public int statusId = 3;
    private String order_api="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate(savedInstanceState, R.layout.activity_cancelled__order_main);
        back_button_set();
        setContent();
        setCode();
    }

    private void setCode() {
        CatePosi=1;
        // getSession must come before the URL is built. If loginid were still null, Java string
        // concatenation would put the text "null" into user_id.
        getSession();
        set_title("Cancelled in Order List");
        order_api= ConstantDemo.MainApi+"order_list&user_id=" + loginid + "&status="+statusId+"&to=&from=";
        new AsynctaskOrder().execute(order_api);
    }

    private void getSession() {
        session = new UserSessionManager(getactivity());
        loginid = session.get_single_pref_data("LOGINID");
    }

    private Cancelled_Order getactivity() {
        return this;
    }

    private void setContent() {
        lstOrder=(ListView)findViewById(R.id.lstOrder);
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        getactivity().finish();
    }


    public class AsynctaskOrder extends AsyncTask<String, Void, JSONObject> {
        JSONArray record = null;
        /**
         * Starts at -1 so a reply whose status cannot be read never counts as success.
         */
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

        @SuppressLint("LongLogTag")
        @Override
        protected JSONObject doInBackground(String... data) {
            JSONObject_Fun obj_fun = new JSONObject_Fun();
            JSONObject chk_obj = obj_fun.makeHttpRequest(data[0]);

            try {
                status = chk_obj.getInt("status");
                String message = chk_obj.getString("message");
                // Only status 1 stores the array. Any other status leaves cancelled_order_record
                // as it was and reports the server's message.
                if (status == 1) {
                    cancelled_order_record = chk_obj.getJSONArray("order_list");
                } else {
                    DialogUtils.getInstance().showAlertDialog("MESSAGE", message, getactivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
                DialogUtils.getInstance().showAlertDialog("MESSAGE", "Internet Issue", getactivity());
            }

            return chk_obj;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                // The dialog is hidden before the result is examined, so it closes on success and
                // failure alike.
                hideProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                    // An empty array attaches no adapter, so the list stays blank and no message
                    // is shown.
                    if (cancelled_order_record.length() != 0) {

                            cancelled_order_adapter = new Cancelled_Order_Adapter(getactivity(), cancelled_order_record);
                            lstOrder.setAdapter(cancelled_order_adapter);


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





}
