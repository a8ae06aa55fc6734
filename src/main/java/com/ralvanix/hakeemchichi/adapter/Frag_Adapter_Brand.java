/*
 * Shows Brand records as rows with a name and an image that Picasso loads from
 * ConstantDemo.ItemImageUrl plus the brand's 250x250 image value. Tapping a name resets the shared
 * selection fields in ConstantDemo, then starts Item_activity with the marker FRAGMENT_BRANS and
 * the brand's id. The adapter keeps the caller's list object and has no refresh method, so changes
 * reach the rows only through that same list.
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
import com.ralvanix.hakeemchichi.gettersetter.Brand;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Frag_Adapter_Brand extends BaseAdapter {
	Context context;
	List<Brand> brand_array = new ArrayList<Brand>();
	String brand_str = "";
	LayoutInflater inflater;

	HashMap<String, String> brand_str_array = new HashMap<String, String>();

	public Frag_Adapter_Brand(Context filter_activity,
			List<Brand> brand_array_) {

		context = filter_activity;
		this.brand_array = brand_array_;

	}

	@Override
	public int getCount() {
		return brand_array.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position, not the Brand.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int posision, View view, ViewGroup parent) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View itemView = inflater.inflate(R.layout.raw_frag_brand_text,
				parent, false);
		
		TextView txtbrandfra=(TextView)itemView.findViewById(R.id.txtbrandfra);

		ImageView imgbrand=(ImageView)itemView.findViewById(R.id.imgbrand);
		txtbrandfra.setText(brand_array.get(posision).getName());
		try {
			try {
				String imgurl = ConstantDemo.ItemImageUrl
						+ brand_array.get(posision).getImage250x250();
				Picasso.with(context.getApplicationContext()).load(imgurl)
						.into(imgbrand);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		txtbrandfra.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// Every tap clears the brand, disease and gender strings and gives the three
					// selection maps fresh empty instances, so no earlier selection remains when
					// Item_activity starts.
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
				String cata_name = "FRAGMENT_BRANS";
				String subid = "";

				Intent subi = new Intent(context.getApplicationContext(), Item_activity.class);
				subi.putExtra("CATAID", cataid);
				subi.putExtra("SUBCATAID", subid);
				subi.putExtra("FRAGMENT_", cata_name);
				// Unlike DiseaseAdapter, which sends the name, this sends the brand id in
				// SUBCATANAME. The list is read again at click time, so it must still hold this
				// position.
				subi.putExtra("SUBCATANAME", brand_array.get(posision).getId());
				context.startActivity(subi);
			}
		});
		return itemView;
	}
}
