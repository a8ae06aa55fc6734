/*
 * Shows NavCustomData titles in a list, using a private copy of the data and a ViewHolder so that
 * row views can be reused. refresAdapter replaces that copy and calls notifyDataSetChanged, so the
 * list redraws with the new titles.
 */
package com.ralvanix.hakeemchichi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.model.NavCustomData;

import java.util.ArrayList;
import java.util.List;

public class NavigationCustomAdapter extends BaseAdapter {
	List<NavCustomData> data=new ArrayList<NavCustomData>();
	Context context;
	private LayoutInflater mInflater;
	public NavigationCustomAdapter(Context context,ArrayList<NavCustomData> data2) {		
		this.context=context;
		// Copies the list, so later changes to the caller's list do not reach this adapter until
		// refresAdapter is called.
		data = new ArrayList<NavCustomData>(data2);
		mInflater = LayoutInflater.from(context);
	}
	public synchronized void refresAdapter(ArrayList<NavCustomData> data2) {
		// Clearing affects only the adapter's own copy, not the list the caller passed in.
		data.clear();
		data = new ArrayList<NavCustomData>(data2);
		notifyDataSetChanged();
	}	
	@Override
	public int getCount() {
		return data.size();
	}
	@Override
	public NavCustomData getItem(int position) {
		return data.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		try {
			NavCustomData requestdata = data.get(position);	
			// A new row inflates the layout and stores its TextView in a ViewHolder tag; a
			// recycled row reads that holder back instead of looking the view up again.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_navigation_custom, parent,false);
				holder = new ViewHolder();
				holder.textviewNavTitle =(TextView) convertView.findViewById(R.id.textviewNavTitle);				
				convertView.setTag(holder);
	
			} else {
				holder = (ViewHolder) convertView.getTag();			
			}
			holder.textviewNavTitle.setText(requestdata.getTitle());			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}	
	private class ViewHolder {
		TextView textviewNavTitle;
		View viewWhiteBorder;
	}
}
