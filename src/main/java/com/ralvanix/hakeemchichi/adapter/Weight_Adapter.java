/*
 * Supplies a list with one row per Weight, showing the weight's name and, under it, one inflated
 * text line per sub weight with its moq, price and weight plus measurement. getView inflates a
 * fresh row on every call and hands each sub weight to Dynamic_weight_text, which relies on the
 * inflater field that getView has just set. An exception outside the per-sub-weight loop is
 * printed and makes getView return null for that row.
 */
package com.ralvanix.hakeemchichi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.gettersetter.SubWeight;
import com.ralvanix.hakeemchichi.gettersetter.Weight;

import java.util.List;

/**
 * Api Adapter Class ( Weight Adapter )
 */

public class Weight_Adapter extends BaseAdapter {
	Context contex;
	List<Weight> weight_arr;

	/**
	 * Overwritten on every getView call, so it only ever holds the sub weights of the row built
	 * last.
	 */
	List<SubWeight> sub_weight_arr = null;
	/**
	 * Assigned in getView; Dynamic_weight_text uses it, so it must not be called before getView
	 * has run.
	 */
	LayoutInflater inflater;

	// ------------------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * Constructor method called
	 * @param description_activity
	 */
	public Weight_Adapter(Context description_activity,List<Weight> weight_arr1) {
		contex = description_activity;
		weight_arr=weight_arr1;
	}

	@Override
	public int getCount() {
		// One row per Weight; the list passed to the constructor must not be null or this throws.
		return weight_arr.size();
	}

	@Override
	public Object getItem(int posi) {
		// Returns the position itself, boxed, rather than the Weight at that position.
		return posi;
	}

	@Override
	public long getItemId(int posi) {
		return posi;
	}

	// ------------------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * Builds the weight row with one dynamic text line per sub weight
	 * @param position
	 * @param convertView
	 * @param parent
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call inflates a new row instead of recycling one.
		View view = null;

		try {

			inflater = (LayoutInflater) contex
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.raw_weight, parent, false);

			final TextView txtweightname = (TextView) view
					.findViewById(R.id.txtweightname);

			LinearLayout linear_weight_raw = (LinearLayout) view
					.findViewById(R.id.linear_weight_raw);

			txtweightname.setText(weight_arr.get(position).getName());

			sub_weight_arr = weight_arr.get(position).getSubWeight();

			// A Weight with no sub weight list gets a row showing only its name.
			if (sub_weight_arr != null) {

				for (int i = 0; i < sub_weight_arr.size(); i++) {
					try {

						final String moq = sub_weight_arr.get(i).getMoq();
						final String price = sub_weight_arr.get(i)
								.getItemPrice();
						final String weight = sub_weight_arr.get(i)
								.getWeight();

						final String measurement = sub_weight_arr.get(i)
								.getWMeasurement();

						try {
							Dynamic_weight_text(moq, price, weight, measurement,linear_weight_raw);							
						} catch (Exception e) {
							e.printStackTrace();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failed row is returned as null.
			view = null;
		}

		return view;
	}

	

	// ------------------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * Dynamic Weight Text Add LayoutInflater(raw_weight_powder_text_dynamic)
	 * @param powder_qty_str
	 * @param powder_price_str
	 * @param powder_weight_str
	 */
	private void Dynamic_weight_text(String powder_qty_str,
			String powder_price_str, String powder_weight_str,
			String powder_Measurement_str, LinearLayout linearweight_pow) {

		View DynamicView = null;
		try {

			final String powder_qty_str_1 = powder_qty_str;
			final String powder_price_str_1 = powder_price_str;
			final String powder_weight_str_1 = powder_weight_str;
			final String powder_Measurement_str_1 = powder_Measurement_str;

			try {

				// Inflated with no parent; if inflation throws, DynamicView stays null and the
				// lookups below throw, so this sub weight adds no line.
				DynamicView = inflater.inflate(
						R.layout.raw_weight_powder_text_dynamic, null, false);
			} catch (Exception e) {
				e.printStackTrace();

			}
			try {

				final LinearLayout linearWeight_pow_Main = (LinearLayout) DynamicView
						.findViewById(R.id.linearWeight_pow_Main);

				final TextView txtpow_qty = (TextView) DynamicView
						.findViewById(R.id.txtpow_qty);
				final TextView txtpow_price = (TextView) DynamicView
						.findViewById(R.id.txtpow_price);
				final TextView txtpow_weight = (TextView) DynamicView
						.findViewById(R.id.txtpow_weight);

				txtpow_qty.setText(powder_qty_str_1);
				txtpow_price.setText(powder_price_str_1);
				// Weight and measurement are joined with one space, e.g. "250" and "g" give "250
				// g".
				txtpow_weight.setText(powder_weight_str_1 + " "
						+ powder_Measurement_str_1);

				// Adds the view found by the id linearWeight_pow_Main to the row's container, so
				// lines appear in sub weight order.
				linearweight_pow.addView(linearWeight_pow_Main);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
