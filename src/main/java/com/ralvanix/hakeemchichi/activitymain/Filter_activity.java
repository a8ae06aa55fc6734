/*
 * Shows a filter screen whose choices come from a FilterRecord that GsonpojoClass parses from the
 * "FILTER_OBJ" string extra, split into brand, disease and usage-type lists. One ListView serves
 * all three lists: tapping a header paints it red, paints the other two black and puts that list's
 * adapter on the ListView. Each adapter is built once and then reused when its header is tapped
 * again. Apply finishes with result code 2. Close and clear-all reset the shared static filter
 * fields in ConstantDemo and finish without setting a result.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.adapter.Adapter_Brand;
import com.ralvanix.hakeemchichi.adapter.Adapter_Diesease;
import com.ralvanix.hakeemchichi.adapter.Adapter_Gender;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.GsonpojoClass;
import com.ralvanix.hakeemchichi.gettersetter.Brand;
import com.ralvanix.hakeemchichi.gettersetter.Disease;
import com.ralvanix.hakeemchichi.gettersetter.FilterRecord;
import com.ralvanix.hakeemchichi.gettersetter.UsageType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Filter_activity extends AppCompatActivity {

    private ListView lstfilterbrand;
    private TextView txtapply;
    String filter_obj="";
    FilterRecord filter_record;
    List<Brand> brand_array;
    List<Disease> disease_array;
    List<UsageType> usageType_array;
    Adapter_Brand brandAdapter=null;
    Adapter_Diesease diseaseAdapter=null;
     Adapter_Gender genderAdapter=null;
    private View viewbrand,viewdieses,viewgender;
    TextView txtclearall,txtBrand,txtDisease,txtGender;
    ImageView imgclose;
    TextView txtName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        brand_array = new ArrayList<Brand>();
        // setContent must run before setCode, because setCode and setListData use the view fields
        // it binds.
        setContent();
        setCode();
    }

    private void setCode() {
        // Precondition: the launching intent must carry extras with a "FILTER_OBJ" JSON string, or
        // getExtras() returns null and this line throws.
        filter_obj = getIntent().getExtras().getString("FILTER_OBJ");
        filter_record = (FilterRecord) GsonpojoClass.jsonToPojo(filter_obj, FilterRecord.class);
         // These three lists replace the empty list made in onCreate. setListData and the click
         // handlers call size() on each, so the parsed record must supply non-null lists.
         brand_array = filter_record.getBrand();
         disease_array = filter_record.getDisease();
         usageType_array = filter_record.getUsageType();

        Log.e("brand_array",""+brand_array);

        txtapply.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                try {
                    Intent fb = new Intent();
                    // The empty Intent carries no extras. Any values chosen here reach the caller
                    // only through shared state, such as the ConstantDemo fields that close and
                    // clear-all reset.
                    setResult(2, fb);
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });


        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the selected strings and swaps in fresh empty maps, so later screens see
                // no filter. Because finish() follows without setResult, the caller gets
                // RESULT_CANCELED.
                ConstantDemo.str_brand = "";
                ConstantDemo.str_disease = "";
                ConstantDemo.str_GenderType = "";
                ConstantDemo.brand_str_array = new HashMap<String, String>();
                ConstantDemo.str_disease_array = new HashMap<String, String>();
                ConstantDemo.str_usagetype_array = new HashMap<String, String>();
                finish();
            }
        });

        txtclearall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same reset as close, in a different order; neither order changes the
                // result.
                ConstantDemo.brand_str_array = new HashMap<String, String>();
                ConstantDemo.str_disease_array = new HashMap<String, String>();
                ConstantDemo.str_usagetype_array = new HashMap<String, String>();
                ConstantDemo.str_brand = "";
                ConstantDemo.str_disease = "";
                ConstantDemo.str_GenderType = "";
                finish();
            }
        });

        txtBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one header is red at a time; the same three-colour pattern repeats in each
                // header handler and in setListData.
                txtBrand.setTextColor(getResources().getColor(R.color.text_red));
                txtDisease.setTextColor(getResources().getColor(R.color.black));
                txtGender.setTextColor(getResources().getColor(R.color.black));

                if (brand_array.size()!=0){
                    txtBrand.setVisibility(View.VISIBLE);
                    viewbrand.setVisibility(View.VISIBLE);
                    lstfilterbrand.setVisibility(View.VISIBLE);
                    // setListData may already have built the adapter for the first non-empty list.
                    // Otherwise the adapter is created on the first tap and the same instance is
                    // put back on later taps.
                    if (brandAdapter==null){
                        brandAdapter = new Adapter_Brand(Filter_activity.this,brand_array);
                        lstfilterbrand.setAdapter(brandAdapter);
                    }else
                    {
                        lstfilterbrand.setAdapter(brandAdapter);
                    }

                }else
                {
                    lstfilterbrand.setVisibility(View.GONE);
                }

            }
        });
        txtDisease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtDisease.setTextColor(getResources().getColor(R.color.text_red));
                txtBrand.setTextColor(getResources().getColor(R.color.black));
                txtGender.setTextColor(getResources().getColor(R.color.black));

                if (disease_array.size()!=0){
                    txtDisease.setVisibility(View.VISIBLE);
                    viewdieses.setVisibility(View.VISIBLE);
                    lstfilterbrand.setVisibility(View.VISIBLE);
                    if (diseaseAdapter==null){
                        // Built lazily like the brand adapter, with the same header colouring and
                        // visibility rules applied to the disease list.
                        diseaseAdapter = new Adapter_Diesease(Filter_activity.this,disease_array);
                        lstfilterbrand.setAdapter(diseaseAdapter);
                    }else
                    {
                        lstfilterbrand.setAdapter(diseaseAdapter);
                    }

                }else
                {
                    lstfilterbrand.setVisibility(View.GONE);
                }
            }
        });

        txtGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtGender.setTextColor(getResources().getColor(R.color.text_red));
                txtBrand.setTextColor(getResources().getColor(R.color.black));
                txtDisease.setTextColor(getResources().getColor(R.color.black));

                if (usageType_array.size()!=0){
                    txtGender.setVisibility(View.VISIBLE);
                    viewgender.setVisibility(View.VISIBLE);
                    lstfilterbrand.setVisibility(View.VISIBLE);
                    if (genderAdapter==null){
                        // The usage-type list uses Adapter_Gender, and its header is txtGender.
                        genderAdapter = new Adapter_Gender(Filter_activity.this,usageType_array);
                        lstfilterbrand.setAdapter(genderAdapter);
                    }else
                    {
                        lstfilterbrand.setAdapter(genderAdapter);
                    }

                }else
                {
                    lstfilterbrand.setVisibility(View.GONE);
                }
            }
        });




        // Runs after all listeners are attached, so the first list is already showing when the
        // screen appears.
        setListData();
    }

    /**
     * First hides the header and divider of every empty list. Then it shows the first non-empty
     * list, checking brand, then disease, then usage type. Example: brand has 0 items and disease
     * has 3. The brand header and divider are hidden, txtDisease turns red and the disease adapter
     * fills the ListView. If all three lists are empty, no adapter is set.
     */
    private void setListData() {
        txtBrand.setTextColor(getResources().getColor(R.color.text_red));

        if (brand_array.size()==0){
            txtBrand.setVisibility(View.GONE);
            viewbrand.setVisibility(View.GONE);
        }
        if (disease_array.size()==0){
            txtDisease.setVisibility(View.GONE);
            viewdieses.setVisibility(View.GONE);
        }
        if (usageType_array.size()==0){
            txtGender.setVisibility(View.GONE);
            viewgender.setVisibility(View.GONE);
        }


        if (brand_array.size()!=0){
            txtBrand.setVisibility(View.VISIBLE);
            txtBrand.setTextColor(getResources().getColor(R.color.text_red));
            txtDisease.setTextColor(getResources().getColor(R.color.black));
            txtGender.setTextColor(getResources().getColor(R.color.black));

            brandAdapter = new Adapter_Brand(Filter_activity.this,brand_array);
            lstfilterbrand.setAdapter(brandAdapter);
        }else  if (disease_array.size()!=0){
            txtDisease.setVisibility(View.VISIBLE);
            txtDisease.setTextColor(getResources().getColor(R.color.text_red));
            txtBrand.setTextColor(getResources().getColor(R.color.black));
            txtGender.setTextColor(getResources().getColor(R.color.black));

              diseaseAdapter = new Adapter_Diesease(Filter_activity.this,disease_array);
            lstfilterbrand.setAdapter(diseaseAdapter);
          }else if (usageType_array.size()!=0){
            txtGender.setVisibility(View.VISIBLE);
            txtGender.setTextColor(getResources().getColor(R.color.text_red));
            txtBrand.setTextColor(getResources().getColor(R.color.black));
            txtDisease.setTextColor(getResources().getColor(R.color.black));

            genderAdapter = new Adapter_Gender(Filter_activity.this,usageType_array);
            lstfilterbrand.setAdapter(genderAdapter);
        }

        }


    /**
     * Binds every view the handlers use and sets the shared title bar text to "Filter".
     */
    private void setContent() {
        lstfilterbrand = (ListView) findViewById(R.id.lstfilterbrand);
        txtBrand=(TextView)findViewById(R.id.txtBrand);
        txtDisease=(TextView)findViewById(R.id.txtDisease);
         txtGender=(TextView)findViewById(R.id.txtGender);
        txtapply=(TextView)findViewById(R.id.txtapply);
        txtclearall=(TextView)findViewById(R.id.txtclearall);
        imgclose=(ImageView)findViewById(R.id.imgclose);
        txtName=(TextView)findViewById(R.id.txtName);

        viewbrand=(View)findViewById(R.id.viewbrand);
        viewdieses=(View)findViewById(R.id.viewdieses);
        viewgender=(View)findViewById(R.id.viewgender);
        txtName.setText("Filter");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
