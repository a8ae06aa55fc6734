/*
 * Binds a JSONArray of new orders to list rows that show order id, date and grand price, plus one
 * nested line per ordered item. getView reads the order at the row's position and calls
 * DynamicNewOrderLayout for each order_record entry; that method uses the inflater field that
 * getView has just set. Tapping the view text opens New_Order_Detail with the id, the date, the
 * label New Order Detail and the item array as a JSON string.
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

public class New_Order_Adapter extends BaseAdapter {
	Context context;
	JSONArray record;
	/**
	 * Reassigned on each getView call, so it reflects only the last bound row.
	 */
	private String grandprice;
	LayoutInflater inflater;
	public New_Order_Adapter(Context new_order,JSONArray record) {
		this.context=new_order;
		this.record=record;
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
	public View getView( int position, View view, ViewGroup parent) {
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rawView=inflater.inflate(R.layout.raw_new_order_static, parent,false);
		LinearLayout linearTopmostfirst=(LinearLayout)rawView.findViewById(R.id.linearTopmostfirst);
		TextView txtorderid=(TextView)rawView.findViewById(R.id.txtorderid);
		TextView txtorderdate=(TextView)rawView.findViewById(R.id.txtorderdate);
		TextView txtviewmain=(TextView)rawView.findViewById(R.id.txtviewmain);
		TextView txtorderpaymentType=(TextView)rawView.findViewById(R.id.txtorderpaymentType);
		
		
		// If getString fails, for example because grandprice is missing, the id and date already
		// read are still shown. The price stays empty and no item lines are added, because the
		// loop comes after.
		JSONObject jobj = null;
		String Orderid="";
		String order_date="";
		grandprice="";
		try {
			jobj = record.getJSONObject(position);
			Orderid = jobj.getString("order_id");
			order_date = jobj.getString("order_date");
			grandprice=jobj.getString("grandprice");
			JSONArray order_itemarray=jobj.getJSONArray("order_record");
			JSONObject order_itemobj=new JSONObject();
			// Items are added in array order; a bad element stops the loop and keeps the lines
			// already added.
			for(int i=0;i<order_itemarray.length();i++){
				order_itemobj = order_itemarray.getJSONObject(i);
				String name_order=order_itemobj.getString("name");
				String totalqty=order_itemobj.getString("totalqty");
				JSONArray weightarray=order_itemobj.getJSONArray("weight");
				DynamicNewOrderLayout(linearTopmostfirst, Orderid, order_date, name_order,totalqty, weightarray);
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		final String finalOrderid = Orderid;
		final String finalOrder_date = order_date;
		final JSONObject finalJobj = jobj;

		txtviewmain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				try {
					// A null finalJobj, left when the order object could not be read, throws here
					// and is caught, so no screen opens.
					JSONArray order_itemarray=finalJobj.getJSONArray("order_record");

					Intent i=new Intent(context.getApplicationContext(), New_Order_Detail.class);
					i.putExtra("ORDERID", finalOrderid);
					i.putExtra("ORDERDATE", finalOrder_date);
					i.putExtra("ORDERLIST", "New Order Detail");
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
		return rawView;
	}
	// Adds one row per ordered item to the order card
	private void DynamicNewOrderLayout(LinearLayout linearTopmostfirst,String orderid,String order_date,String order_name,String totalqty,JSONArray weightarray){
			// Must run after getView has set inflater. Only linearNextneworder from the inflated
			// layout is added to the card, showing the item name and quantity.
			View dynamicView=inflater.inflate(R.layout.raw_new_order_dynamicfirst, null,false);

			LinearLayout linearNextneworder=(LinearLayout)dynamicView.findViewById(R.id.linearNextneworder);
			TextView txtDesign_No=(TextView)dynamicView.findViewById(R.id.txtDesign_No);
			TextView txtOrder_Qty=(TextView)dynamicView.findViewById(R.id.txtOrder_Qty);
			txtDesign_No.setText(order_name);
			txtOrder_Qty.setText(totalqty);
			linearTopmostfirst.addView(linearNextneworder);
	}
}
