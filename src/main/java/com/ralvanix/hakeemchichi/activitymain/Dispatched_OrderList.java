/*
 * Loads the logged-in user's orders that carry status 2 and shows them in a ListView. setCode
 * takes LOGINID from UserSessionManager, appends it and statusId to the order_list endpoint, and
 * hands the URL to AsynctaskOrder. The task's background step parses status, message and
 * order_list from the JSON reply into the activity field dispatch_order_record. Its post-execute
 * step, back on the main thread, wraps that array in Dispatched_Order_Adapter. Any other reply
 * leads to an alert dialog with the server's message or an "Internet Issue" text.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.adapter.Dispatched_Order_Adapter;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.DialogUtils;
import com.ralvanix.hakeemchichi.jsonreleted.JSONObject_Fun;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class Dispatched_OrderList extends MainActivityCommon {

    /**
     * Passed to the server as status=2; changing it changes which orders this screen lists.
     */
    public int statusId = 2;
    JSONArray dispatch_order_record;
    ListView lstOrder;
    String loginid;
    UserSessionManager session;
    Dispatched_Order_Adapter dispatch_order_adapter;
    private String order_api = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate(savedInstanceState, R.layout.activity_dispatched__order_list_main);
        back_button_set();
        setContent();
        setCode();
    }

    private void setCode() {
        CatePosi = 1;
        getSession();
        set_title("Dispatched in Order List");
        order_api = ConstantDemo.MainApi + "order_list&user_id=" + loginid + "&status=" + statusId + "&to=&from=";
        // Runs once per creation, so a recreated activity fetches the list again.
        new AsynctaskOrder().execute(order_api);
    }

    private void getSession() {
        session = new UserSessionManager(getactivity());
        loginid = session.get_single_pref_data("LOGINID");
    }

    private Dispatched_OrderList getactivity() {
        return this;
    }

    private void setContent() {
        lstOrder = (ListView) findViewById(R.id.lstOrder);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        getactivity().finish();
    }

    public class AsynctaskOrder extends AsyncTask<String, Void, JSONObject> {
        JSONArray record = null;
        /**
         * Starts at -1 so that no success is assumed before the reply is parsed.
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
        protected JSONObject doInBackground(String... urls) {
            String url = urls[0];
            JSONObject response = null;
            JSONObject_Fun obj_fun = new JSONObject_Fun();
            response = obj_fun.makeHttpRequest(url);
            // If makeHttpRequest gives back null, getInt throws here and the catch shows the
            // "Internet Issue" alert. A reply whose status is not 1 shows its own message instead.
            try {
                status = response.getInt("status");
                final String message = response.getString("message");
                if (status == 1) {
                    dispatch_order_record = response.getJSONArray("order_list");
                } else {
                    DialogUtils.getInstance().showAlertDialog("MESSAGE", message, getactivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
                DialogUtils.getInstance().showAlertDialog("MESSAGE", "Internet Issue", getactivity());
            }
            return response;
        }


        @Override
        protected void onPostExecute(JSONObject result) {

            try {
                hideProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The field is written by doInBackground. When it is still null, this call throws
                // and is only logged, leaving the list without an adapter.
                if (dispatch_order_record.length() != 0) {

                    dispatch_order_adapter = new Dispatched_Order_Adapter(getactivity(), dispatch_order_record);
                    lstOrder.setAdapter(dispatch_order_adapter);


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
