package com.ralvanix.hakeemchichi.adapter;

import android.content.Context;

import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.gettersetter.UsageType;

import java.util.HashMap;
import java.util.List;

/**
 * Checkable usage-type rows of the filter screen, keyed by id: ConstantDemo.str_usagetype_array
 * holds the checked ones and ConstantDemo.str_GenderType their ids.
 */
public class Adapter_Gender extends FilterCheckAdapter<UsageType> {

	public Adapter_Gender(Context filter_activity, List<UsageType> usageType_array_) {
		super(filter_activity, usageType_array_);
	}

	@Override
	String key(UsageType row) {
		return row.getId();
	}

	@Override
	String label(UsageType row) {
		return row.getName();
	}

	@Override
	HashMap<String, String> checked() {
		return ConstantDemo.str_usagetype_array;
	}

	@Override
	void store(String keys) {
		ConstantDemo.str_GenderType = keys;
	}
}
