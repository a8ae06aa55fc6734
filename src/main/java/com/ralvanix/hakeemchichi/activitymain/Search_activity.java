/*
 * Provides a search screen with live suggestions. Each non-empty text change sends a GET to the
 * server's search action, using the logged-in id or the device id as user_id. The JSON reply is
 * parsed with Gson into ItemMainObjGetset, and its records are shown in the list. Submitting a
 * query, or tapping the search icon after one, opens Item_activity with the text and "SEARCH_FRAG"
 * and finishes this screen. setCode first calls getsession, which loads the login id and clears
 * shared filter state in ConstantDemo. filter_data narrows the last results by name prefix on a
 * worker thread.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.adapter.Search_adapter;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.OtherFunctionCall;
import com.ralvanix.hakeemchichi.gettersetter.ItemMainObjGetset;
import com.ralvanix.hakeemchichi.gettersetter.Record;
import com.ralvanix.hakeemchichi.jsonreleted.JsonString_fun;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Search_activity extends BaseActivity {

    SearchView searchView;
    ListView listSearch;
    /**
     * Replaced by each web_service reply, and read both by onPostExecute and by filter_data's
     * worker thread.
     */
    List<Record> search_array;
    Search_adapter searchadapter;
    ImageView imgclose;
    ArrayList<Record> adpterdata;
    /**
     * The last filter worker. It is null until filter_data first runs.
     */
    Thread filterThread;
    String search_api = "";
    private ImageView imgsearch;
    UserSessionManager session;
    private String loginid = "", ineme = "";
    ItemMainObjGetset item_main_obj;
    /**
     * Set only in onQueryTextSubmit, so the search icon does nothing before a query has been
     * submitted.
     */
    private String finalText = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setContent();
        setCode();
    }

    private void setCode() {
        getsession();
        searchView.requestFocus();
        searchView.setFocusable(true);
        // Expanding the view and requesting focus opens the field for typing as soon as the screen
        // appears.
        searchView.setIconified(false);

        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                finalText = query.toString();

                try {
                    String subid = "";
                    String cataid = "";
                    String searchText = query.toString();
                    String search_name = "SEARCH_FRAG";
                    Intent subi = new Intent(Search_activity.this, Item_activity.class);
                    // The category ids are left empty, so Item_activity receives only the search
                    // text under SUBCATANAME.
                    subi.putExtra("CATAID", cataid);
                    subi.putExtra("SUBCATAID", subid);
                    subi.putExtra("SUBCATANAME", searchText);
                    subi.putExtra("FRAGMENT_", search_name);
                    startActivity(subi);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // equalsIgnoreCase(null) returns false, so the second test always holds. The list
                // is therefore hidden, with no request made, only when the text is empty.
                if (newText.toString().equalsIgnoreCase("") && !newText.toString().equalsIgnoreCase(null)) {

                    listSearch.setVisibility(View.GONE);
                } else {
                    listSearch.setVisibility(View.VISIBLE);

                    try {
                        // A guest has no login id, so the device id is sent as user_id instead.
                        if (session.isUserLoggedIn()) {
                            try {
                                search_api = ConstantDemo.MainApi + "search&user_id=" + loginid + "&search=" + URLEncoder.encode(newText.toString(), "UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            search_api = ConstantDemo.MainApi + "search&user_id=" + OtherFunctionCall.deviceid(Search_activity.this) + "&search=" + URLEncoder.encode(newText.toString(), "UTF-8");

                        }
                        // A new task starts on every keystroke, and replies may arrive in any
                        // order. Each reply replaces search_array and the adapter with its own
                        // results.
                        new web_service().execute(search_api);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return true;
            }

        });

        imgsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!finalText.equalsIgnoreCase("")) {
                    try {
                        String subid = "";
                        String cataid = "";
                        String searchText = finalText;
                        String search_name = "SEARCH_FRAG";
                        Intent subi = new Intent(Search_activity.this, Item_activity.class);
                        subi.putExtra("CATAID", cataid);
                        subi.putExtra("SUBCATAID", subid);
                        subi.putExtra("SUBCATANAME", searchText);
                        subi.putExtra("FRAGMENT_", search_name);
                        startActivity(subi);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setContent() {
        try {
            searchView = (SearchView) findViewById(R.id.searchView);
            listSearch = (ListView) findViewById(R.id.listSearch);
            imgclose = (ImageView) findViewById(R.id.imgclose);
            imgsearch = (ImageView) findViewById(R.id.imgsearch);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The login id is read from the saved session. The brand, gender and disease selections held
     * statically in ConstantDemo are then reset, so screens opened from here start with none set.
     */
    private void getsession() {
        try {
            session = new UserSessionManager(Search_activity.this);
            loginid = session.get_single_pref_data("LOGINID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ConstantDemo.str_brand = "";
            ConstantDemo.str_GenderType = "";
            ConstantDemo.str_disease = "";
            ConstantDemo.brand_str_array = new HashMap<>();
            ConstantDemo.str_disease_array = new HashMap<>();
            ConstantDemo.str_usagetype_array = new HashMap<>();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void filter_data(final String filter_by_tag) {
        try {
            // On the first call filterThread is null, so both calls throw. The exceptions are
            // caught and printed.
            filterThread.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            filterThread.suspend();
        } catch (Exception e) {
            e.printStackTrace();
        }
        filterThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Filtering runs only after a reply has created the adapter. The match is a
                // case-sensitive prefix: "Pa" keeps "Paracetamol" but drops "paracetamol".
                if (searchadapter != null) {
                    ArrayList<Record> adpterdatafilter = new ArrayList<Record>();
                    for (int i = 0; i < search_array.size(); i++) {
                        if (search_array.get(i).getName().startsWith(filter_by_tag)) {
                            adpterdatafilter.add(search_array.get(i));
                        }
                    }
                    final ArrayList<Record> adpterdatafilter1 = adpterdatafilter;
                    // Adapter changes must happen on the UI thread, so the filtered list is handed
                    // back through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (searchadapter == null) {
                                searchadapter = new Search_adapter(Search_activity.this, adpterdatafilter1);
                                listSearch.setAdapter(searchadapter);
                            } else {
                                searchadapter.refresAdapter(adpterdatafilter1);
                            }

                        }
                    });

                }
            }
        });
        filterThread.start();

    }

    class web_service extends AsyncTask<String, Void, String> {
        /**
         * Stays -1 when the request or parsing fails, which makes onPostExecute hide the list.
         */
        Integer success = -1;
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        @SuppressLint("LongLogTag")
        protected String doInBackground(String... urls) {

            // Stays empty when the request throws, and the parse step below is then skipped.
            String jObjlogin = "";
            try {

                String url = urls[0];
                JsonString_fun jsonfun = new JsonString_fun();

                jObjlogin = jsonfun.makeHttpRequest(url);
                Log.e("jsonobjeche login", "" + jObjlogin);
            } catch (Exception e) {

                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            if (!jObjlogin.equalsIgnoreCase("")) {
                // Only fields marked with @Expose in the getter-setter classes are filled.
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                try {
                    item_main_obj = gson.fromJson(jObjlogin, ItemMainObjGetset.class);
                    success = item_main_obj.getStatus();
                    message = item_main_obj.getMessage();
                    search_array = item_main_obj.getRecord();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
            // onPostExecute does not read this value; it works from the fields set above.
            return jObjlogin;
        }

        @Override
        protected void onPostExecute(String result) {

            // A reply that arrives after the box was cleared, or that has no match, hides the list.
            if (success == 1 && searchView.getQuery().length() != 0) {
                // A successful reply with no records hides the list rather than showing an empty
                // one.
                if (search_array.size() == 0) {
                    listSearch.setVisibility(View.GONE);
                }
                else
                    {
                    listSearch.setVisibility(View.VISIBLE);
                    // A new adapter is built for every reply, so the previous results are dropped
                    // entirely.
                    searchadapter = new Search_adapter(Search_activity.this, search_array);
                    listSearch.setAdapter(searchadapter);

                }

            } else {
                listSearch.setVisibility(View.GONE);
            }
        }
    }

}
