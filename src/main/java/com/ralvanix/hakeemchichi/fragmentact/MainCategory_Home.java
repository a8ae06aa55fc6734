/*
 * Fills a grid with the home categories held in the shared static ConstantDemo.categoryHome_array,
 * without any network request. onCreateView finds the GridView, takes the host activity, then sets
 * the adapter, with each step in its own try.
 */
package com.ralvanix.hakeemchichi.fragmentact;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.activitymain.MainActivityCommon;
import com.ralvanix.hakeemchichi.adapter.CategoryAdapter_main;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;

public class MainCategory_Home extends Fragment {
    CategoryAdapter_main categorymain;
    private View rootView;

    private MainActivityCommon activity;
    private GridView lstMaincatagory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.main_fragment_home, container,
                false);
        try {
            // This must run before setAllcode, which uses lstMaincatagory.
            setContent();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            activity = (MainActivityCommon) getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            setAllcode();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return rootView;

    }

    private void setAllcode() {
        // An empty shared list leaves the grid with no adapter at all, not an empty one. A null
        // list throws here, and the exception is caught in onCreateView.
        if (ConstantDemo.categoryHome_array.size() != 0) {
            try {
                // The adapter gets the static list itself, so its rows come from whatever
                // ConstantDemo.categoryHome_array holds at this moment.
                categorymain = new CategoryAdapter_main(activity,
                        ConstantDemo.categoryHome_array);
                lstMaincatagory.setAdapter(categorymain);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        lstMaincatagory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void setContent() {
        lstMaincatagory = (GridView) rootView
                .findViewById(R.id.lstMaincatagory);

    }
}
