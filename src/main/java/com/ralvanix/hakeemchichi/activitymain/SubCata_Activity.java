/*
 * Shows the subcategories of one category in a grid, built from two JSON strings passed as intent
 * extras. setAllcode parses them with GsonpojoClass into inherited fields, fills the grid through
 * Adapter_subcata and titles the screen with the category name. It then clears the shared brand,
 * disease and usage-type filters in ConstantDemo. The cart count is refreshed each time the screen
 * starts or resumes.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.adapter.Adapter_subcata;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.GsonpojoClass;
import com.ralvanix.hakeemchichi.gettersetter.CategoryRecord;
import com.ralvanix.hakeemchichi.gettersetter.Subcat_Record;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class SubCata_Activity extends MainActivityCommon {
    private GridView lstsubcata;
    Adapter_subcata subcataadapter;
    String cataname = "";
    String cataid = "";
    String strcategory_Posi_array = "";
    String strSUBCATA_ARRAY = "";
    String subid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes this screen's layout id to the MainActivityCommon overload.
        onCreate(savedInstanceState, R.layout.activity_sub_cata_main);

        back_button_set();
        // setContent has to run before setAllcode, which sets the adapter on lstsubcata; in the
        // other order that call meets a null grid and the outer catch skips everything after it.
        setContent();
        setAllcode();
    }

    private void setContent() {
        lstsubcata = (GridView) findViewById(R.id.lstsubcata);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs from both onStart and onResume, so a fresh open calls it twice, while coming
            // back from another screen triggers it again.
            callCartCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            callCartCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAllcode() {
        try {
            Bundle b_data = getIntent().getExtras();
            try {
                // CatePosi and the two parsed values below are inherited fields, not declared in
                // this class.
                CatePosi = 1;
                strcategory_Posi_array = b_data.getString("CATEGORY_POSI_ARRAY", "");
                strSUBCATA_ARRAY = b_data.getString("SUBCATA_ARRAY", "");
                // The TypeToken carries the generic list type, so Gson builds Subcat_Record
                // elements rather than plain maps.
                sub_cata_frag_array = (ArrayList<Subcat_Record>) GsonpojoClass.jsonToPojo(strSUBCATA_ARRAY,
                        new TypeToken<ArrayList<Subcat_Record>>() {
                        }.getType());
                category_Posi_array = (CategoryRecord) GsonpojoClass.jsonToPojo(strcategory_Posi_array, CategoryRecord.class);
            } catch (Exception e) {
                // If the extras bundle is null or parsing fails, the inherited fields keep
                // whatever values they held before.
                e.printStackTrace();
            }
            // An empty list leaves the grid without an adapter and the title unset. A null list
            // throws here, and the outer catch then skips the filter reset too.
            if (sub_cata_frag_array.size() != 0) {
                subcataadapter = new Adapter_subcata(SubCata_Activity.this,
                        sub_cata_frag_array);
                lstsubcata.setAdapter(subcataadapter);
                cataname = category_Posi_array.getName();
                cataid = category_Posi_array.getId();
                set_title(cataname);
            }
            // Reset the product filters for the newly opened category
            try {
                ConstantDemo.str_brand = "";
                ConstantDemo.str_disease = "";
                ConstantDemo.str_GenderType = "";
                // New maps are assigned rather than cleared, so code still holding the old map
                // objects keeps their entries.
                ConstantDemo.brand_str_array = new HashMap<String, String>();
                ConstantDemo.str_disease_array = new HashMap<String, String>();
                ConstantDemo.str_usagetype_array = new HashMap<String, String>();
            } catch (Exception e) {
                e.printStackTrace();
            }


            lstsubcata.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", "" + e);
        }
    }


}
