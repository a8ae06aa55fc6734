package com.ralvanix.hakeemchichi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.gettersetter.Brand;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkable brand rows of the filter screen. Checked brands are kept in
 * ConstantDemo.brand_str_array (id -> id), and ConstantDemo.str_brand holds their ids joined by
 * commas in list order.
 */
public class Adapter_Brand extends BaseAdapter {
	Context context;
	List<Brand> brand_array = new ArrayList<Brand>();
	LayoutInflater inflater;

	public Adapter_Brand(Context filter_activity, List<Brand> brand_array_) {
		context = filter_activity;
		this.brand_array = brand_array_;
	}

	@Override
	public int getCount() {
		return brand_array.size();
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
	public View getView(final int posision, View view, ViewGroup parent) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final CheckedTextView itemView = (CheckedTextView) inflater.inflate(
				android.R.layout.simple_list_item_multiple_choice, parent, false);
		final String brand_id = brand_array.get(posision).getId();
		itemView.setText(brand_array.get(posision).getName());
		itemView.setChecked(ConstantDemo.brand_str_array.containsKey(brand_id));
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ConstantDemo.brand_str_array.containsKey(brand_id)) {
					ConstantDemo.brand_str_array.remove(brand_id);
				} else {
					ConstantDemo.brand_str_array.put(brand_id, brand_id);
				}
				itemView.setChecked(ConstantDemo.brand_str_array.containsKey(brand_id));
				String brand_str = "";
				for (Brand brand : brand_array) {
					if (ConstantDemo.brand_str_array.containsKey(brand.getId())) {
						brand_str = brand_str.equals("") ? brand.getId() : brand_str + "," + brand.getId();
					}
				}
				ConstantDemo.str_brand = brand_str;
			}
		});
		return itemView;
	}
}
