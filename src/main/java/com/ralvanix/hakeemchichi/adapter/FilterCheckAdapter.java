package com.ralvanix.hakeemchichi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.HashMap;
import java.util.List;

/**
 * Checkable rows of the filter screen. A checked row's key is kept in checked() (key -> key), and
 * store gets the checked keys joined by commas in list order.
 */
abstract class FilterCheckAdapter<T> extends BaseAdapter {
	Context context;
	List<T> rows;
	LayoutInflater inflater;

	FilterCheckAdapter(Context filter_activity, List<T> rows) {
		context = filter_activity;
		this.rows = rows;
	}

	abstract String key(T row);

	abstract String label(T row);

	/* read on each use, as other screens put a new map in ConstantDemo */
	abstract HashMap<String, String> checked();

	abstract void store(String keys);

	@Override
	public int getCount() {
		return rows.size();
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
		final String row_key = key(rows.get(posision));
		itemView.setText(label(rows.get(posision)));
		itemView.setChecked(checked().containsKey(row_key));
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checked().containsKey(row_key)) {
					checked().remove(row_key);
				} else {
					checked().put(row_key, row_key);
				}
				itemView.setChecked(checked().containsKey(row_key));
				String keys = "";
				for (T row : rows) {
					if (checked().containsKey(key(row))) {
						keys = keys.equals("") ? key(row) : keys + "," + key(row);
					}
				}
				store(keys);
			}
		});
		return itemView;
	}
}
