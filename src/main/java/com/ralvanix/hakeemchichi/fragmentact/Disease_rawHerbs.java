/*
 * Shows either a brand list or a disease list, chosen by the "DISEASE_RAWHERBS" fragment argument,
 * filled from one item-data request. onCreateView finds both ListViews, takes the host activity,
 * then runs setAllcode, which opens the user session, reads the argument and starts
 * AsynctaskFilderData. The task fetches JSON off the main thread and parses it into FilterRecord,
 * storing the brand and disease lists in fields of this fragment. onPostExecute then shows one
 * list and hides the other.
 */
package com.ralvanix.hakeemchichi.fragmentact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.activitymain.MainActivityCommon;
import com.ralvanix.hakeemchichi.adapter.DiseaseAdapter;
import com.ralvanix.hakeemchichi.adapter.Frag_Adapter_Brand;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.OtherFunctionCall;
import com.ralvanix.hakeemchichi.gettersetter.Brand;
import com.ralvanix.hakeemchichi.gettersetter.Disease;
import com.ralvanix.hakeemchichi.gettersetter.FilterRecord;
import com.ralvanix.hakeemchichi.jsonreleted.JsonString_fun;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class Disease_rawHerbs extends BaseFragment {

    View rootView;
    String search_api;
    MainActivityCommon activity;
    Disease_rawHerbs searchActivity;
    UserSessionManager session;
    String loginid = "";
    DiseaseAdapter diasesadpter;
    Frag_Adapter_Brand brandadpter;
    private String filter_data_api;
    private FilterRecord filter_data_obj;
    private ListView lstdieses;
    private ListView lstbrand;
    /**
     * "1" selects the brand list and "2" the disease list; any other value leaves both lists
     * untouched after the request finishes.
     */
    private String disease_rawherbs = "";
    /**
     * Both lists start empty, so an empty or unparsable response still gives the adapters a
     * non-null list.
     */
    private List<Brand> brand_array = new ArrayList<Brand>();
    private List<Disease> dieses_array = new ArrayList<Disease>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.diases_rawherbs_layout, container,
                false);
        setContent();
        try {
            // The activity must be set before setAllcode, because getsession and callFilterData
            // pass it to UserSessionManager and OtherFunctionCall.deviceid.
            activity = (MainActivityCommon) getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // One try wraps the whole chain, so a null argument bundle or a null session stops
            // every later step and no request is sent.
            setAllcode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Order matters: callFilterData reads the session created by getsession, and onPostExecute
     * reads the flag set by getbundle.
     */
    private void setAllcode() {
        searchActivity = this;
        getsession();
        getbundle();
        callFilterData();
    }

    private void getbundle() {
        disease_rawherbs = getArguments().getString("DISEASE_RAWHERBS", "");
    }

    private void callFilterData() {
        // A logged-in user is identified by the stored LOGINID, and anyone else by the device id,
        // in the same user_id query parameter.
        if (session.isUserLoggedIn()) {
            filter_data_api = ConstantDemo.MainApi + "item_data&user_id="
                    + session.get_single_pref_data("LOGINID");
        } else {
            filter_data_api = ConstantDemo.MainApi + "item_data&user_id="
                    + OtherFunctionCall.deviceid(activity);
        }

        new AsynctaskFilderData().execute(filter_data_api);
    }

    private void getsession() {
        try {
            // If construction throws, session stays null, and the isUserLoggedIn call in
            // callFilterData then throws inside setAllcode's try.
            session = new UserSessionManager(activity);
            loginid = session.get_single_pref_data("LOGINID");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setContent() {
        lstdieses = (ListView) rootView.findViewById(R.id.lstdieses);
        lstbrand = (ListView) rootView.findViewById(R.id.lstbrand);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public Disease_rawHerbs getactivityobj() {
        return this;
    }

    class AsynctaskFilderData extends AsyncTask<String, Void, String> {

        String strjObjlogin = "";
        Integer success = -1;
        String message = "";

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
        protected String doInBackground(String... args) {
            String api = "";
            try {
                api = args[0];
                JsonString_fun jsonfun = new JsonString_fun();
                strjObjlogin = jsonfun.makeHttpRequest(api);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty response skips parsing, so brand_array and dieses_array keep their previous
            // contents.
            if (!strjObjlogin.equalsIgnoreCase("")) {
                // Only fields marked with @Expose in the record classes are filled.
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                try {
                    filter_data_obj = gson.fromJson(strjObjlogin,
                            FilterRecord.class);
                    // These outer fields are written on the worker thread. AsyncTask runs
                    // onPostExecute on the main thread after doInBackground returns, so the values
                    // are in place when the adapters read them.
                    brand_array = filter_data_obj.getBrand();
                    dieses_array = filter_data_obj.getDisease();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception f) {
                        f.printStackTrace();
                        Log.e("next Exception", "" + f);
                    }
                }
            }
            return strjObjlogin;
        }

        @Override
        protected void onPostExecute(String strjsobj) {
            try {
                hideProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (disease_rawherbs.equalsIgnoreCase("1")) {
                lstdieses.setVisibility(View.GONE);
                lstbrand.setVisibility(View.VISIBLE);
                // The brand adapter is built again on every result rather than refreshed.
                brandadpter = new Frag_Adapter_Brand(activity,
                        brand_array);
                lstbrand.setAdapter(brandadpter);
            } else if (disease_rawherbs.equalsIgnoreCase("2")) {
                // The disease adapter is created only once, and later results go through
                // refreshadapter. List visibility is set only on that first creation.
                if (diasesadpter == null) {
                    lstdieses.setVisibility(View.VISIBLE);
                    lstbrand.setVisibility(View.GONE);
                    diasesadpter = new DiseaseAdapter(activity,
                            dieses_array);
                    lstdieses.setAdapter(diasesadpter);
                } else {
                    diasesadpter.refreshadapter(dieses_array);
                }
            }
        }
    }
}
