/*
 * Shows one row per order item from a JSON array, with the item number, name, totals and shipping
 * charge, then one block per weight entry holding a line for each sub-weight. getView builds a
 * fresh row on every call and stores the item in item_obj. For each "weight" object it calls
 * dynamicweight, which calls dynamic_ssubweight once per "sub_weight" entry. Both helpers use the
 * inflater field that getView sets, so they can only run after getView has assigned it. A missing
 * key or wrong type stops filling the rest of that row, and the exception is printed, not thrown.
 */
package com.ralvanix.hakeemchichi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class New_Order_Detail_Adapter extends BaseAdapter{

    private LayoutInflater inflater;
    /**
     * JSON object of the row being built; each getView call overwrites it, so it only holds the
     * latest row's item.
     */
    private JSONObject item_obj;
    Context context;
    JSONArray item_array;

    public New_Order_Detail_Adapter(Context new_order_detail, JSONArray item_array) {

        context=new_order_detail;
        this.item_array=item_array;
    }

    @Override
    public int getCount() {
        return item_array.length();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the JSON item, so callers that need the data must read
        // item_array themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Kept in the field so both helper methods can reuse it; the recycled view argument is
        // ignored and a new row is inflated on every call.
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView= inflater.inflate(R.layout.raw_new_order_detail,viewGroup,false);

        TextView txtitem_no=(TextView)rowView.findViewById(R.id.txtitem_no);
        TextView txtname=(TextView)rowView.findViewById(R.id.txtname);
        TextView txttotalprice=(TextView)rowView.findViewById(R.id.txttotalprice);
        TextView txttotalqty=(TextView)rowView.findViewById(R.id.txttotalqty);
        TextView txtshipping_charge=(TextView)rowView.findViewById(R.id.txtshipping_charge);
        LinearLayout linearweight=(LinearLayout)rowView.findViewById(R.id.linearweight);
        // If the position can't be read as an object, item_obj becomes null; the first getString
        // below then throws, the catch prints it, and the row keeps its layout's default texts.
        try {
            item_obj=item_array.getJSONObject(position);
        }catch (JSONException e) {
            e.printStackTrace();
            item_obj=null;
        }
        try{
            txtitem_no.setText(""+item_obj.getString("item_no"));
            txtname.setText(""+item_obj.getString("name"));
            txttotalprice.setText("Totalprice : "+item_obj.getString("totalprice"));
            txttotalqty.setText("Totalqty"+item_obj.getString("totalqty"));
            txtshipping_charge.setText("Shipping Charge : "+item_obj.getString("shipping_charge"));
            // One try wraps the whole weight loop, so a weight entry missing "name" or
            // "sub_weight" ends the loop and no later weights of this item are shown.
            JSONArray weightarray=item_obj.getJSONArray("weight");
            for (int i=0;i<weightarray.length();i++){
                JSONObject weight_obj=weightarray.getJSONObject(i);
                String weight_name=weight_obj.getString("name");
                JSONArray sub_weight=weight_obj.getJSONArray("sub_weight");
                dynamicweight(linearweight,weight_name,sub_weight);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return rowView;
    }

    private void dynamicweight(LinearLayout linearweight, String weight_name, JSONArray sub_weight) {
        // Inflated with no parent; only the linearweightmain view found inside it is attached to
        // the row.
        View dynamicView=inflater.inflate(R.layout.raw_new_order_weight_subwaight_dynamic
                ,null,false);
        LinearLayout linearweightmain=(LinearLayout)dynamicView.findViewById(R.id.linearweightmain);
        TextView txtweightname=(TextView)dynamicView.findViewById(R.id.txtweightname);
        LinearLayout linearsubweaight=(LinearLayout)dynamicView.findViewById(R.id.linearsubweaight);


        for (int j=0;j<sub_weight.length();j++){
            // Each sub-weight has its own try, so an entry missing any key read here is skipped
            // while later entries still get a line.
            try{
                JSONObject sub_weight_obj=sub_weight.getJSONObject(j);
                String id = sub_weight_obj.getString("id");
                String qty = sub_weight_obj.getString("qty");
                sub_weight_obj.getString("moq");
                String weight = sub_weight_obj.getString("weight");
                String w_measurement = sub_weight_obj.getString("w_measurement");
                String item_price = sub_weight_obj.getString("item_price");
                dynamic_ssubweight(linearsubweaight,id,qty,weight,w_measurement,item_price);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // The title is set after the sub-weight lines are added, and the block is appended even
        // when sub_weight is empty, which gives a heading with no lines under it.
        txtweightname.setText(weight_name);
        linearweight.addView(linearweightmain);


    }

    private void dynamic_ssubweight(LinearLayout linearsubweaight, String id, String qty, String weight, String w_measurement, String item_price) {

        // Inflated with no parent; linearWeight_pow_Main from it is what gets appended, one per
        // sub-weight, in array order.
        View dynamicView=inflater.inflate(R.layout.raw_weight_powder_text_dynamic,
                null,false);
        LinearLayout linearWeight_pow_Main=(LinearLayout)dynamicView.findViewById(R.id.linearWeight_pow_Main);
        TextView txtpow_weight=(TextView)dynamicView.findViewById(R.id.txtpow_weight);
        TextView txtpow_price=(TextView)dynamicView.findViewById(R.id.txtpow_price);
        TextView txtpow_qty=(TextView)dynamicView.findViewById(R.id.txtpow_qty);


        // Weight and unit are joined with no space, so weight "250" and w_measurement "g" display
        // as "250g".
        txtpow_weight.setText(weight+w_measurement);
        txtpow_price.setText(item_price);
        txtpow_qty.setText(qty);

        //Weight Add dynamic layout
        linearsubweaight.addView(linearWeight_pow_Main);
    }
}
