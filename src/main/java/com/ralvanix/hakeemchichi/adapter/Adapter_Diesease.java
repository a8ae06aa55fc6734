package com.ralvanix.hakeemchichi.adapter;

import android.content.Context;

import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.gettersetter.Disease;

import java.util.HashMap;
import java.util.List;

/**
 * Checkable disease rows of the filter screen, keyed by name: ConstantDemo.str_disease_array
 * holds the checked ones and ConstantDemo.str_disease their names.
 */
public class Adapter_Diesease extends FilterCheckAdapter<Disease> {

	public Adapter_Diesease(Context filter_activity, List<Disease> disease_array_) {
		super(filter_activity, disease_array_);
	}

	@Override
	String key(Disease row) {
		return row.getDiseaseName();
	}

	@Override
	String label(Disease row) {
		return row.getDiseaseName();
	}

	@Override
	HashMap<String, String> checked() {
		return ConstantDemo.str_disease_array;
	}

	@Override
	void store(String keys) {
		ConstantDemo.str_disease = keys;
	}
}
