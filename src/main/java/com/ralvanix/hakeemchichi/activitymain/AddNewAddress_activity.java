/*
 * Collects a new delivery address from a form and submits it to the server as one URL-encoded JSON
 * query parameter. On creation it binds the views, reads the logged-in user's id and loads the
 * country list into the spinner with a background request. Typing a zip of five or more characters
 * starts a background check that flags the zip field when the reply is not status 1. Saving checks
 * the fields in order, then starts the save task, and a status 1 reply shows a dialog whose OK
 * button closes the screen. The click handler, the save task and onResume share the pending save
 * URL in save_adress_api.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.DialogUtils;
import com.ralvanix.hakeemchichi.jsonreleted.JSONObject_Fun;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddNewAddress_activity extends BaseActivity {


    EditText edtname,edtphon,edtzip,edtaddress,edtcity,edtstate;
    Spinner spinnercountry;
    Button btnsaveadd;
    UserSessionManager session;
    ArrayAdapter<String> adp;
    /**
     * Filled by the country task on its background thread; only its "name" entries are used, to
     * build the spinner rows.
     */
    JSONArray country_record_array;
    /**
     * Starts empty and is replaced wholesale by the country task, so the adapter always gets
     * either this empty list or a complete new one.
     */
    ArrayList<String> arrayList1=new ArrayList<>();
    /**
     * loginid stays empty when no user is logged in, and the save URL then carries an empty
     * user_id. countoryname holds the chosen spinner row, or empty while the placeholder is
     * selected.
     */
    String loginid="",countoryname="";
    String save_adress_api;
    private ImageView imgclose;
    private TextView txtName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_address);
        setContent();
        setCode();
    }

    /**
     * Must run after setContent, because every listener here is attached to a view that setContent
     * looked up.
     */
    private void setCode() {
        getSession();


        String country_api = ConstantDemo.MainApi+"country";
    // Runs asynchronously, so the spinner has no adapter and no rows until the country task's
    // onPostExecute.
    new AsynctaskCountry().execute(country_api);

        spinnercountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Get select item
                String selected_country="";
                try {
                    selected_country=parent.getItemAtPosition(position).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Row 0 is the placeholder the country task inserts. Picking it clears
                // countoryname, so saving then stops at the country check.
                if (!selected_country.equalsIgnoreCase("Select Country")){
                    countoryname=selected_country;
                }else {
                    selected_country="";
                    countoryname=selected_country;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


         edtzip.addTextChangedListener(new TextWatcher() {
             @Override
             public void beforeTextChanged(CharSequence s, int start, int count, int after) {

             }

             @Override
             public void onTextChanged(CharSequence s, int start, int before, int count) {

             }

             @Override
             public void afterTextChanged(Editable s) {
                 String str_zip=edtzip.getText().toString();
                 // Runs on every edit once the length reaches five, so typing "12345" and then "6"
                 // starts two separate checks.
                 if(str_zip.length()>=5){
                     String check_availability_api=ConstantDemo.MainApi+"check_pincode&pincode="+str_zip;
                     new AsynctaskCheckAvalability().execute(check_availability_api);
                 }



             }
         });

        btnsaveadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                String savadd=btnsaveadd.getText().toString();
                // Looks up the same views again that setContent already bound, so the fields the
                // checks below read are the ones shown on screen.
                edtname=(EditText) findViewById(R.id.edtname);
                edtphon=(EditText)findViewById(R.id.edtphon);
                edtzip=(EditText)findViewById(R.id.edtzip);
                edtaddress=(EditText)findViewById(R.id.edtaddress);
                edtcity=(EditText)findViewById(R.id.edtcity);
                edtstate=(EditText)findViewById(R.id.edtstate);



                // Only the first failing field is reported. The zip also needs at least five
                // characters, so "1234" gives "Enter Zip" even though it is not empty.
                if (edtname.getText().toString().equalsIgnoreCase("")){
                    DialogUtils.getInstance().showAlertDialog("MESSEGE","Enter Name",AddNewAddress_activity.this);
                }else if (edtphon.getText().toString().equalsIgnoreCase("")) {
                    DialogUtils.getInstance().showAlertDialog("MESSEGE","Enter Contact No.",AddNewAddress_activity.this);
                }
                else if (edtzip.getText().toString().equalsIgnoreCase("")||edtzip.getText().toString().length()<5) {
                    DialogUtils.getInstance().showAlertDialog("MESSEGE","Enter Zip",AddNewAddress_activity.this);
                }
                else if (edtaddress.getText().toString().equalsIgnoreCase("")) {
                    DialogUtils.getInstance().showAlertDialog("MESSEGE","Enter Address",AddNewAddress_activity.this);
                }
                else if (edtcity.getText().toString().equalsIgnoreCase("")) {
                    DialogUtils.getInstance().showAlertDialog("MESSEGE","Enter City",AddNewAddress_activity.this);
                }
                else if (edtstate.getText().toString().equalsIgnoreCase("")) {
                    DialogUtils.getInstance().showAlertDialog("MESSEGE","Enter State",AddNewAddress_activity.this);
                }
                else if (countoryname.equalsIgnoreCase("")||countoryname.equalsIgnoreCase("Select Country")) {
                    DialogUtils.getInstance().showAlertDialog("MESSEGE","Enter Country",AddNewAddress_activity.this);
                }else {
                    // Key names are what the server receives inside the address parameter. The zip
                    // check above guarantees at least five characters here.
                    JsonObject obj_add=new JsonObject();
                    obj_add.addProperty("name", edtname.getText().toString());
                    obj_add.addProperty("phone", edtphon.getText().toString());
                    obj_add.addProperty("address", edtaddress.getText().toString());
                    obj_add.addProperty("city", edtcity.getText().toString());
                    obj_add.addProperty("state", edtstate.getText().toString());
                    obj_add.addProperty("country", countoryname);
                    obj_add.addProperty("zip", edtzip.getText().toString());
                    Log.e("json obj",""+obj_add);
                    try {

                        // URLEncoder turns the JSON's braces, quotes and spaces into %XX escapes
                        // so it fits one query parameter. loginid is appended without encoding.
                        // The URL is kept in save_adress_api until the save task starts.
                        save_adress_api=ConstantDemo.MainApi+"address_save&user_id="+loginid+"&address="+ URLEncoder.encode(""+obj_add, "UTF-8");
                        // If building or encoding the URL throws, the exception is only printed
                        // and no request is sent.
                        new AsynctaskAddNewAddress().execute(save_adress_api);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }



            }
        });
    }

    /**
     * Leaves loginid at its initial empty value when the session reports no logged-in user.
     */
    private void getSession() {
        session=new UserSessionManager(this);
        if (session.isUserLoggedIn()){
            loginid=session.get_single_pref_data("LOGINID");
        }

    }

    private void setContent() {
        btnsaveadd=(Button)findViewById(R.id.btnsaveadd);
        edtname=(EditText)findViewById(R.id.edtname);
        edtphon=(EditText)findViewById(R.id.edtphon);
        edtzip=(EditText)findViewById(R.id.edtzip);
        edtaddress=(EditText)findViewById(R.id.edtaddress);
        edtcity=(EditText)findViewById(R.id.edtcity);
        edtstate=(EditText)findViewById(R.id.edtstate);
        spinnercountry=(Spinner)findViewById(R.id.spinnercountry);
        imgclose=(ImageView)findViewById(R.id.imgclose);
        txtName=(TextView)findViewById(R.id.txtName);
        txtName.setText("Address List");
    }
    /**
     * Used after a successful save: pressing OK dismisses the dialog and finishes this activity.
     */
    public void ShowAlertMessage(String title, String message, Context context)
    {

        AlertDialog.Builder  builder = new AlertDialog.Builder(context,R.style.DialogStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sends the save URL once. success stays -1 unless the reply parses with a "status" field, and
     * onPostExecute reads success and message.
     */
    class AsynctaskAddNewAddress extends AsyncTask<String, Void, JSONObject>
    {
        String message;
        int success = -1;
        JSONObject jObjlogin = null;
        @Override
        protected void onPreExecute() {
            // called before doInBackground() start execution
            super.onPreExecute();
            // Sent once: a later resume finds no URL and does not send this address again.
            save_adress_api=null;
            try {
                showProgress();

            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @SuppressLint("LongLogTag")
        protected JSONObject doInBackground(String... urls) {
            try {

                String url=urls[0];
                JSONObject_Fun jsonfun=new JSONObject_Fun();
                // If this yields null, the getInt call below throws a NullPointerException, which
                // the second catch logs. success is then still -1.
                jObjlogin=jsonfun.makeHttpRequest(url);



                Log.e("jsonobjeche login",""+jObjlogin);
            } catch (Exception e) {
                e.printStackTrace();

            }
            try {
                success = jObjlogin.getInt("status");
                message = jObjlogin.getString("message");

            } catch (Exception e) {
                Log.e("e",""+e);
            }
            return jObjlogin;

        }

        // after execution of background code
        @Override
        protected void onPostExecute(JSONObject result) {
            // close progress dialog
            hideProgress();

            try {
                // Only status 1 shows the server's message. Any other status, or a failed request,
                // just hides the progress and leaves the form filled in.
                if(success==1)
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ShowAlertMessage("MESSAEGE", message, AddNewAddress_activity.this);
                        }
                    });
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }


    /**
     * Checks whether the entered zip is deliverable. It follows the same request and parse steps
     * as the save task and reports the result on the zip field.
     */
    class AsynctaskCheckAvalability extends AsyncTask<String, Void, JSONObject>
    {
        String message;
        int success = -1;
        JSONObject jObjlogin = null;
        @Override
        protected void onPreExecute() {
            // called before doInBackground() start execution
            super.onPreExecute();
            try {
                showProgress();

            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @SuppressLint("LongLogTag")
        protected JSONObject doInBackground(String... urls) {
            try {

                String url=urls[0];
                JSONObject_Fun jsonfun=new JSONObject_Fun();
                jObjlogin=jsonfun.makeHttpRequest(url);



                Log.e("jsonobjeche login",""+jObjlogin);
            } catch (Exception e) {
                e.printStackTrace();

            }
            try {
                success = jObjlogin.getInt("status");
                message = jObjlogin.getString("message");

            } catch (Exception e) {
                Log.e("e",""+e);
            }
            return jObjlogin;

        }

        // after execution of background code
        @Override
        protected void onPostExecute(JSONObject result) {
            // close progress dialog
            hideProgress();

            try {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Status 1 leaves the field as it is. Status 2, any other value and a
                        // failed request (success still -1) all set the same error text on the zip
                        // field.
                        if (success==1){
                        }else if (success==2){
                            edtzip.setError("Delivery not possible");
                        }else {
                            edtzip.setError("Delivery not possible");
                        }

                    }
                });




            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
    /**
     * Loads the country names off the UI thread and fills the spinner in onPostExecute.
     */
    public class AsynctaskCountry extends AsyncTask<String, Void, JSONObject> {

        private JSONObject jsonResponse = null;

        @Override
        protected void onPreExecute() {
            // called before doInBackground() start execution
            super.onPreExecute();

        }

        @Override
        @SuppressLint("LongLogTag")
        protected JSONObject doInBackground(String... urls) {
            String url = urls[0];
            JSONObject_Fun json_fun = new JSONObject_Fun();
            jsonResponse = json_fun.makeHttpRequest(url);
            if (jsonResponse != null) {
                try {
                    String status = jsonResponse.getString("status");
                    String msg = jsonResponse.getString("message");
                    // status is read as a string, so both a numeric 1 and the string "1" in the
                    // reply pass this check.
                    if (status.equalsIgnoreCase("1")) {
                        country_record_array = jsonResponse.getJSONArray("record");
                        // The field is replaced only on status 1. If the request fails or the
                        // status differs, the previous list, initially empty, is what the adapter
                        // gets.
                        arrayList1=new ArrayList<String>();
                        // Placeholder at index 0. The spinner listener and the save check both
                        // compare against this exact text.
                        arrayList1.add("Select Country");

                        for (int i = 0; i < country_record_array.length(); i++) {

                            String countory_name_str = country_record_array.getJSONObject(i).getString("name");
                            arrayList1.add(countory_name_str);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return jsonResponse;
        }

        @Override
        protected void onPostExecute(JSONObject result) {

            try {
                // Runs even when loading failed. The spinner then has no rows, countoryname stays
                // empty, and saving always stops at "Enter Country".
                adp = new ArrayAdapter<String>(AddNewAddress_activity.this, android.R.layout.simple_spinner_dropdown_item, arrayList1);
                spinnercountry.setAdapter(adp);

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Only a save built and not yet sent goes out here; none at first start.
            if (save_adress_api!=null) new AsynctaskAddNewAddress().execute(save_adress_api);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
