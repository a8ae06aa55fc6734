/*
 * Fetches the logged-in user's orders in status 4 from the server's order_list call and lists
 * them. onCreate inflates the layout through the base class and finds the ListView. setCode then
 * reads LOGINID from the session, builds the request URL and starts AsynctaskOrder. The task shows
 * a progress indicator, makes the request off the main thread and stores the returned order_list
 * array in the activity field completed_order_record. onPostExecute hides the progress and binds
 * that array to the list through Completed_Order_Adapter. A failed or non-success response leaves
 * the field null and the list empty, and an alert is shown instead.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.adapter.Completed_Order_Adapter;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.DialogUtils;
import com.ralvanix.hakeemchichi.jsonreleted.JSONObject_Fun;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class Completed_Order extends MainActivityCommon {
    /**
     * Sent as the status query parameter, so it selects which orders the server returns; this
     * screen lists only this one status.
     */
    public int statusId = 4;

    JSONArray completed_order_record;
    ListView lstOrder;
    String loginid;
    UserSessionManager session;
    Completed_Order_Adapter completed_order_adapter;
    private String order_api = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate(savedInstanceState, R.layout.activity_completed__order_main);
        back_button_set();
        setContent();
        setCode();
    }

    private void setCode() {
        CatePosi = 1;
        // Must run before the URL is built: until then loginid is null, and the concatenation
        // would send user_id=null.
        getSession();
        set_title("Completed in Order List");
        // With a LOGINID of 17 this gives MainApi followed by
        // order_list&user_id=17&status=4&to=&from=, with both date bounds left empty.
        order_api = ConstantDemo.MainApi + "order_list&user_id=" + loginid + "&status=" + statusId + "&to=&from=";
        new AsynctaskOrder().execute(new String[]{order_api});
    }

    private void getSession() {
        session = new UserSessionManager(getactivity());
        loginid = session.get_single_pref_data("LOGINID");
    }

    private Completed_Order getactivity() {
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
            // A null response or a missing key throws here and shows "Internet Issue", and
            // completed_order_record stays unset.
            try {
                status = response.getInt("status");
                final String message = response.getString("message");
                if (status == 1) {
                    completed_order_record = response.getJSONArray("order_list");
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
                // The field is null when the request failed or status was not 1, so length()
                // throws and the catch below only logs it. An empty array also leaves no adapter
                // set.
                if (completed_order_record.length() != 0) {

                    completed_order_adapter = new Completed_Order_Adapter(getactivity(), completed_order_record);
                    lstOrder.setAdapter(completed_order_adapter);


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
