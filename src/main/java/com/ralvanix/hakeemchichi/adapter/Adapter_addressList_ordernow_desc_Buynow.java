/*
 * Presents the user's addresses as radio-button rows for the buy-now path from a product
 * description and records the picked row's address id in the static ConstantDemo.addressId. The
 * picked index starts at 0 and lives in mSelectedPosition. Each render of that row republishes its
 * id, and a click moves the index and redraws the list. The delete icon is hidden on every row, so
 * choosing an address is the only action offered.
 */
package com.ralvanix.hakeemchichi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.activitymain.AddressList_ordernow_activity_Desc_buynow;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.gettersetter.Address;
import com.ralvanix.hakeemchichi.jsonreleted.JSONObject_Fun;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_addressList_ordernow_desc_Buynow extends BaseAdapter {
    Context contex;
    AddressList_ordernow_activity_Desc_buynow activity;
    /**
     * Holds the caller's list reference; positions passed to getView index straight into it.
     */
    List<Address> address_array = new ArrayList<>();
    LayoutInflater inflater;
    String deleteadd_api="";

    public Adapter_addressList_ordernow_desc_Buynow(Context cartActivity,
                                                    List<Address> address_array, AddressList_ordernow_activity_Desc_buynow activity) {
        this.contex = cartActivity;
        this.address_array = address_array;
        this.activity = activity;

    }

    @Override
    public int getCount() {
        return address_array.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Begins at row 0, so the first address is preselected and published on the first draw; it is
     * kept when the list changes, so an index past the end leaves no row checked.
     */
    private int mSelectedPosition = 0;
    /**
     * Tracks the radio button last clicked; stays null until a click happens.
     */
    private RadioButton mSelectedRB;
    @Override
    public View getView(final int posi, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) contex.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.raw_address, parent, false);

        TextView txtusername = (TextView) itemView.findViewById(R.id.txtusername);
        TextView txtusermo = (TextView) itemView.findViewById(R.id.txtusermo);
        TextView txtuseradd = (TextView) itemView.findViewById(R.id.txtuseradd);
        ImageView imgdelete = (ImageView) itemView.findViewById(R.id.imgdelete);
        RadioButton radioaddress = (RadioButton) itemView.findViewById(R.id.radioaddress);

        txtusername.setText(address_array.get(posi).getName());
        txtusermo.setText(address_array.get(posi).getPhone());
        txtuseradd.setText(address_array.get(posi).getAddress()+","+address_array.get(posi).getZip()+","+address_array.get(posi).getCity()+","+address_array.get(posi).getState()+","+address_array.get(posi).getCountry());

        // Hidden on every row, so its listener below cannot be triggered by a tap.
        imgdelete.setVisibility(View.GONE);
        // Rows are always newly inflated, so this comparison alone decides which button shows as
        // checked.
        if (mSelectedPosition != posi) {
            radioaddress.setChecked(false);
        } else {
            radioaddress.setChecked(true);

            try {
                String addressid = address_array.get(posi).getAddressId();
                // Writing the id while drawing keeps the shared value in step with the list; for
                // example, after a redraw with row 0 selected it holds row 0's id.
                ConstantDemo.addressId =addressid;
            }catch (Exception e){
                e.printStackTrace();
            }

            // Only replaces an already known button, so before the first click this stays null.
            if (mSelectedRB != null && radioaddress != mSelectedRB) {
                mSelectedRB = radioaddress;
            }

        }
        radioaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecks the prior choice straight away; the redraw triggered below would arrive
                // at the same result.
                if (posi != mSelectedPosition && mSelectedRB != null) {
                    mSelectedRB.setChecked(false);
                }
                String addressid = address_array.get(posi).getAddressId();
                // Published before the redraw, which writes the same value again when it renders
                // this row.
                ConstantDemo.addressId =addressid;
                mSelectedPosition = posi;
                mSelectedRB = (RadioButton) v;
                notifyDataSetChanged();
            }
        });

        imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = address_array.get(posi).getAddressId();
                // Built like the other address lists: MainApi plus address_delete and the row's
                // address id.
                deleteadd_api = ConstantDemo.MainApi+"address_delete&address_id=" + id;
                new AsynctaskDeleteAdreess().execute(deleteadd_api);
            }
        });


        return itemView;
    }

    class AsynctaskDeleteAdreess extends AsyncTask<String, Void, JSONObject> {
        int status = -1;
        /**
         * Status -1 and the empty message remain when the request returns nothing or lacks the
         * keys.
         */
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("LongLogTag")
        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject response = null;
            try {
                String url = params[0];
                JSONObject_Fun jsonfun = new JSONObject_Fun();
                response = jsonfun.makeHttpRequest(url);

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // A null response skips parsing entirely, so status stays -1.
            if (response != null) {
                try {
                    status = response.getInt("status");
                    message = response.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                if (status == 1) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
