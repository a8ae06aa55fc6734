/*
 * Shows the logged-in user's saved addresses in a list, or an empty-list message, loaded from the
 * server and parsed with Gson. getSessionOrContext builds the request URL once. The load runs from
 * onCreate and again in every onResume, so a first start sends two requests, and the list reloads
 * after returning from the add-address screen. The add button opens AddNewAddress_activity, and
 * the close icon finishes with result code 2.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.adapter.Adapter_addressList;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.gettersetter.Address;
import com.ralvanix.hakeemchichi.gettersetter.GetAddress;
import com.ralvanix.hakeemchichi.jsonreleted.JsonString_fun;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class AddressList_activity extends BaseActivity {


    ListView lstaddresslist;
    GetAddress getaddress;
    UserSessionManager session;
    Adapter_addressList  adapter_addresslist;
    private List<Address> address_array;
    TextView txtAddresslistEmpty;
    Button btnaddnewadd;
    /**
     * address_api stays empty when no user is logged in, and the load task is then started with an
     * empty URL.
     */
    String address_api="",loginid="";
    private ImageView imgclose;
    private TextView txtName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_list_activity);
        setContent();
        setCode();
    }

    private void setCode() {
        getSessionOrContext();
        callAddressapi();
        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    // Result code 2 with an empty intent tells a caller that started this screen
                    // for a result that it was closed with the close icon.
                    setResult(2, intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        });

        btnaddnewadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent i=new Intent(AddressList_activity.this,AddNewAddress_activity.class);
                        startActivity(i);
                    }
                });

            }
        });
    }

    /**
     * Starts a new load task on each call. Called from setCode and from onResume, so calls can
     * overlap.
     */
    public void callAddressapi(){

        new AsynctaskAddAdreess().execute(address_api);

    }

    private void getSessionOrContext() {
        session=new UserSessionManager(this);
        if (session.isUserLoggedIn()){
            loginid=session.get_single_pref_data("LOGINID");
            // Must run before callAddressapi, which passes this URL to the load task.
            address_api=ConstantDemo.MainApi+"address_list&user_id="+loginid;

        }

    }

    private void setContent() {
        lstaddresslist=(ListView)findViewById(R.id.lstaddresslist);
        btnaddnewadd=(Button)findViewById(R.id.btnaddnewadd);
        txtAddresslistEmpty=(TextView)findViewById(R.id.txtAddresslistEmpty);
        imgclose=(ImageView)findViewById(R.id.imgclose);
        txtName=(TextView)findViewById(R.id.txtName);
        txtName.setText("Address List");
    }

    class AsynctaskAddAdreess extends AsyncTask<String, Void, String>
    {


        @Override
        protected void onPreExecute() {
            // called before doInBackground() start execution
            super.onPreExecute();

        }

        @SuppressLint("LongLogTag")
        protected String doInBackground(String... urls) {
            // Stays empty if the request throws, and onPostExecute then leaves the views
            // unchanged.
            String  jObjlogin="";
            try {

                String url=urls[0];
                JsonString_fun jsonfun=new JsonString_fun();
                jObjlogin=jsonfun.makeHttpRequest(url);

                Log.e("jsonobjeche login",""+jObjlogin);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            if (!jObjlogin.equalsIgnoreCase("")) {
                // With this builder, Gson fills only fields marked @Expose in GetAddress and the
                // types it contains.
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                try {
                    getaddress =gson.fromJson(jObjlogin, GetAddress.class);
                    // address_array is a field, so if parsing fails on a later load it keeps the
                    // previous result and that list is shown again.
                    address_array = getaddress.getAddress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return jObjlogin;

        }

        // after execution of background code
        @Override
        protected void onPostExecute(String result) {

            try {
                if (!result.equalsIgnoreCase("")){

                    // If parsing failed on the first load, or the reply has no address array,
                    // address_array is null and the empty message shows.
                    if (address_array!=null && address_array.size()!=0) {
                        try {
                            lstaddresslist.setVisibility(View.VISIBLE);
                            // Each successful load builds a new adapter from the current
                            // address_array instead of updating the old one.
                            adapter_addresslist=new Adapter_addressList(AddressList_activity.this,  address_array,AddressList_activity.this);
                            lstaddresslist.setAdapter(adapter_addresslist);
                            txtAddresslistEmpty.setVisibility(View.GONE);
                        }catch (Exception e){
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }

                    }else {
                        // Hides the list and shows the empty message when the reply has no
                        // addresses.
                        lstaddresslist.setVisibility(View.GONE);
                        txtAddresslistEmpty.setVisibility(View.VISIBLE);
                        txtAddresslistEmpty.setText("Add Adress list,Address List is Emty !");

                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            callAddressapi();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
