/*
 * Binds a JSONArray of dispatched orders to list rows that show order id, date, grand price,
 * dispatch date, courier and tracking link, plus one nested line per ordered item. getView reads
 * the order object at the row's position and calls DynamicNewOrderLayout for each entry of its
 * order_record array; that method uses the inflater field, which getView sets first. Tapping the
 * view text opens New_Order_Detail with the order's item array as a JSON string. Tapping the
 * tracking link hands its text to any app that can view that URI.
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

public class Dispatched_Order_Adapter extends BaseAdapter {
	Context context;
	JSONArray record;
	/**
	 * Overwritten by every getView call, so it holds only the price of the row bound most
	 * recently.
	 */
	private String grandprice;
	LayoutInflater inflater;
	public Dispatched_Order_Adapter(Context new_order,JSONArray record) {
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
		View rawView=inflater.inflate(R.layout.raw_dispatched_order_static, parent,false);
		LinearLayout linearTopmostfirst=(LinearLayout)rawView.findViewById(R.id.linearTopmostfirst);
		TextView txtorderid=(TextView)rawView.findViewById(R.id.txtorderid);
		TextView txtorderdate=(TextView)rawView.findViewById(R.id.txtorderdate);
		TextView txtviewmain=(TextView)rawView.findViewById(R.id.txtviewmain);
		TextView txtorderpaymentType=(TextView)rawView.findViewById(R.id.txtorderpaymentType);
		TextView txtorderDispatch_Date=(TextView)rawView.findViewById(R.id.txtorderDispatch_Date);
		TextView txtcourier_name=(TextView)rawView.findViewById(R.id.txtcourier_name);
		TextView tracking_link=(TextView)rawView.findViewById(R.id.tracking_link);

		
		// The defaults stay in place when parsing stops early. If dispatch_date is missing,
		// getString throws, order_expdate, courier_name and tracking_link_str stay empty and no
		// item lines are added. The id, date and price already read are still shown.
		JSONObject jobj = null;
		String Orderid = "";
		String order_date = "";
		String order_expdate = "";
		String courier_name = "";
		String tracking_link_str="";
		grandprice="";
		try {
			jobj = record.getJSONObject(position);
			Orderid = jobj.getString("order_id");
			order_date = jobj.getString("order_date");
			grandprice=jobj.getString("grandprice");
			order_expdate=jobj.getString("dispatch_date");
			courier_name=jobj.getString("courier_name");
			tracking_link_str=jobj.getString("tracking_link");
			// Each element needs name, totalqty and weight; a failure on the second of three
			// elements leaves only the first item line in the card.
			JSONArray order_itemarray=jobj.getJSONArray("order_record");
			JSONObject order_itemobj=new JSONObject();
			for(int i=0;i<order_itemarray.length();i++){
				order_itemobj = order_itemarray.getJSONObject(i);
				String name_order=order_itemobj.getString("name");
				String totalqty=order_itemobj.getString("totalqty");
				JSONArray weightarray=order_itemobj.getJSONArray("weight");
				DynamicNewOrderLayout(linearTopmostfirst, Orderid, order_date, name_order,totalqty, weightarray);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String finalOrderid = Orderid;
		final String finalOrder_date = order_date;
		final JSONObject finalJobj = jobj;

		txtviewmain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				try {
					// If the row's JSON could not be read, finalJobj is null and the resulting
					// exception is caught, so nothing opens.
					JSONArray order_itemarray=finalJobj.getJSONArray("order_record");

					Intent i=new Intent(context.getApplicationContext(), New_Order_Detail.class);
					i.putExtra("ORDERID", finalOrderid);
					i.putExtra("ORDERDATE", finalOrder_date);
					i.putExtra("ORDERLIST", "Dispatched Order Detail");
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
		txtorderDispatch_Date.setText(order_expdate);
		tracking_link.setText(tracking_link_str);
		txtcourier_name.setText(courier_name);

		//For OpenBrowser
		tracking_link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try
				{
					// Reads the link back from the TextView, so it opens the text set from
					// tracking_link. When no app can handle the URI, the exception is swallowed
					// and the tap does nothing.
					String link = tracking_link.getText().toString();
					Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
					context.startActivity(myIntent);
				} catch (ActivityNotFoundException e)
				{
					// no app available to open the link
				}
			}
		});
		return rawView;
	}
	// Adds one row per ordered item to the order card
	private void DynamicNewOrderLayout(LinearLayout linearTopmostfirst,String orderid,String order_date,String order_name,String totalqty,JSONArray weightarray){
		// Uses the inflater field, so it must be called after getView has assigned it. The layout
		// is inflated with no parent, and only the linearNextneworder view inside it is added to
		// the card.
		View dynamicView=inflater.inflate(R.layout.raw_new_order_dynamicfirst, null,false);

		LinearLayout linearNextneworder=(LinearLayout)dynamicView.findViewById(R.id.linearNextneworder);
		TextView txtDesign_No=(TextView)dynamicView.findViewById(R.id.txtDesign_No);
		TextView txtOrder_Qty=(TextView)dynamicView.findViewById(R.id.txtOrder_Qty);
		txtDesign_No.setText(order_name);
		txtOrder_Qty.setText(totalqty);
		linearTopmostfirst.addView(linearNextneworder);
	}
}
