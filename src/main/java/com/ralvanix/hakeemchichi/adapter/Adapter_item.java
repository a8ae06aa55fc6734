/*
 * Binds a list of Record objects to rows in a list view and lets the user toggle each item's
 * favourite state. getView fills each row's name, number, disease and image, and picks the heart
 * icon from the record's status and the shared ConstantDemo.alreadyFevcont map, which serves as
 * the set of favourited ids across all rows. Tapping the heart updates that map, then starts an
 * AsyncTask that calls the add or cancel endpoint and, on status 1, asks the owning Item_activity
 * to refresh its count through callcaerwishCount. Tapping the card opens Description_Activity with
 * the record serialized as JSON.
 */
package com.ralvanix.hakeemchichi.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.activitymain.Description_Activity;
import com.ralvanix.hakeemchichi.activitymain.Item_activity;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.DialogUtils;
import com.ralvanix.hakeemchichi.constantclass.GsonpojoClass;
import com.ralvanix.hakeemchichi.constantclass.OtherFunctionCall;
import com.ralvanix.hakeemchichi.gettersetter.Record;
import com.ralvanix.hakeemchichi.jsonreleted.JSONObject_Fun;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONObject;

public class Adapter_item extends BaseAdapter {
    Context                     context;
    /**
     * getView reads this list by position, so it must match what getCount reports; refresAdapter
     * replaces the reference as a whole.
     */
    private List<Record>        item_record_arr;
    private ProgressDialog      mProgressDialog;
    /**
     * Supplies showProgress, hideProgress and callcaerwishCount to the tasks below.
     */
    Item_activity               activity;
    /**
     * Each heart tap rebuilds this URL and passes it straight to the task, so its value matters
     * only between building and execute.
     */
    private String              wishlist_api = "";
    private String              DeleteFevUrl = "";
    UserSessionManager          session;

    public Adapter_item(Context context, List<Record> item_record_arr,
                              Item_activity activity) {
        this.context = context;
        this.item_record_arr = item_record_arr;
        this.activity = activity;
        session = new UserSessionManager(context.getApplicationContext());
    }

    @Override
    public int getCount() {
        return this.item_record_arr.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Record, so callers needing the record must index
        // item_record_arr.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int posi, View convertView, ViewGroup parent) {
        LayoutInflater inflter = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, so each listener
        // below captures only this row's views and position.
        View view = inflter.inflate(R.layout.raw_itemactivity, parent, false);
        TextView txtitemname = (TextView) view.findViewById(R.id.txtitemname);
        TextView txtitemitem_no = (TextView) view.findViewById(R.id.txtitemitem_no);
        TextView txtitemdisease = (TextView) view.findViewById(R.id.txtitemdisease);
        LinearLayout itemcardview = (LinearLayout) view.findViewById(R.id.itemcardview);
        final ImageView imgwishlist = (ImageView) view.findViewById(R.id.imgwishlist);
        ImageView imgitem = (ImageView) view.findViewById(R.id.imgitem);

        txtitemname.setText(item_record_arr.get(posi).getName());
        txtitemitem_no.setText(item_record_arr.get(posi).getItemNo());

        String str_dieses = item_record_arr.get(posi).getMainDisease();

        // An empty disease leaves the label blank rather than showing the "Disease : " prefix
        // alone.
        if (str_dieses.equalsIgnoreCase("")) {
            txtitemdisease.setText("");

        } else {

            txtitemdisease.setText("Disease : " + item_record_arr.get(posi).getMainDisease());

        }

        try {
            try {
                // Only the first image's 500x500 path is used. An empty image list throws here
                // and is caught, leaving imgitem without a picture.
                String imgurl = ConstantDemo.ItemImageUrl + item_record_arr.get(posi).getImage().get(0).getImage500x500();
                Picasso.with(context.getApplicationContext()).load(imgurl).into(imgitem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The heart is hidden for logged-out users, although the click handler still has a
        // device-id branch for that case.
        if (session.isUserLoggedIn()) {
            imgwishlist.setVisibility(View.VISIBLE);

        } else {
            imgwishlist.setVisibility(View.GONE);
        }

        final String unique_id = item_record_arr.get(posi).getId();

        final String add_to_wishlist = item_record_arr.get(posi).getWishliststatus();
        // A server status of "1" seeds the shared map, so a later tap on this item takes the
        // cancel branch. Any other value, such as "0", shows the empty heart unless the map check
        // at the end of getView overrides it.
        if (add_to_wishlist.equalsIgnoreCase("1")) {
            try {
                ConstantDemo.alreadyFevcont.put(unique_id, add_to_wishlist);
            } catch (Exception e) {
                e.printStackTrace();
            }
            imgwishlist.setImageResource(R.drawable.wishlist_fill);
        } else {
            imgwishlist.setImageResource(R.drawable.wishlist);
        }

        imgwishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The id is read again at click time from whatever list the adapter holds then,
                // not from the row's earlier read.
                final String unique_id = item_record_arr.get(posi).getId();

                // Membership in the shared map, not the record's status, decides whether this tap
                // removes or adds the favourite.
                if (ConstantDemo.alreadyFevcont.containsKey(unique_id)) {


                    if (session.isUserLoggedIn()) {
                        // The user id is the stored LOGINID when logged in, otherwise the device
                        // id. For example, LOGINID 12 and item 34 give MainApi +
                        // "add_to_favourite_cancel&user_id=12&item_id=34".
                        DeleteFevUrl = ConstantDemo.MainApi + "add_to_favourite_cancel&user_id=" + session.get_single_pref_data("LOGINID") + "&item_id=" + unique_id;

                    } else {
                        DeleteFevUrl = ConstantDemo.MainApi + "add_to_favourite_cancel&user_id=" + OtherFunctionCall.deviceid(context.getApplicationContext()) + "&item_id=" + unique_id;
                    }

                    // The entry is removed, the record's status cleared so a redraw does not put it
                    // back, and the icon cleared before the request runs. A failed request only
                    // shows the server message and does not restore them.
                    ConstantDemo.alreadyFevcont.remove(unique_id);
                    item_record_arr.get(posi).setWishliststatus("0");
                    new AsynctaskDeleteFevlist().execute(DeleteFevUrl);

                    imgwishlist.setImageResource(R.drawable.wishlist);

                } else {

                    if (session.isUserLoggedIn()) {
                        // Same URL shape as the cancel call but with the add_to_favourite action.
                        wishlist_api = ConstantDemo.MainApi + "add_to_favourite&user_id=" + session.get_single_pref_data("LOGINID") + "&item_id=" + item_record_arr.get(posi).getId();
                    } else {
                        wishlist_api = ConstantDemo.MainApi + "add_to_favourite&user_id=" + OtherFunctionCall.deviceid(context) + "&item_id=" + item_record_arr.get(posi).getId();
                    }

                    // The id is put in the map just before the check, so the check always passes.
                    // The record's status is left unchanged, so on a redraw the filled heart comes
                    // only from the map check at the end of getView.
                    ConstantDemo.alreadyFevcont.put(unique_id, "1");
                    if (ConstantDemo.alreadyFevcont.containsKey(unique_id)) {
                        imgwishlist.setImageResource(R.drawable.wishlist_fill);
                        // Redraws every row, and the redrawn row reads the map, so it stays filled
                        // before the server replies.
                        notifyDataSetChanged();

                        new AsynctaskWhishlist().execute(wishlist_api);
                    }

                }

            }
        });

        itemcardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Record record = item_record_arr.get(posi);

                Intent i = new Intent(context.getApplicationContext(), Description_Activity.class);
                // Extra used as a marker with a fixed value, alongside the record itself.
                i.putExtra("ITEM_STR", "ITEM_STR");

                // The whole Record is passed as a JSON string built by GsonpojoClass rather than
                // as an object.
                i.putExtra("ITEM_ARRAY", GsonpojoClass.pojoToJson(record));
                context.startActivity(i);

            }
        });

        // Runs after the status-based choice, so any id in the map shows filled. For example,
        // after a tap on an item whose status is "0", the heart still shows filled.
        if (ConstantDemo.alreadyFevcont.containsKey(unique_id)) {
            imgwishlist.setImageResource(R.drawable.wishlist_fill);
        }

        return view;
    }

    /**
     * Swaps the list reference and redraws; the caller's list is used directly, and the lock
     * covers only this method.
     */
    public synchronized void refresAdapter(List<Record> extraitem_record_arr) {
        item_record_arr = extraitem_record_arr;
        notifyDataSetChanged();
    }

    /**
     * Runs the add-favourite request off the main thread. success stays -1 unless the response
     * carries an integer "status".
     */
    class AsynctaskWhishlist extends AsyncTask<String, Void, JSONObject> {
        JSONObject jObjlogin = null;
        int success = -1;
        String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Uses the activity's own progress indicator, unlike the delete task, which
                // creates its own dialog.
                activity.showProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @SuppressLint("LongLogTag")
        @Override
        protected JSONObject doInBackground(String... args) {

            // If the request throws, jObjlogin stays null, getInt in the next block throws, and
            // that is caught and logged, so success remains -1 and null is returned.
            try {
                String url_token = args[0];
                JSONObject_Fun jsonfun = new JSONObject_Fun();
                jObjlogin = jsonfun.makeHttpRequest(url_token);
                Log.e("jsonobjeche login", "" + jObjlogin);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                success = jObjlogin.getInt("status");
                message = jObjlogin.getString("message");

            } catch (Exception e) {
                Log.e("e", "" + e);
            }
            return jObjlogin;
        }

        @Override
        protected void onPostExecute(JSONObject json) {

            activity.hideProgress();

            try {
                // Only status 1 refreshes the activity's count; any other result is silent and the
                // heart stays filled.
                if (success == 1) {

                    activity.callcaerwishCount();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Shows a titled message themed with DialogStyle whose OK button only closes it.
     */
    private void ShowAlertMessage(String title, String msg, Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Runs the cancel-favourite request and shows the server message when the status is not 1.
     */
    public class AsynctaskDeleteFevlist extends AsyncTask<String, Void, JSONObject> {
        int success = -1;
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                // Kept in the adapter field so onPostExecute can dismiss it; a failure to show is
                // caught, and the later dismiss is guarded too.
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage("Loading...");
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.show();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        @SuppressLint("LongLogTag")
        @Override
        protected JSONObject doInBackground(String... args) {

            JSONObject_Fun jObj = new JSONObject_Fun();
            JSONObject jObject = jObj.makeHttpRequest(args[0]);

            // If the response has no "status", success stays -1 and message stays "", so the
            // dialog in onPostExecute shows an empty message.
            try {
                success = jObject.getInt("status");
                message = jObject.getString("message");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return jObject;
        }

        @Override
        protected void onPostExecute(JSONObject jObject) {

            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (success == 1) {

                    activity.callcaerwishCount();

                } else {

                    // The local state changed in the click handler is not restored here; only the
                    // message is shown.
                    DialogUtils.getInstance().showAlertDialog("MESSAGE", message, context);
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }


    /**
     * Issues a request and parses "status" and "message" the same way as AsynctaskWhishlist,
     * without any progress UI.
     */
    public class AsynctaskAddToCartCount extends AsyncTask<String, Void, JSONObject> {
        JSONObject jObject = null;
        int success = -1;
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected JSONObject doInBackground(String... args) {

            JSONObject jObjlogin = null;
            try {
                String url_token = args[0];
                JSONObject_Fun jsonfun = new JSONObject_Fun();
                jObjlogin = jsonfun.makeHttpRequest(url_token);
                Log.e("jsonobjeche login", "" + jObjlogin);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                success = jObjlogin.getInt("status");
                message = jObjlogin.getString("message");

            } catch (Exception e) {
                Log.e("e", "" + e);
            }
            return jObjlogin;
        }

        @SuppressLint("CommitPrefEdits")
        @Override
        protected void onPostExecute(JSONObject jObject) {

            try {
                // The "addtocart_list" value is read but not stored; a missing key or null
                // response throws, and the exception is caught and printed.
                jObject.getInt("addtocart_list");

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }

    }

}
