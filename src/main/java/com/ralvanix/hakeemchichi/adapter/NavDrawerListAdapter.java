/*
 * Fills a navigation drawer list from CategoryRecord entries; each row shows the category name and
 * its 250x250 image, which Picasso fetches from ConstantDemo.ItemImageUrl plus the record's image
 * value. Recycled rows are reused, so getView inflates only when no old view is passed in.
 */
package com.ralvanix.hakeemchichi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.gettersetter.CategoryRecord;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NavDrawerListAdapter extends BaseAdapter {
	
	private Context context;

	private List<CategoryRecord> navMenuTitles = new ArrayList<CategoryRecord>();
	
	public NavDrawerListAdapter(Context applicationContext,
			List<CategoryRecord> mArrCateFields_1) {
		this.context=applicationContext;
		this.navMenuTitles=mArrCateFields_1;
	}

	@Override
	public int getCount() {
		return navMenuTitles.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position, not the CategoryRecord.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With a null root, the layout params from the item layout's root are not applied when
			// the row is attached.
			convertView = mInflater.inflate(R.layout.drawer_list_item, null);
		}

		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.image_category);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.title);

		// A failure while building the image request is logged, and the title is still set below.
		try {
			String imgurl = ConstantDemo.ItemImageUrl
					+ navMenuTitles.get(position).getImage_250x250();
			Picasso.with(this.context.getApplicationContext()).load(imgurl)
					.into(imgIcon);
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		txtTitle.setText(navMenuTitles.get(position).getName());
		
		return convertView;
	}
}
