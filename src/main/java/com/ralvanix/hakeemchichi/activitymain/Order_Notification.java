/*
 * Displays the orders tied to a push notification: the order id and status arrive as intent
 * extras, are joined into an order_list_pushnotification request, and the JSON reply is shown in
 * one list, with a title and adapter picked by the status. getBundledata handles the launching
 * intent and onNewIntent repeats the same steps for a later intent, each starting an
 * AsynctaskOrder. The task stores the returned array in the shared order_list_record field.
 * onPostExecute then reads statusId, which the intent handlers set before the task starts, so the
 * status sent in the request is also the one used to render.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.adapter.Cancelled_Order_Adapter;
import com.ralvanix.hakeemchichi.adapter.Completed_Order_Adapter;
import com.ralvanix.hakeemchichi.adapter.Dispatched_Order_Adapter;
import com.ralvanix.hakeemchichi.adapter.New_Order_Adapter;
import com.ralvanix.hakeemchichi.adapter.Process_Order_Adapter;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.DialogUtils;
import com.ralvanix.hakeemchichi.jsonreleted.JSONObject_Fun;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class Order_Notification extends MainActivityCommon {
    String loginid;
    UserSessionManager session;
    ListView lstOrder;
    New_Order_Adapter new_order_adapter;
    /**
     * Holds the notification status as text. onPostExecute compares it case-insensitively against
     * "0" to "4", and any other value, including the empty default, matches no branch, so no title
     * or adapter is set.
     */
    public String statusId="";
    JSONArray order_list_record;
    Dispatched_Order_Adapter dispatch_order_adapter;
    Cancelled_Order_Adapter cancel_order_adapter;
    Completed_Order_Adapter complete_order_adapter;
    Process_Order_Adapter process_order_adapter;
    private String order_api="";
    String orderId="";
    private String MESSAGE="";

      @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate(savedInstanceState,R.layout.activity_order__notification_main);
        back_button_set();

        setContent();
        setCode();

    }

    private void setCode() {
        CatePosi=1;
        getSession();
        getBundledata();
    }

    private void getBundle() {
        try {
            Bundle b = getIntent().getExtras();
            String MESSAGE = b.getString("MESSAGE");
            JSONObject user_object = new JSONObject(MESSAGE);
            statusId = user_object.getString("order_status");

            Log.e("order_status",""+statusId);
             orderId=user_object.getString("orderid");

            order_api = ConstantDemo.MainApi + "order_list_pushnotification&order_id=" + orderId + "&order_status=" + statusId;
            try {
                new AsynctaskOrder().execute(order_api);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Reads NOTI_STATUS and NOTI_ORDER with an empty-string fallback, so a missing extra yields an
     * empty parameter rather than null in the URL. With no extras at all both stay empty, statusId
     * keeps its previous value, and the request is still sent.
     */
    private void getBundledata() {
        Bundle b_new=null;
        try {
            b_new=getIntent().getExtras();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String noti_status="";
        if(b_new!=null){
            try {
                noti_status = b_new.getString("NOTI_STATUS", "");
                // statusId is updated only when extras exist, so whenever a bundle is present it
                // matches the status sent in the request.
                statusId= noti_status;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String noti_order="";
        if(b_new!=null){
            try {
                noti_order = b_new.getString("NOTI_ORDER", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Example: NOTI_ORDER "57" and NOTI_STATUS "2" give MainApi +
            // "order_list_pushnotification&order_id=57&order_status=2", which onPostExecute then
            // renders with the dispatched adapter.
            order_api = ConstantDemo.MainApi + "order_list_pushnotification&order_id=" + noti_order + "&order_status=" + noti_status;
            try {
                new AsynctaskOrder().execute(order_api);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void getSession() {
        session=new UserSessionManager(getactivity());
        loginid=session.get_single_pref_data("LOGINID");
    }

    /**
     * Returns the outer activity, used as the Context for the session store, adapters and dialogs,
     * including from inside the inner task.
     */
    private Order_Notification getactivity() {
        return Order_Notification.this;
    }

    private void setContent() {
        lstOrder = (ListView) findViewById(R.id.lstOrder);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        getactivity().finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when a new intent reaches this already-running instance. It reads extras from the
        // passed intent rather than getIntent(), which still holds the original launch extras, and
        // repeats the getBundledata steps so the list is reloaded for the new order.
        super.onNewIntent(intent);

        Bundle b_new = null;
        try {
            b_new = intent.getExtras();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String noti_status = "";
        if (b_new != null) {
            try {
                noti_status = b_new.getString("NOTI_STATUS", "");
                statusId = noti_status;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String noti_order = "";
        if (b_new != null) {
            try {
                noti_order = b_new.getString("NOTI_ORDER", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            order_api = ConstantDemo.MainApi + "order_list_pushnotification&order_id=" + noti_order + "&order_status=" + noti_status;
            try {
                new AsynctaskOrder().execute(order_api);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    //************************* Call Order Api**********************

    public class AsynctaskOrder extends AsyncTask<String, Void, JSONObject> {
        int status = -1;
        JSONArray record = null;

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
        protected JSONObject doInBackground(String... params) {

            JSONObject_Fun obj_fun = new JSONObject_Fun();
            // Runs on a background thread. A missing status or message key, or a null response,
            // lands in the catch below, leaving order_list_record unchanged while the raw response
            // is still returned.
            JSONObject full_json = obj_fun.makeHttpRequest(params[0]);

            try {
                status = full_json.getInt("status");
                String message = full_json.getString("message");
                // Only status 1 replaces order_list_record. Otherwise the field keeps its
                // earlier value, or null on the first run, and onPostExecute works with that.
                if (status == 1) {
                    order_list_record = full_json.getJSONArray("order_list");

                } else {
                    DialogUtils.getInstance().showAlertDialog("MESSAGE", message, getactivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return full_json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                hideProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Status codes map to list kinds: 0 new, 1 in process, 2 dispatched, 3 cancelled,
                // 4 completed. For example, statusId "3" shows the cancelled title and uses
                // Cancelled_Order_Adapter.
                if(statusId.equalsIgnoreCase("0")) {
                    set_title("New Order List");
                    if (order_list_record.length() != 0) {
                        try {
                            new_order_adapter = new New_Order_Adapter(getactivity(), order_list_record);
                            lstOrder.setAdapter(new_order_adapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                else if(statusId.equalsIgnoreCase("1")){
                    try {
                        set_title("Process in Order List");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (order_list_record.length() != 0) {
                        try {
                            process_order_adapter = new Process_Order_Adapter(getactivity(), order_list_record);
                            lstOrder.setAdapter(process_order_adapter);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                else if(statusId.equalsIgnoreCase("2")){
                    set_title("Dispatched in Order List");
                    if (order_list_record.length() != 0) {
                        dispatch_order_adapter = new Dispatched_Order_Adapter(getactivity(), order_list_record);
                        lstOrder.setAdapter(dispatch_order_adapter);
                    }
                }
                else if(statusId.equalsIgnoreCase("3")){
                    set_title("Cancelled in Order List");
                    if (order_list_record.length() != 0) {
                        cancel_order_adapter = new Cancelled_Order_Adapter(getactivity(), order_list_record);
                        lstOrder.setAdapter(cancel_order_adapter);
                    }
                }
                else if(statusId.equalsIgnoreCase("4")){
                    set_title("Completed in Order List");
                    if (order_list_record.length() != 0) {
                        complete_order_adapter = new Completed_Order_Adapter(getactivity(), order_list_record);
                        lstOrder.setAdapter(complete_order_adapter);
                    }
                }

            } catch (Exception e) {
                // Logs any failure from the branches above, such as a null array, so the exception
                // does not propagate out of onPostExecute.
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
