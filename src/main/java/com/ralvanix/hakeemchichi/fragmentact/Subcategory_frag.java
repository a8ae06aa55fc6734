/*
 * Shows the subcategories of one category in a grid and sets the screen title to that category's
 * name. Both inputs arrive as JSON strings in the fragment arguments and are turned into objects
 * through GsonpojoClass.jsonToPojo. Before the grid is filled, the shared filter selections in
 * ConstantDemo are reset, so a new subcategory screen starts with no brand, disease or usage-type
 * filter carried over.
 */
package com.ralvanix.hakeemchichi.fragmentact;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.activitymain.MainActivityCommon;
import com.ralvanix.hakeemchichi.adapter.Adapter_subcata;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.GsonpojoClass;
import com.ralvanix.hakeemchichi.gettersetter.CategoryRecord;
import com.ralvanix.hakeemchichi.gettersetter.Subcat_Record;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Subcategory_frag extends Fragment {

    View rootView;
    Adapter_subcata subcataadapter;
    MainActivityCommon activity;
    /**
     * Holds the category parsed from the "CATEGORY_POSI_ARRAY" argument.
     */
    CategoryRecord category_Posi_array = null;
    /**
     * Starts empty, so the adapter still receives a list when parsing fails before it is
     * reassigned.
     */
    List<Subcat_Record> sub_cata_frag_array = new ArrayList<>();
    String strcategory_Posi_array, cataname = "", cataid = "";
    String strSUBCATA_ARRAY;
    private GridView lstsubcata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.subcata_frag, container, false);

        setContent();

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
        try {
            strcategory_Posi_array = getArguments().getString(
                    "CATEGORY_POSI_ARRAY", "");
            strSUBCATA_ARRAY = getArguments()
                    .getString("SUBCATA_ARRAY", "");

            // A TypeToken is needed to keep the generic element type Subcat_Record, which a plain
            // class literal cannot carry.
            sub_cata_frag_array = (ArrayList<Subcat_Record>) GsonpojoClass.jsonToPojo(strSUBCATA_ARRAY,
                    new TypeToken<ArrayList<Subcat_Record>>() {
                    }.getType());
            category_Posi_array = (CategoryRecord) GsonpojoClass.jsonToPojo(strcategory_Posi_array, CategoryRecord.class);
            // A null or unparsable category argument makes this throw, so the title is not set.
            // The catch only logs it, and the filter reset and adapter setup below still run.
            cataname = category_Posi_array.getName();
            cataid = category_Posi_array.getId();
            activity.set_title(cataname);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception f) {
                f.printStackTrace();
                Log.e("error", "" + f);
                return;
            }
        }

        try {
            // Clears the static filter state shared with other screens. Each map is replaced by a
            // new empty one rather than cleared, so code still holding an old map keeps its
            // entries.
            ConstantDemo.str_brand = "";
            ConstantDemo.str_disease = "";
            ConstantDemo.str_GenderType = "";
            ConstantDemo.brand_str_array = new HashMap<String, String>();
            ConstantDemo.str_disease_array = new HashMap<String, String>();
            ConstantDemo.str_usagetype_array = new HashMap<String, String>();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Built even when the arguments failed to parse, in which case the grid shows whatever
            // sub_cata_frag_array held at that point.
            subcataadapter = new Adapter_subcata(activity,
                    sub_cata_frag_array);
            lstsubcata.setAdapter(subcataadapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setContent() {
        lstsubcata = (GridView) rootView
                .findViewById(R.id.lstsubcata);

    }

}
