/*
 * Renders one row per wish-list Record and lets the user remove an item from favourites or open
 * its detail screen. Each row shows the name, a Disease line when the record has one, and the
 * first image fetched through Picasso. A delete tap builds an add_to_favourite_cancel request and
 * runs it on AsynctaskDeleteFevlist. That request is keyed by the login id when a session is
 * logged in, otherwise by the device id. On status 1 the task asks the owning WishList_fragment to
 * refresh its counts and then its list. A detail tap hands the record, serialized to JSON, to
 * Description_Activity.
 */
package com.ralvanix.hakeemchichi.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.activitymain.Description_Activity;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.DialogUtils;
import com.ralvanix.hakeemchichi.constantclass.GsonpojoClass;
import com.ralvanix.hakeemchichi.constantclass.OtherFunctionCall;
import com.ralvanix.hakeemchichi.fragmentact.WishList_fragment;
import com.ralvanix.hakeemchichi.gettersetter.Record;
import com.ralvanix.hakeemchichi.jsonreleted.JSONObject_Fun;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Adapter_WishList extends BaseAdapter {
    Context context;
    /**
     * Replaced by the caller's list in the constructor; the adapter keeps that reference, not a
     * copy, so getCount and every row follow changes the caller makes to it.
     */
    List<Record> wishlist_record = new ArrayList<>();
    WishList_fragment activity;
    /**
     * Created in each delete task's onPreExecute and dismissed in its onPostExecute; because it
     * lives on the adapter, it holds the dialog of the most recently started task.
     */
    ProgressDialog mProgressDialog;
    private LayoutInflater inflater;
    /**
     * Recreated on every getView call; the delete listeners read this field when clicked, so they
     * use the session from the latest getView.
     */
    private UserSessionManager session;

    public Adapter_WishList(Context activity, List<Record> wishlist_array,
                            WishList_fragment wishActivity) {
        this.context = activity;
        wishlist_record = wishlist_array;
        this.activity = wishActivity;
    }

    @Override
    public int getCount() {
        return wishlist_record.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the Record; code that needs the record indexes
        // wishlist_record directly, as the click listeners do.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int posi, View view, ViewGroup parent) {
        // Each call inflates a new row and ignores the recycled view, so nothing from an earlier
        // row carries over; the next line suppresses the lint warnings for that.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint({"ViewHolder", "InflateParams"}) View rowView = inflater.inflate(R.layout.raw_wishlist, parent, false);

        ImageView likeimageview = (ImageView) rowView.findViewById(R.id.likeimageview);
        TextView likeitemid = (TextView) rowView.findViewById(R.id.likeitemid);
        TextView likeitemname = (TextView) rowView.findViewById(R.id.likeitemname);
        TextView likecatelogprice = (TextView) rowView.findViewById(R.id.likecatelogprice);
        TextView addcartimagetxt = (TextView) rowView.findViewById(R.id.addcartimagetxt);
        TextView txtviewdetail = (TextView) rowView.findViewById(R.id.txtviewdetail);
        TextView deletelikeimage = (TextView) rowView.findViewById(R.id.deletelikeimage);
        RelativeLayout mainLinear = (RelativeLayout) rowView.findViewById(R.id.mainLinear);

        likeitemname.setText(wishlist_record.get(posi).getName());



        // getMainDisease must not return null, since equalsIgnoreCase is called on its result; a
        // value such as Fever shows as Disease:Fever, and an empty one leaves the line blank.
        String str_disese = wishlist_record.get(posi).getMainDisease();
        if (!str_disese.equalsIgnoreCase("")) {
            likecatelogprice.setText("Disease:" + wishlist_record.get(posi).getMainDisease());
        }else {
            likecatelogprice.setText("");
        }



        session = new UserSessionManager(context);
        try {
            String imgurl = "";
            // If the record has no images, get(0) throws, the inner catch keeps imgurl empty and
            // Picasso is still called; the outer catch absorbs anything Picasso throws, so the row
            // still renders without an image.
            try {
                imgurl = ConstantDemo.ItemImageUrl+wishlist_record.get(posi).getImage().get(0).getImage500x500();
            }catch (Exception e){
                e.printStackTrace();
            }
            Picasso.with(context.getApplicationContext()).load(imgurl).into(likeimageview);
        } catch (Exception e) {
            e.printStackTrace();
        }

        deletelikeimage.setOnClickListener(new View.OnClickListener() {
            String DeleteFevUrl = "";
            @Override
            public void onClick(View v) {
                // Read at click time, so posi must still index the same item in the list when the
                // user taps.
                String itemid=wishlist_record.get(posi).getId();
                if (session.isUserLoggedIn()) {
                    // For example, login id 12 and item 40 give MainApi followed by
                    // add_to_favourite_cancel&user_id=12&item_id=40.
                    DeleteFevUrl = ConstantDemo.MainApi+"add_to_favourite_cancel&user_id="+session.get_single_pref_data("LOGINID")+"&item_id="+itemid;
                } else {
                    DeleteFevUrl = ConstantDemo.MainApi+"add_to_favourite_cancel&user_id="+ OtherFunctionCall.deviceid(context.getApplicationContext())+"&item_id="+itemid;
                }

                // A fresh task per click, since an AsyncTask instance can be executed only once.
                new AsynctaskDeleteFevlist().execute(DeleteFevUrl);

            }
        });

        txtviewdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Record wishListRecord=wishlist_record.get(posi);
                Intent i = new Intent(context.getApplicationContext(), Description_Activity.class);
                // ITEM_STR carries a fixed marker value; ITEM_ARRAY carries the whole record as
                // JSON for the detail screen to rebuild.
                i.putExtra("ITEM_STR","ITEM_STR");
                i.putExtra("ITEM_ARRAY", GsonpojoClass.pojoToJson(wishListRecord));
                context.startActivity(i);
            }
        });



        return rowView;
    }




    /**
     * Fetches the given URL off the UI thread and returns the parsed response; a null response or
     * a missing count key only prints a stack trace.
     */
    public class AsynctaskAddToCartCount extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... arg0) {
            JSONObject_Fun json_fun = new JSONObject_Fun();
            JSONObject jObject = json_fun.makeHttpRequest(arg0[0]);
            try {
                int cartcount=jObject.getInt("addtocart_list");
                String total_pay = cartcount + "";
                int fvlist=jObject.getInt("addtofavourite_list");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return jObject;
        }


        @SuppressLint("CommitPrefEdits")
        @Override
        protected void onPostExecute(JSONObject result) {
        }
    }

    public class AsynctaskDeleteFevlist extends AsyncTask<String, Void, JSONObject> {
        /**
         * These defaults stay when the request yields no JSON or lacks the keys, which sends
         * onPostExecute to the alert branch.
         */
        int success = -1;
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Built from the adapter's context; the catch lets the request go on even if the
                // dialog cannot be shown.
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
        protected JSONObject doInBackground(String... arg0) {
            JSONObject_Fun jObj = new JSONObject_Fun();
            JSONObject jObject = jObj.makeHttpRequest(arg0[0]);
            try {
                // A null jObject throws here and is caught, leaving success at -1.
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
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                // Only status 1 counts as success; the counts are refreshed before the list is
                // reloaded.
                if (success == 1) {
                    activity.callcaerwishCount();
                    activity.refreshList();
                } else {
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

}
