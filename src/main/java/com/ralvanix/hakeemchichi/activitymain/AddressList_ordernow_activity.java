/*
 * Shows the logged-in user's saved addresses in a list and lets the user close the screen,
 * continue, or add a new address. onCreate binds the views in setContent. setCode then reads the
 * login id from UserSessionManager, builds the address_list URL and starts AsynctaskAddAdreess.
 * The task downloads the JSON on a background thread, parses it with Gson into address_array, and
 * back on the UI thread either fills the ListView or shows the empty message. onResume starts the
 * same request again, so the list is fetched anew each time the screen returns to the front. The
 * close icon and the continue button end the screen with result codes 1 and 2.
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
import com.ralvanix.hakeemchichi.adapter.Adapter_addressList_ordernow;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.gettersetter.Address;
import com.ralvanix.hakeemchichi.gettersetter.GetAddress;
import com.ralvanix.hakeemchichi.jsonreleted.JsonString_fun;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class AddressList_ordernow_activity extends BaseActivity {

    ListView lstaddresslist;

    String address_api = "";
    String loginid = "";




    /**
     * Filled by the background parse through GetAddress.getAddress(). It is null until a response
     * has been parsed, and a later failed parse leaves the previous value in place.
     */
    private List<Address> address_array;

    GetAddress getaddress;
    UserSessionManager session;

    Adapter_addressList_ordernow adapter_addresslist;

    Button btnaddnewadd;
    TextView txtAddresslistEmpty;
    private Button btnaddcontinew;
    private ImageView imgclose;
    private TextView txtName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_list_activity_order);
        setContent();
        setCode();
    }

    /**
     * getSessionOrContext must run before callAddressapi because address_api is only built there.
     * With no logged-in user it stays "", and that empty string is what the task receives.
     */
    private void setCode() {
        getSessionOrContext();
        callAddressapi();
        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent=new Intent();
                    // Result code 1 lets a caller that used startActivityForResult tell the close
                    // icon apart from the continue button (code 2). The Intent carries no extras.
                    setResult(1,intent);
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                    finish();

                }

            }
        });
        btnaddcontinew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent=new Intent();
                    setResult(2,intent);
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                    finish();
                }

            }
        });

        btnaddnewadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // onClick already runs on the UI thread, so runOnUiThread runs this Runnable at
                // once rather than posting it.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Started without a result. Any address added there shows up through the
                        // fetch in onResume when this screen comes back.
                        Intent i = new Intent(AddressList_ordernow_activity.this, AddNewAddress_activity.class);
                        startActivity(i);
                    }
                });
            }
        });
    }

    /**
     * Each call creates a new task, because an AsyncTask instance can be executed only once.
     */
    public void callAddressapi() {
        new AsynctaskAddAdreess().execute(address_api);
    }

    private void getSessionOrContext() {
        session=new UserSessionManager(this);
        if (session.isUserLoggedIn()){
            loginid=session.get_single_pref_data("LOGINID");
            // For loginid 42 the URL is MainApi followed by address_list&user_id=42. The id is
            // appended without URL encoding.
            address_api= ConstantDemo.MainApi+"address_list&user_id="+loginid;
        }
    }

    private void setContent() {
        lstaddresslist=(ListView)findViewById(R.id.lstaddresslist);
        btnaddnewadd=(Button)findViewById(R.id.btnaddnewadd);
        txtAddresslistEmpty=(TextView)findViewById(R.id.txtAddresslistEmpty);
        btnaddcontinew=(Button)findViewById(R.id.btnaddcontinew);
        imgclose=(ImageView)findViewById(R.id.imgclose);
        txtName=(TextView)findViewById(R.id.txtName);
        txtName.setText("Address List");
        
    }




    class AsynctaskAddAdreess extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("LongLogTag")
        @Override
        protected String doInBackground(String... data) {
            // Starts as "" so a request that throws leaves an empty result, which both this method
            // and onPostExecute treat as nothing to show.
            String Jsonobj = "";
            try {
                String api = data[0];
                JsonString_fun jsonfun = new JsonString_fun();
                Jsonobj = jsonfun.makeHttpRequest(api);

                Log.e("jsonobjeche login", "" + Jsonobj);

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }

            if (!Jsonobj.equalsIgnoreCase("")) {
                // Only fields marked with @Expose in GetAddress and Address are filled; the other
                // fields keep their defaults.
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                try {
                    getaddress = gson.fromJson(Jsonobj, GetAddress.class);
                    address_array = getaddress.getAddress();
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
            return Jsonobj;
        }

        @Override
        protected void onPostExecute(String value) {
            try {
                // An empty response skips every UI change, so whatever list was shown before stays
                // on screen.
                if (!value.equalsIgnoreCase("")) {

                    // A null or zero-size list takes the else branch, which detaches the adapter
                    // and shows the empty message.
                    if (address_array != null && address_array.size() != 0) {
                        try {
                            adapter_addresslist = new Adapter_addressList_ordernow(AddressList_ordernow_activity.this, address_array, AddressList_ordernow_activity.this);
                            lstaddresslist.setAdapter(adapter_addresslist);
                            txtAddresslistEmpty.setVisibility(View.GONE);

                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                        }

                    } else {
                        lstaddresslist.setAdapter(null);
                        txtAddresslistEmpty.setVisibility(View.VISIBLE);
                        txtAddresslistEmpty.setText("Add Adress list,Address List is Emty !");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            callAddressapi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // Back sets no result, so a waiting caller receives RESULT_CANCELED rather than code 1 or
        // 2.
        super.onBackPressed();
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
