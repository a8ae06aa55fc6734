/*
 * Shows the cart's weight groups: each CartWeight row shows its name and, under it, one line per
 * CartSubWeight with quantity, price, weight plus unit, and minus and plus buttons. A button press
 * changes the shown quantity at once. It then sends a request with that sub-weight's id and new
 * quantity to the add_to_cart_plus endpoint for the adapter's cartid. AsynctaskeditCart runs that
 * request while the CartList_frg shows progress. When the server answers with status 1, it asks
 * the fragment to call its cart list API again. The inflater field is shared: getView sets it, and
 * Dynamic_weight_text uses it while building that row.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.fragmentact.CartList_frg;
import com.ralvanix.hakeemchichi.gettersetter.CartSubWeight;
import com.ralvanix.hakeemchichi.gettersetter.CartWeight;
import com.ralvanix.hakeemchichi.jsonreleted.JSONObject_Fun;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Cart_Weight_Adapter extends BaseAdapter {

    Context contex;
    /**
     * Set in every getView call and reused by Dynamic_weight_text, so the helper only works once
     * getView has run.
     */
    LayoutInflater inflater;
    List<CartWeight> weight_arr=null;
    /**
     * Sent as cart_id in every quantity-change request made by the plus and minus buttons.
     */
    String cartid="";
    /**
     * Receives the showProgress, hideProgress and callCartListApi calls made by AsynctaskeditCart.
     */
    CartList_frg activity;



    public Cart_Weight_Adapter(Context compayDetailFrg, List<CartWeight> weight_array, String cartid, CartList_frg compayDetailFrg1) {
        this.contex = compayDetailFrg;
        this.weight_arr = weight_array;
        this.cartid=cartid;
        this.activity=compayDetailFrg1;

    }

    @Override
    public int getCount() {
        return weight_arr.size();
    }

    @Override
    public Object getItem(int posi) {
        // Returns the position itself rather than the CartWeight, so getItem callers get an
        // Integer.
        return posi;
    }


    @Override
    public long getItemId(int posi) {
        return posi;
    }



    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View view1=null;
        try {
            // The passed-in view is never reused; a fresh row is inflated on each call, so the
            // sub-weight lines added below never pile up on a recycled row.
            inflater = (LayoutInflater) contex.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view1 = inflater.inflate(R.layout.raw_weight_cart, parent, false);
            TextView txtweightname = (TextView) view1.findViewById(R.id.txtweightname);
            LinearLayout linear_weight_raw= (LinearLayout) view1.findViewById(R.id.linear_weight_raw);


            txtweightname.setText(weight_arr.get(position).getName());


                List<CartSubWeight> sub_weight_arr = new ArrayList<>();
                sub_weight_arr = weight_arr.get(position).getCartSubWeight();

                // A null sub-weight list leaves the row with just its name; the inner catches skip
                // any sub-weight that fails while the rest are still added.
                if (sub_weight_arr != null) {
                    for (int i = 0; i < sub_weight_arr.size(); i++) {
                        try {
                            String id = sub_weight_arr.get(i).getId();
                            String Qty = sub_weight_arr.get(i).getQty();
                            String price = sub_weight_arr.get(i).getItemPrice();
                            String weight = sub_weight_arr.get(i).getWeight();
                            String measurement = sub_weight_arr.get(i).getWMeasurement();
                            try {
                                Dynamic_weight_text(Qty, price, weight, measurement, linear_weight_raw, id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


        }catch (Exception e){
            e.printStackTrace();
            // Any failure while building the row makes getView return null.
            view1 = null;
        }

        return view1;
    }


    private void Dynamic_weight_text(final String powder_qty_str, final String powder_price_str, final String powder_weight_str, final String powder_Measurement_str, final LinearLayout linearweight_pow, final String id) {
        View DynamicView1= inflater.inflate(R.layout.raw_weight_cart_text_dynamic, null, false);
        LinearLayout linearWeight_pow_Main= (LinearLayout) DynamicView1.findViewById(R.id.linearWeight_pow_Main);
        TextView txtpow_qty=(TextView)DynamicView1.findViewById(R.id.txtpow_qty);
        TextView txtpow_price=(TextView)DynamicView1.findViewById(R.id.txtpow_price);
        TextView txtpow_weight=(TextView)DynamicView1.findViewById(R.id.txtpow_weight);
        ImageView imgminus=(ImageView)DynamicView1.findViewById(R.id.imgminus);
        ImageView imgplus=(ImageView)DynamicView1.findViewById(R.id.imgplus);



        txtpow_qty.setText(powder_qty_str);
        txtpow_price.setText(powder_price_str);
        // Weight and unit are joined without a space, e.g. "250" and "gm" give "250gm".
        txtpow_weight.setText(""+powder_weight_str+""+powder_Measurement_str);


        imgminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // The displayed text is the only place the quantity is kept; a non-numeric
                    // value makes parseInt throw, and the click then does nothing.
                    String edtqty = txtpow_qty.getText().toString();

                    int qty = Integer.parseInt("" + edtqty);

                    // At zero the click is ignored, so the quantity never goes below zero; from 3
                    // it becomes 2 and the request carries qty 2 with this line's id.
                    if (qty != 0) {
                        --qty;
                        txtpow_qty.setText("" + qty);
                            JsonObject json_obj = new JsonObject();
                            json_obj.addProperty("id", id);
                            json_obj.addProperty("qty", qty);

                        // The JSON object's string form is URL-encoded so its braces and quotes
                        // survive as the cart_meta query value.
                        String editCart_api = ConstantDemo.MainApi +
                                "add_to_cart_plus&cart_id="+cartid+"&cart_meta=" + URLEncoder.encode("" + json_obj, "UTF-8");

                        // A new task is created per click because an AsyncTask instance can
                        // execute only once.
                        new Cart_Weight_Adapter.AsynctaskeditCart().execute(editCart_api);
                        }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



        imgplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String edtqty = txtpow_qty.getText().toString();
                    int qty = Integer.parseInt("" + edtqty);
                        // No upper bound is checked; each tap adds one and sends the new total,
                        // not the increment.
                        ++qty;
                        txtpow_qty.setText("" + qty);

                          JsonObject json_obj = new JsonObject();
                            json_obj.addProperty("id", id);
                            json_obj.addProperty("qty", qty);

                        String editCart_api = ConstantDemo.MainApi +
                                "add_to_cart_plus&cart_id="+cartid+"&cart_meta=" + URLEncoder.encode("" + json_obj, "UTF-8");

                        new Cart_Weight_Adapter.AsynctaskeditCart().execute(editCart_api);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Only the linearWeight_pow_Main view is attached to the row's container, one per
        // sub-weight, in list order.
        linearweight_pow.addView(linearWeight_pow_Main);
    }




    class AsynctaskeditCart extends AsyncTask<String, Void, JSONObject> {
        /**
         * Stays -1 unless the response parses with a status, so a failed request never triggers a
         * reload.
         */
        int status = -1;
        String message = "";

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
            JSONObject response = null;
            try {

                String url = urls[0];
                JSONObject_Fun jsonfun = new JSONObject_Fun();
                // Runs off the main thread; status and message are copied into fields that
                // onPostExecute reads instead of its result argument.
                response = jsonfun.makeHttpRequest(url);
            } catch (Exception e) {

                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (response != null) {
                try {


                    status = response.getInt("status");
                    message = response.getString("message");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return response;
        }

        protected void onPostExecute(JSONObject result) {
            try {
                activity.hideProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only status 1 asks the fragment to call its cart list API again; for any other
            // status the locally changed quantity text stays as it is.
            if (status == 1) {
                activity.callCartListApi();
            }
        }
    }
}
