/*
 * Lists orders from a JSON array. Each row shows the order id, date, grand price and expected
 * dispatch date, plus one line for each entry of the order's "order_record" array, added under
 * linearTopmostfirst. Tapping txtviewmain opens New_Order_Detail with the id, the date, a fixed
 * heading and order_record as JSON text. getView sets the inflater field before
 * DynamicNewOrderLayout uses it. grandprice is a field reset on each call, so it holds only the
 * latest row's value.
 */
package com.ralvanix.hakeemchichi.adapter;

import android.content.Context;
import android.content.Intent;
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

public class Process_Order_Adapter extends BaseAdapter {
    Context context;
    JSONArray record;
    LayoutInflater inflater;
    /**
     * Shared across all rows and reset to "" at the start of each getView, so after a list is
     * drawn it holds the value of the last row bound.
     */
    private String grandprice;

    public Process_Order_Adapter(Context new_order, JSONArray record) {
        context = new_order;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.raw_process_order_static, viewGroup, false);

        LinearLayout linearTopmostfirst = (LinearLayout) itemView.findViewById(R.id.linearTopmostfirst);

        TextView txtorderid = (TextView) itemView.findViewById(R.id.txtorderid);
        TextView txtorderdate = (TextView) itemView.findViewById(R.id.txtorderdate);
        TextView txtviewmain = (TextView) itemView.findViewById(R.id.txtviewmain);
        TextView txtorderpaymentType = (TextView) itemView.findViewById(R.id.txtorderpaymentType);
        TextView txtorderexpdate = (TextView) itemView.findViewById(R.id.txtorderexpdate);

        JSONObject jobj = null;
        JSONObject order_itemobj;
        JSONArray order_itemarray;
        String Orderid, order_date, order_expdate;
        // Empty defaults let the setText calls below run even when a key is missing; keys read
        // before the failing one keep their values. For example, if "grandprice" is missing, the
        // id and date are shown, the price and dispatch date stay empty, and no item lines are
        // added.
        Orderid = "";
        order_date = "";
        order_expdate = "";
        grandprice = "";
        try {
            jobj = record.getJSONObject(position);
            Orderid = jobj.getString("order_id");
            order_date = jobj.getString("order_date");
            grandprice = jobj.getString("grandprice");
            order_expdate = jobj.getString("expected_dispatch_date");
            order_itemarray = jobj.getJSONArray("order_record");
            order_itemobj = new JSONObject();
            for (int i = 0; i < order_itemarray.length(); i++) {
                // Each item is read in its own try, so an item lacking "name", "totalqty" or a
                // "weight" array is skipped while the others still get lines.
                try {
                    order_itemobj = order_itemarray.getJSONObject(i);
                    String name_order = order_itemobj.getString("name");
                    String totalqty = order_itemobj.getString("totalqty");
                    JSONArray weightarray = order_itemobj.getJSONArray("weight");
                    DynamicNewOrderLayout(linearTopmostfirst, Orderid, order_date,
                            name_order, totalqty,weightarray);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final JSONObject finalJobj;
        // Copied into finals for the anonymous listener; if the row's object could not be read,
        // finalJobj is null, the click's getJSONArray throws, the catch prints it, and nothing
        // opens.
        finalJobj = jobj;
        final String finalOrderid = Orderid;
        final String finalOrder_date = order_date;
        txtviewmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray order_itemarray;
                try {
                    // The array is read again from the order object at click time, not from the
                    // loop variable above.
                    order_itemarray = finalJobj.getJSONArray("order_record");

                    Intent i = new Intent(context.getApplicationContext(),
                            New_Order_Detail.class);
                    i.putExtra("ORDERID", finalOrderid);
                    i.putExtra("ORDERDATE", finalOrder_date);
                    i.putExtra("ORDERLIST", "Process Order Detail");
                    // Passed as the array's JSON text, since an Intent extra can't hold a
                    // JSONArray directly.
                    i.putExtra("ITEMARRAY", order_itemarray.toString());
                    context.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            txtorderid.setText(Orderid);
            txtorderdate.setText(order_date);
            // txtorderpaymentType displays the grand price; no payment type is read from the order
            // object.
            txtorderpaymentType.setText(grandprice);
            txtorderexpdate.setText(order_expdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemView;
    }

    /**
     * Adds one item line: the item's name and its totalqty.
     */
    private void DynamicNewOrderLayout(LinearLayout linearTopmostfirst, String orderid,
                                       String order_date, String order_name, String totalqty,
                                       JSONArray weightarray
    ) {
        // Inflated with no parent; linearNextneworder is appended to the row container, so lines
        // appear in the same order as order_record.
        View dynamicView = inflater.inflate(R.layout.raw_new_order_dynamicfirst
                , null, false);
        LinearLayout linearNextneworder = (LinearLayout) dynamicView
                .findViewById(R.id.linearNextneworder);
        TextView txtDesign_No = (TextView) dynamicView.findViewById(R.id.txtDesign_No);
        TextView txtOrder_Qty = (TextView) dynamicView.findViewById(R.id.txtOrder_Qty);

        txtDesign_No.setText(order_name);
        txtOrder_Qty.setText(totalqty);

        linearTopmostfirst.addView(linearNextneworder);
    }
}
