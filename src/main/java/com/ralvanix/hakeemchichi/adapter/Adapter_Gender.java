package com.ralvanix.hakeemchichi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.gettersetter.UsageType;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkable usage-type rows of the filter screen. Checked usage types are kept in
 * ConstantDemo.str_usagetype_array (id -> id), and ConstantDemo.str_GenderType holds their ids
 * joined by commas in list order.
 */
public class Adapter_Gender extends BaseAdapter {
	Context context;
	List<UsageType> usageType_array = new ArrayList<UsageType>();
	LayoutInflater inflater;

	public Adapter_Gender(Context filter_activity, List<UsageType> usageType_array_) {
		context = filter_activity;
		this.usageType_array = usageType_array_;
	}

	@Override
	public int getCount() {
		return usageType_array.size();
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
		final String usage_id = usageType_array.get(posision).getId();
		itemView.setText(usageType_array.get(posision).getName());
		itemView.setChecked(ConstantDemo.str_usagetype_array.containsKey(usage_id));
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ConstantDemo.str_usagetype_array.containsKey(usage_id)) {
					ConstantDemo.str_usagetype_array.remove(usage_id);
				} else {
					ConstantDemo.str_usagetype_array.put(usage_id, usage_id);
				}
				itemView.setChecked(ConstantDemo.str_usagetype_array.containsKey(usage_id));
				String usagetype_str = "";
				for (UsageType usageType : usageType_array) {
					if (ConstantDemo.str_usagetype_array.containsKey(usageType.getId())) {
						usagetype_str = usagetype_str.equals("") ? usageType.getId() : usagetype_str + "," + usageType.getId();
					}
				}
				ConstantDemo.str_GenderType = usagetype_str;
			}
		});
		return itemView;
	}
}
