/*
 * Shows the logged-in user's favourites list, fetched from the server, or an empty-state text when
 * there are none. onCreateView finds the list and text views, takes the host activity, opens the
 * session and, only for a logged-in user, starts Asynctaskwishlist with the favourites URL. The
 * task parses the JSON into ItemMainObjGetset and stores its records in a field, which
 * onPostExecute hands to Adapter_WishList. The adapter also receives this fragment, and
 * refreshList and callcaerwishCount are public entry points it can call back through.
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
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.activitymain.MainActivityCommon;
import com.ralvanix.hakeemchichi.adapter.Adapter_WishList;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.gettersetter.ItemMainObjGetset;
import com.ralvanix.hakeemchichi.gettersetter.Record;
import com.ralvanix.hakeemchichi.jsonreleted.JsonString_fun;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class WishList_fragment extends BaseFragment {
    WishList_fragment wishActivity;
    MainActivityCommon activity;
    ListView lstwishlist;
    Adapter_WishList wishlistadapter = null;
    ItemMainObjGetset whishlist_obj;
    /**
     * Set only by a successful parse, so a later empty or failed response leaves the previous
     * records in place and they are shown again.
     */
    List<Record> wishlist_record;
    View rootView;
    UserSessionManager session;
    /**
     * Stays empty for a guest user, and no request is made with it.
     */
    String loginid = "", wishlist_api;
    TextView txtempty, toatalqty, toatalprice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wishlist, container, false);
        setContent();
        try {
            // Must be set before setAllcode, because getsession passes it to UserSessionManager.
            activity = (MainActivityCommon) getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            setAllcode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;

    }

    private void setAllcode() {
        wishActivity = this;
        getsession();
        getApi_Call_api();
    }

    private void getApi_Call_api() {
        // For a guest the task never runs, so no progress is shown and the list and empty text
        // keep the visibility they have in the layout.
        if (session.isUserLoggedIn()) {
            wishlist_api = ConstantDemo.MainApi + "add_to_favourite_list&user_id="
                    + session.get_single_pref_data("LOGINID");
            callwishlistapi();
        } else {
            wishlist_api = "";
        }
    }

    private void getsession() {
        try {
            // If this throws, session stays null and getApi_Call_api throws inside setAllcode's
            // try, so nothing is fetched.
            session = new UserSessionManager(activity);
            loginid = session.get_single_pref_data("LOGINID");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setContent() {
        lstwishlist = (ListView) rootView.findViewById(R.id.lstwishlist);
        txtempty = (TextView) rootView.findViewById(R.id.txtempty);

    }

    public void callwishlistapi() {
        // Each call starts a new AsyncTask instance, because an AsyncTask can be executed only
        // once.
        new Asynctaskwishlist().execute(wishlist_api);
    }

    public void refreshList() {
        // Reuses the URL stored at creation. For a guest that URL is the empty string, and the
        // request result decides what is shown.
        new Asynctaskwishlist().execute(wishlist_api);
    }

    public void callcaerwishCount() {
        // Forwards to the host activity's callCartCount.
        activity.callCartCount();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    class Asynctaskwishlist extends AsyncTask<String, Void, String> {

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
            String api = "", strjObjwishlist = "";
            try {
                api = args[0];
                JsonString_fun jsonfun = new JsonString_fun();
                strjObjwishlist = jsonfun.makeHttpRequest(api);
                Log.e("jsonobjeche login", "" + strjObjwishlist);

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception f) {
                    f.printStackTrace();
                }
            }

            if (!strjObjwishlist.equalsIgnoreCase("")) {
                // Only fields marked with @Expose in ItemMainObjGetset and Record are filled.
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                try {
                    whishlist_obj = gson.fromJson(strjObjwishlist,
                            ItemMainObjGetset.class);
                    // Written on the worker thread. AsyncTask runs onPostExecute on the main
                    // thread after this returns, so the list is in place when the adapter reads
                    // it.
                    wishlist_record = whishlist_obj.getRecord();
                } catch (Exception f) {
                    f.printStackTrace();
                }
            }

            return strjObjwishlist;
        }

        @Override
        protected void onPostExecute(String strjsobj) {
            try {
                hideProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Records show the list and hide the empty text, which an earlier empty result may
            // have left the other way round.
            if (wishlist_record != null && wishlist_record.size() != 0) {

                try {
                    wishlistadapter = new Adapter_WishList(activity,
                            wishlist_record, wishActivity);
                    lstwishlist.setAdapter(wishlistadapter);
                    lstwishlist.setVisibility(View.VISIBLE);
                    txtempty.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    // A new adapter is set even with no records, so rows from an earlier result no
                    // longer stay in the hidden list. wishlist_record may be null here.
                    wishlistadapter = new Adapter_WishList(activity,
                            wishlist_record, wishActivity);
                    lstwishlist.setAdapter(wishlistadapter);
                    lstwishlist.setVisibility(View.GONE);
                    txtempty.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
