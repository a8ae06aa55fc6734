/*
 * Shows a list of Disease records as rows with a name and a remote image, and opens Item_activity
 * for the disease whose name is tapped. getView builds each row from the list entry at that
 * position and loads the image through Picasso from ConstantDemo.ItemImageUrl plus the record's
 * image value. Before launching, the click handler empties the static selection fields in
 * ConstantDemo, so that shared state is reset on every tap. refreshadapter swaps the backing list
 * but does not notify, so the caller must call notifyDataSetChanged for the rows to redraw.
 */
package com.ralvanix.hakeemchichi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.activitymain.Item_activity;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.gettersetter.Disease;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiseaseAdapter extends BaseAdapter {
	Context context;
	/**
	 * The constructor and refreshadapter store the caller's list object itself, so changes the
	 * caller makes to it show up on the next getView.
	 */
	List<Disease> dieses_array = new ArrayList<Disease>();
	private LayoutInflater inflater;
	public DiseaseAdapter(Context activity,
			List<Disease> dieses_array) {
		this.context = activity;
		this.dieses_array = dieses_array;
	}

	@Override
	public int getCount() {
		return dieses_array.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position as an Integer rather than the Disease at that position.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		
		View itemView = inflater.inflate(R.layout.raw_frg_diesetext, parent, false);
		
		TextView txtbandname=(TextView)itemView.findViewById(R.id.txtbandname);
		ImageView imgitem=(ImageView)itemView.findViewById(R.id.imgitem);
		// Captured as final so the click listener below sends this row's name, not the name of
		// whichever row was bound last.
		final String dieses_name=dieses_array.get(position).getDiseaseName();
		txtbandname.setText(dieses_name);
		try {
			try {
				// No separator is added between the two parts: an image value of x.png yields
				// ItemImageUrl followed directly by x.png.
				String imgurl = ConstantDemo.ItemImageUrl
						+ dieses_array.get(position).getImage();
				Picasso.with(context.getApplicationContext()).load(imgurl)
						.into(imgitem);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
				
		txtbandname.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try {
					ConstantDemo.str_brand = "";
					ConstantDemo.str_disease = "";
					ConstantDemo.str_GenderType = "";
					ConstantDemo.brand_str_array = new HashMap<String, String>();
					ConstantDemo.str_disease_array = new HashMap<String, String>();
					ConstantDemo.str_usagetype_array = new HashMap<String, String>();
				} catch (Exception e) {
					e.printStackTrace();
				}

				String cataid = "";

				String cata_name = "FRAGMENT_DIESES";

				String subid = "";

				Intent subi = new Intent(context.getApplicationContext(),
						Item_activity.class);
				// CATAID and SUBCATAID are sent empty, FRAGMENT_ carries the fixed marker
				// FRAGMENT_DIESES, and SUBCATANAME carries the disease name.
				subi.putExtra("CATAID", cataid);
				subi.putExtra("SUBCATAID", subid);
				subi.putExtra("FRAGMENT_", cata_name);
				subi.putExtra("SUBCATANAME", dieses_name);
				context.startActivity(subi);
			}
		});
		return itemView;
	}
	public void refreshadapter(List<Disease> dieses_array) {

		this.dieses_array = dieses_array;
		
	}

}
