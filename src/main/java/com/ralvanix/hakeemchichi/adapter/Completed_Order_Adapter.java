/*
 * Lists completed orders from a JSONArray, one row per order object. Each row shows the order id,
 * order date, grandprice, completed date, courier name, tracking link and admin comment. Below
 * those come one name and quantity line per entry in the order's order_record array, added by
 * DynamicNewOrderLayout. Tapping the view link opens New_Order_Detail with the order id, date and
 * the order_record array as JSON text. Tapping the tracking link opens it with an ACTION_VIEW
 * intent. getView sets the inflater and grandprice fields on every call, and DynamicNewOrderLayout
 * relies on that inflater.
 */
package com.ralvanix.hakeemchichi.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.activitymain.New_Order_Detail;

import org.json.JSONArray;
import org.json.JSONObject;

public class Completed_Order_Adapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    JSONArray record;
    /**
     * A field rather than a local; getView resets it to empty on every call before reading it from
     * the order.
     */
    private String grandprice;

    public Completed_Order_Adapter(Context new_order, JSONArray record) {
        this.context = new_order;
        this.record = record;
    }

    @Override
    public int getCount() {
        return record.length();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rawView = inflater.inflate(R.layout.raw_completed_order_static, parent, false);
        LinearLayout linearTopmostfirst = (LinearLayout) rawView.findViewById(R.id.linearTopmostfirst);
        TextView txtorderid = (TextView) rawView.findViewById(R.id.txtorderid);
        TextView txtorderdate = (TextView) rawView.findViewById(R.id.txtorderdate);
        TextView txtviewmain = (TextView) rawView.findViewById(R.id.txtviewmain);
        TextView txtorderpaymentType = (TextView) rawView.findViewById(R.id.txtorderpaymentType);
        TextView txtorderDispatch_Date = (TextView) rawView.findViewById(R.id.txtorderDispatch_Date);
        TextView txtcourier_name = (TextView) rawView.findViewById(R.id.txtcourier_name);
        TextView tracking_link = (TextView) rawView.findViewById(R.id.tracking_link);
        TextView txtadmin_comment = (TextView) rawView.findViewById(R.id.txtadmin_comment);

        String Orderid = "";
        String order_date = "";
        String order_expdate = "";
        String courier_name = "";
        String tracking_link_str = "";
        String admin_comment = "";
        grandprice = "";
        JSONObject jobj = null;
        // Keys are read in order with getString, which throws on a missing key: if courier_name is
        // absent, order id, date, grandprice and completed_date are already set, but courier,
        // tracking link and comment stay empty and no item lines are added.
        try {
            jobj = record.getJSONObject(position);
             Orderid = jobj.getString("order_id");
             order_date = jobj.getString("order_date");
             grandprice = jobj.getString("grandprice");
             order_expdate = jobj.getString("completed_date");
             courier_name = jobj.getString("courier_name");
             tracking_link_str = jobj.getString("tracking_link");
            admin_comment = jobj.getString("admin_comment");
            JSONArray order_itemarray = jobj.getJSONArray("order_record");
            JSONObject order_itemobj = new JSONObject();
            // Adds one line per order_record entry; because each row is inflated fresh, lines
            // never stack on a reused view.
            for (int i = 0; i < order_itemarray.length(); i++) {
                 order_itemobj = order_itemarray.getJSONObject(i);
                String name_order = order_itemobj.getString("name");
                String totalqty= order_itemobj.getString("totalqty");
                JSONArray weightarray = order_itemobj.getJSONArray("weight");
                DynamicNewOrderLayout(linearTopmostfirst, Orderid, order_date, name_order,totalqty, weightarray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Final copies let the click listener use this row's values; if the order object could not
        // be read, finalJobj is null and the click's catch swallows the resulting exception.
        final JSONObject finalJobj = jobj;
        final String finalOrderid = Orderid;
        final String finalOrder_date = order_date;
        txtviewmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JSONArray order_itemarray = finalJobj.getJSONArray("order_record");
                    Intent i = new Intent(context.getApplicationContext(), New_Order_Detail.class);
                    i.putExtra("ORDERID", finalOrderid);
                    i.putExtra("ORDERDATE", finalOrder_date);
                    i.putExtra("ORDERLIST", "Completed Order Detail");
                    // The item array is passed as its JSON text, the same order_record entries
                    // used to build this row's lines.
                    i.putExtra("ITEMARRAY", order_itemarray.toString());
                    context.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        txtorderid.setText(Orderid);
        txtorderdate.setText(order_date);
        // The grandprice value fills the view named for payment type.
        txtorderpaymentType.setText(grandprice);
        txtorderDispatch_Date.setText(order_expdate);
        tracking_link.setText(tracking_link_str);
        txtcourier_name.setText(courier_name);
        txtadmin_comment.setText(admin_comment);


        tracking_link .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The link comes from the view's displayed text, so it is whatever
                    // tracking_link held; when no app can handle the URI, the
                    // ActivityNotFoundException is swallowed and the tap does nothing.
                    String link =  tracking_link.getText().toString();
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    context.startActivity(myIntent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });


        return rawView;
    }

    /**
     * Each call appends one name/quantity line to linearTopmostfirst.
     */
    private void DynamicNewOrderLayout(LinearLayout linearTopmostfirst, final String orderid, final String order_date, String order_name, String totalqty, JSONArray weightarray) {
        // Uses the inflater field set earlier in the same getView call; the layout is inflated
        // without a parent, and only its linearNextneworder view is attached to the row.
        View dynamicView1 = inflater.inflate(R.layout.raw_new_order_dynamicfirst, null, false);
        LinearLayout linearNextneworder = (LinearLayout) dynamicView1.findViewById(R.id.linearNextneworder);
        TextView txtDesign_No = (TextView) dynamicView1.findViewById(R.id.txtDesign_No);
        TextView txtOrder_Qty = (TextView) dynamicView1.findViewById(R.id.txtOrder_Qty);
        txtDesign_No.setText(order_name);
        txtOrder_Qty.setText(totalqty);

        linearTopmostfirst.addView(linearNextneworder);
    }
}
