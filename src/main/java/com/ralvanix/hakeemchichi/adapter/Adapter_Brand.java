package com.ralvanix.hakeemchichi.adapter;

import android.content.Context;

import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.gettersetter.Brand;

import java.util.HashMap;
import java.util.List;

/**
 * Checkable brand rows of the filter screen, keyed by id: ConstantDemo.brand_str_array
 * holds the checked ones and ConstantDemo.str_brand their ids.
 */
public class Adapter_Brand extends FilterCheckAdapter<Brand> {

	public Adapter_Brand(Context filter_activity, List<Brand> brand_array_) {
		super(filter_activity, brand_array_);
	}

	@Override
	String key(Brand row) {
		return row.getId();
	}

	@Override
	String label(Brand row) {
		return row.getName();
	}

	@Override
	HashMap<String, String> checked() {
		return ConstantDemo.brand_str_array;
	}

	@Override
	void store(String keys) {
		ConstantDemo.str_brand = keys;
	}
}
