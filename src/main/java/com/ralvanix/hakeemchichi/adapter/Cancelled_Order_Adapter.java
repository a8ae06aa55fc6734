/*
 * Shows cancelled orders from a JSONArray, one row per order object. Each row shows its id, date,
 * grand price, cancel date and admin comment. Each row also gets one dynamically inflated sub-row
 * per entry in order_record. The view link opens New_Order_Detail with the id, the date, a title
 * string and the order_record array serialized as a JSON string.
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

public class Cancelled_Order_Adapter extends BaseAdapter {
    LayoutInflater inflater;
    JSONArray record;
    Context context;
    /**
     * Reset to "" on every getView and then shown in the payment-type text view.
     */
    private String grandprice;

    public Cancelled_Order_Adapter(Context new_order, JSONArray record) {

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
    public View getView(int position, View view, ViewGroup parent) {
        // No view reuse here. This call also sets the inflater field that DynamicNewOrderLayout
        // needs, so getView must run before that method.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rawView = inflater.inflate(R.layout.raw_cancelled_order_static, parent, false);
        LinearLayout linearTopmostfirst = (LinearLayout) rawView.findViewById(R.id.linearTopmostfirst);
        TextView txtorderid = (TextView) rawView.findViewById(R.id.txtorderid);
        TextView txtorderdate = (TextView) rawView.findViewById(R.id.txtorderdate);
        TextView txtviewmain = (TextView) rawView.findViewById(R.id.txtviewmain);
        TextView txtorderpaymentType = (TextView) rawView.findViewById(R.id.txtorderpaymentType);
        TextView txtorderDispatch_Date = (TextView) rawView.findViewById(R.id.txtorderDispatch_Date);
        TextView txtadmin_comment = (TextView) rawView.findViewById(R.id.txtadmin_comment);
        String Orderid = "";
        String order_date = "";
        String order_expdate = "";
        String admin_comment = "";
        grandprice = "";
        JSONObject jobj = null;
        // Keys are read in order, and the first missing one ends parsing. Example: if cancel_date
        // is absent, admin_comment stays "", no sub-rows are added and the dispatch date view is
        // hidden.
        try {
            jobj = record.getJSONObject(position);
            Orderid = jobj.getString("order_id");
            order_date = jobj.getString("order_date");
            grandprice = jobj.getString("grandprice");
            order_expdate = jobj.getString("cancel_date");
            admin_comment = jobj.getString("admin_comment");
            JSONArray order_itemarray = jobj.getJSONArray("order_record");
            JSONObject order_itemobj = new JSONObject();
            String name_order;
            String totalqty;
            JSONArray weightarray;
            for (int i = 0; i < order_itemarray.length(); i++) {
                order_itemobj = order_itemarray.getJSONObject(i);
                name_order = order_itemobj.getString("name");
                totalqty = order_itemobj.getString("totalqty");
                weightarray = order_itemobj.getJSONArray("weight");
                DynamicNewOrderLayout(linearTopmostfirst, Orderid, order_date, name_order, totalqty, weightarray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // jobj stays null if the array lookup failed. The click then throws, the exception is only
        // logged, and nothing opens.
        final JSONObject finalJobj = jobj;
        final String finalOrderid = Orderid;
        final String finalOrder_date = order_date;
        txtviewmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONArray order_itemarray = finalJobj.getJSONArray("order_record");
                    Intent i = new Intent(context.getApplicationContext(), New_Order_Detail.class);
                    i.putExtra("ORDERID", finalOrderid);
                    i.putExtra("ORDERDATE", finalOrder_date);
                    // Fixed title string telling New_Order_Detail which order list it came from.
                    i.putExtra("ORDERLIST", "Cancelled Order Detail");
                    i.putExtra("ITEMARRAY", order_itemarray.toString());
                    context.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        txtorderid.setText(Orderid);
        txtorderdate.setText(order_date);
        txtorderpaymentType.setText(grandprice);
        txtadmin_comment.setText(admin_comment);
        // The dispatch-date view shows cancel_date, and it is hidden when that value is empty.
        if (!order_expdate.equalsIgnoreCase("")) {
            txtorderDispatch_Date.setText(order_expdate);
        } else {
            txtorderDispatch_Date.setVisibility(View.GONE);
        }
        return rawView;
    }

    /**
     * Only order_name and totalqty are displayed. The order id, date and weight array are passed
     * in but not used.
     */
    private void DynamicNewOrderLayout(LinearLayout linearTopmostfirst, String orderid, String order_date, String order_name, String totalqty, JSONArray weightarray) {
        // Inflated with a null root, so the parent is only attached later by addView.
        View dynamicView = inflater.inflate(R.layout.raw_new_order_dynamicfirst, null, false);
        LinearLayout linearNextneworder = (LinearLayout) dynamicView.findViewById(R.id.linearNextneworder);
        TextView txtDesign_No = (TextView) dynamicView.findViewById(R.id.txtDesign_No);
        TextView txtOrder_Qty = (TextView) dynamicView.findViewById(R.id.txtOrder_Qty);
        txtDesign_No.setText(order_name);
        txtOrder_Qty.setText(totalqty);
        linearTopmostfirst.addView(linearNextneworder);
    }
}
