package com.ralvanix.hakeemchichi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.gettersetter.Disease;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkable disease rows of the filter screen. Checked diseases are kept in
 * ConstantDemo.str_disease_array (name -> name), and ConstantDemo.str_disease holds their names
 * joined by commas in list order.
 */
public class Adapter_Diesease extends BaseAdapter {
	Context context;
	List<Disease> disease_array = new ArrayList<Disease>();
	LayoutInflater inflater;

	public Adapter_Diesease(Context filter_activity, List<Disease> disease_array_) {
		context = filter_activity;
		this.disease_array = disease_array_;
	}

	@Override
	public int getCount() {
		return disease_array.size();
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
		final String disease_name = disease_array.get(posision).getDiseaseName();
		itemView.setText(disease_name);
		itemView.setChecked(ConstantDemo.str_disease_array.containsKey(disease_name));
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ConstantDemo.str_disease_array.containsKey(disease_name)) {
					ConstantDemo.str_disease_array.remove(disease_name);
				} else {
					ConstantDemo.str_disease_array.put(disease_name, disease_name);
				}
				itemView.setChecked(ConstantDemo.str_disease_array.containsKey(disease_name));
				String disease_str = "";
				for (Disease disease : disease_array) {
					if (ConstantDemo.str_disease_array.containsKey(disease.getDiseaseName())) {
						disease_str = disease_str.equals("") ? disease.getDiseaseName() : disease_str + "," + disease.getDiseaseName();
					}
				}
				ConstantDemo.str_disease = disease_str;
			}
		});
		return itemView;
	}
}
