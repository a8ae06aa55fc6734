/*
 * Binds a list of Record items into rows that show the name, item number, disease and first image.
 * Each row has a wishlist heart and a card tap that opens Description_Activity with the record as
 * JSON. Wishlist state comes from each record's wishliststatus and from the shared
 * ConstantDemo.alreadyFevcont map, keyed by item id, which every bind and click reads. A heart
 * click updates the map and icon first, then runs AsynctaskWhishlist or AsynctaskDeleteFevlist on
 * a URL built from MainApi with the login id or the device id. When a task gets status 1 it calls
 * Item_activity.callcaerwishCount, and the delete path then also requests the count list.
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

public class Adapter_item_list extends BaseAdapter {
    Context context;
    /**
     * Reassigned on every getView call, so between calls it holds only the most recently bound
     * row.
     */
    View itemView;
    /**
     * Each delete task creates its own dialog and stores it here, so overlapping deletes share
     * this one field.
     */
    private ProgressDialog mProgressDialog;
    private List<Record> item_record_arr;
    private LayoutInflater inflater;
    Item_activity activity;
    /**
     * The request URLs are fields because the anonymous click listeners and the task callbacks
     * assign them.
     */
    private String addcart_count = "";
    private String DeleteFevUrl = "";
    private String wishlist_api = "";
    UserSessionManager session;

    /**
     * activity must be the hosting Item_activity, because the tasks call its progress and count
     * methods. The session is built on the application context.
     */
    public Adapter_item_list(Context context, List<Record> item_record_arr, Item_activity activity) {
        this.context = context;
        this.item_record_arr = item_record_arr;
        this.activity = activity;
        session = new UserSessionManager(context.getApplicationContext());
    }

    @Override
    public int getCount() {
        return item_record_arr.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the Record, so callers must index item_record_arr
        // themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        itemView = view;
        final ViewHolderNotification11 holder;
        if (itemView == null) {
            holder = new ViewHolderNotification11();
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.raw_itemactivity_list, parent, false);
            holder.txtitemname = (TextView) itemView.findViewById(R.id.txtitemname);
            holder.txtitemitem_no = (TextView) itemView.findViewById(R.id.txtitemitem_no);
            holder.txtitemdisease = (TextView) itemView.findViewById(R.id.txtitemdisease);
            holder.itemcardview = (LinearLayout) itemView.findViewById(R.id.itemcardview);
            holder.imgwishlist = (ImageView) itemView.findViewById(R.id.imgwishlist);
            holder.imgitem = (ImageView) itemView.findViewById(R.id.imgitem);
            // The holder is stored under a keyed tag because the row's plain tag is overwritten
            // with the position before return.
            itemView.setTag(R.layout.raw_itemactivity_list, holder);
        } else {
            holder = (ViewHolderNotification11) itemView.getTag(R.layout.raw_itemactivity_list);
        }
        holder.txtitemname.setText(item_record_arr.get(position).getName());
        holder.txtitemitem_no.setText(item_record_arr.get(position).getItemNo());
        // An empty disease clears the label so a recycled row does not keep the previous item's
        // text.
        if (!item_record_arr.get(position).getMainDisease().equalsIgnoreCase("")) {
            holder.txtitemdisease.setText("Disease : " + item_record_arr.get(position).getMainDisease());
        } else {
            holder.txtitemdisease.setText("");
        }

        try {
            try {
                // Only the first image's 500x500 variant is shown. An empty image list throws
                // here, is caught, and the row's image is cleared so a reused row drops the
                // previous item's picture.
                String imgurl = ConstantDemo.ItemImageUrl + item_record_arr.get(position).getImage().get(0).getImage500x500();
                Picasso.with(context.getApplicationContext()).load(imgurl).into(holder.imgitem);

            } catch (Exception e) {
                e.printStackTrace();
                Picasso.with(context.getApplicationContext()).load((String) null).into(holder.imgitem);

            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        final int posi = position;


        // Guests get no heart, even though the click handler also has a device-id branch for them.
        if (session.isUserLoggedIn()) {
            holder.imgwishlist.setVisibility(View.VISIBLE);
        } else {
            holder.imgwishlist.setVisibility(View.GONE);
        }

        String unique_id = item_record_arr.get(position).getId();

        String add_to_wishlist = item_record_arr.get(position).getWishliststatus();
        // A server status of "1" also seeds the shared map, so a later click on this row takes the
        // remove path.
        if (add_to_wishlist.equalsIgnoreCase("1")) {
            try {
                ConstantDemo.alreadyFevcont.put(unique_id, add_to_wishlist);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.imgwishlist.setImageResource(R.drawable.wishlist_fill);
        } else {
            holder.imgwishlist.setImageResource(R.drawable.wishlist);
        }

        // The map overrides the record status. An item added by a click this session keeps status
        // "0" but is in the map, so it still shows filled on rebind.
        if (ConstantDemo.alreadyFevcont.containsKey(unique_id)) {
            holder.imgwishlist.setImageResource(R.drawable.wishlist_fill);
        }


        holder.imgwishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The id is read again at click time, using the position captured when the row was
                // bound.
                String unique_id = item_record_arr.get(posi).getId();

                if (ConstantDemo.alreadyFevcont.containsKey(unique_id)) {
                    if (session.isUserLoggedIn()) {
                        // Example: LOGINID "42" and item "7" give MainApi +
                        // "add_to_favourite_cancel&user_id=42&item_id=7".
                        DeleteFevUrl = ConstantDemo.MainApi + "add_to_favourite_cancel&user_id=" + session.get_single_pref_data("LOGINID") + "&item_id=" + unique_id;
                    } else {
                        DeleteFevUrl = ConstantDemo.MainApi + "add_to_favourite_cancel&user_id=" + OtherFunctionCall.deviceid(context.getApplicationContext()) + "&item_id=" + unique_id;
                    }
                    // The map, the record's status (so a rebind does not put the id back) and the
                    // icon change before the request is sent. Nothing here reverts them if the
                    // server call fails.
                    ConstantDemo.alreadyFevcont.remove(unique_id);
                    item_record_arr.get(posi).setWishliststatus("0");
                    new AsynctaskDeleteFevlist().execute(DeleteFevUrl);
                    holder.imgwishlist.setImageResource(R.drawable.wishlist);
                } else {

                    if (session.isUserLoggedIn()) {
                        wishlist_api = ConstantDemo.MainApi + "add_to_favourite&user_id=" + session.get_single_pref_data("LOGINID") + "&item_id=" + item_record_arr.get(posi).getId();
                    } else {
                        wishlist_api = ConstantDemo.MainApi + "add_to_favourite&user_id=" + OtherFunctionCall.deviceid(context) + "&item_id=" + item_record_arr.get(posi).getId();
                    }

                    // The add path marks the map before the request and leaves the record status
                    // unchanged, so the map alone keeps the filled icon. Nothing reverts it if the
                    // call fails.
                    ConstantDemo.alreadyFevcont.put(unique_id, "1");

                    if (ConstantDemo.alreadyFevcont.containsKey(unique_id)) {
                        holder.imgwishlist.setImageResource(R.drawable.wishlist_fill);
                        // Rebinds every visible row so any row showing this item picks up the map
                        // change.
                        notifyDataSetChanged();
                        new AsynctaskWhishlist().execute(wishlist_api);
                    }

                }


            }
        });


        holder.itemcardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The detail screen receives the whole record serialized by GsonpojoClass, plus
                // the ITEM_STR marker extra.
                Record itemRecord = item_record_arr.get(posi);
                Intent i = new Intent(context.getApplicationContext(), Description_Activity.class);
                i.putExtra("ITEM_STR", "ITEM_STR");
                i.putExtra("ITEM_ARRAY", GsonpojoClass.pojoToJson(itemRecord));
                context.startActivity(i);

            }
        });

        // Sets the plain tag to the position; the holder under the keyed tag is unaffected.
        itemView.setTag(position);
        return itemView;
    }


    /**
     * Swaps the list reference and redraws. synchronized only orders calls to this method, not
     * getView.
     */
    public synchronized void refresAdapter(List<Record> extraitem_record_arr) {

        item_record_arr = extraitem_record_arr;
        notifyDataSetChanged();
    }

    /**
     * Shows a DialogStyle alert with one OK button that just dismisses it.
     */
    private void ShowAlertMessage(String title, String message, final Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.DialogStyle);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        return;
                    }
                });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }


    /**
     * Runs a removal request with a blocking progress dialog. On status 1 it refreshes the
     * activity's counts; otherwise it shows the server message. In both cases it then queues a
     * count-list request.
     */
    public class AsynctaskDeleteFevlist extends AsyncTask<String, Void, JSONObject> {

        int success = -1;
        String message = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A failure to create or show the dialog is only logged, and the request still runs.
            try {
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage("Loading...");
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();

            }


        }

        @Override
        @SuppressLint("LongLogTag")
        protected JSONObject doInBackground(String... urls) {

            JSONObject_Fun jObj = new JSONObject_Fun();

            JSONObject jObject = jObj.makeHttpRequest(urls[0]);

            try {
                // If the response is null or lacks status or message, the exception is logged and
                // success stays -1. onPostExecute then takes the alert branch, possibly with an
                // empty message.
                success = jObject.getInt("status");
                message = jObject.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }


            return jObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                if (success == 1) {

                    activity.callcaerwishCount();

                } else {
                    DialogUtils.getInstance().showAlertDialog("MESSAGE", message, context);

                }


                if (session.isUserLoggedIn()) {
                    addcart_count = ConstantDemo.MainApi + "count_list&user_id=" + session.get_single_pref_data("LOGINID");
                } else {
                    addcart_count = ConstantDemo.MainApi + "count_list&user_id=" + session.get_single_pref_data("LOGINID");
                }
                // The count request is sent whether or not the removal succeeded.
                new AsynctaskAddToCartCount().execute(addcart_count);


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
     * Fetches the count list. onPostExecute reads addtocart_list into a local, which stays 0 if
     * the key or response is missing.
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
        protected JSONObject doInBackground(String... urls) {
            JSONObject jObjlogin = null;

            // If the request throws, jObjlogin stays null, and the next block's getInt fails and
            // is only logged.
            try {
                String url = urls[0];
                JSONObject_Fun jsonfun = new JSONObject_Fun();
                jObjlogin = jsonfun.makeHttpRequest(url);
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

            int countaddtocart = 0;

            try {
                countaddtocart = jObject.getInt("addtocart_list");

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
     * Runs the add request using the activity's own progress indicator. Only status 1 triggers a
     * count refresh; other results show nothing and keep the icon filled.
     */
    class AsynctaskWhishlist extends AsyncTask<String, Void, JSONObject> {

        JSONObject jObjlogin = null;
        String message;
        int success = -1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                activity.showProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @SuppressLint("LongLogTag")
        @Override
        protected JSONObject doInBackground(String... urls) {

            try {
                String url = urls[0];
                JSONObject_Fun jsonfun = new JSONObject_Fun();
                jObjlogin = jsonfun.makeHttpRequest(url);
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
        protected void onPostExecute(JSONObject result) {
            // Called outside the try, so the progress indicator is hidden before the status check.
            activity.hideProgress();
            try {
                // json success tag
                if (success == 1) {
                    activity.callcaerwishCount();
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
}
