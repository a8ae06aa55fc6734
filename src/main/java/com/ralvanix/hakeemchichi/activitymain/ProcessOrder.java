/*
 * Lists the signed-in user's in-process orders: onCreate inflates the layout, setContent finds the
 * list view, and setCode reads the login id, sets the title and starts AsynctaskOrder with an
 * order_list request for status 1. The task fetches the JSON on a background thread and, when
 * status is 1, keeps the order_list array in process_order_record. On the UI thread it then binds
 * that array to the list through Process_Order_Adapter.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.adapter.Process_Order_Adapter;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.DialogUtils;
import com.ralvanix.hakeemchichi.jsonreleted.JSONObject_Fun;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProcessOrder extends MainActivityCommon {
    String loginid;
    UserSessionManager session;
    ListView lstOrder;
    Process_Order_Adapter process_order_adapter;
    /**
     * Fixed at 1, the in-process status sent in the request from this screen.
     */
    public int statusId=1;
    JSONArray process_order_record;
    private String order_api="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate(savedInstanceState,R.layout.activity_process_order_main);
        back_button_set();

        setContent();
        setCode();
    }
    private void setCode() {
            CatePosi=1;
            getSession();
            set_title("Process in Order List");
            // Example: loginid "12" gives MainApi + "order_list&user_id=12&status=1&to=&from=",
            // with the to and from parameters sent empty.
            order_api=ConstantDemo.MainApi+"order_list&user_id="+loginid+"&status="+statusId+"&to=&from=";
            new AsynctaskOrder().execute(order_api);
    }

    private void getSession() {
        session=new UserSessionManager(this);
        loginid=session.get_single_pref_data("LOGINID");
    }

    private void setContent() {
        lstOrder = (ListView) findViewById(R.id.lstOrder);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    //************************* Call Order Api**********************

    public class AsynctaskOrder extends AsyncTask<String, Void, JSONObject> {
        int status=-1;
        JSONArray record=null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
           try {
               showProgress();
           }catch (Exception e){
               e.printStackTrace();
           }
        }
        @SuppressLint("LongLogTag")
        @Override
        protected JSONObject doInBackground(String... params) {

            JSONObject_Fun obj_fun=new JSONObject_Fun();
            JSONObject full_json=obj_fun.makeHttpRequest(params[0]);

            try{
                // A status other than 1 shows the server message. Any exception here, such as a
                // null response or a missing key, shows a generic "Internet Issue" alert. In both
                // cases process_order_record keeps its earlier value.
                status=full_json.getInt("status");
                String message=full_json.getString("message");
                if(status==1){
                    process_order_record=full_json.getJSONArray("order_list");

                }
                else{
                    DialogUtils.getInstance().showAlertDialog("MESSAGE",message,ProcessOrder.this);
                }
            }catch (Exception e){
                e.printStackTrace();
                DialogUtils.getInstance().showAlertDialog("MESSAGE","Internet Issue",ProcessOrder.this);
            }
            return full_json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
           try{hideProgress();
           }catch (Exception e){
               e.printStackTrace();
           }
            try {
                // An empty array leaves the list without an adapter, and a null array makes
                // length() throw, which the catch below logs.
                if(process_order_record.length()!=0){
                    process_order_adapter=new Process_Order_Adapter(ProcessOrder.this,process_order_record);
                    lstOrder.setAdapter(process_order_adapter);
                }
            }catch (Exception e){
                try {
                    e.printStackTrace();
                    Log.e("error",""+e);
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }
        }
    }
}
