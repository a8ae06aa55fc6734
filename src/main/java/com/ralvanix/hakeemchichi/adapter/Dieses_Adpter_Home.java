/*
 * Shows HomeDisease entries on the home screen, each with a name and a Picasso-loaded image. When
 * the list holds more than three items, only the first three rows are visible. Tapping a name
 * clears the shared ConstantDemo filter strings and maps. It then opens Item_activity with empty
 * category ids, the marker FRAGMENT_DIESES and the tapped getDiseaseName value. Rows are inflated
 * fresh on every call. Unlike the image and visibility steps, inflating the row and reading the
 * item are not wrapped in a try.
 */
package com.ralvanix.hakeemchichi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.activitymain.Item_activity;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.gettersetter.HomeDisease;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Dieses_Adpter_Home extends BaseAdapter {
    List<HomeDisease> homeDisease_array = new ArrayList<>();
    Context context;
    public Dieses_Adpter_Home(Context activity, List<HomeDisease> list ) {
        this.context = activity;
        this.homeDisease_array = list;
    }

    @Override
    public int getCount() {
        return homeDisease_array.size();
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
    public View getView(final int positon, View view, ViewGroup parent) {
        View view1=null;
            // An exception while inflating or reading the item here is not caught and propagates
            // to the caller.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view1 = inflater.inflate(R.layout.raw_home_dieses, parent, false);
            TextView txtitemdisease = (TextView) view1.findViewById(R.id.txtitemdisease);
            ImageView imgitem = (ImageView) view1.findViewById(R.id.imgitem);
            LinearLayout maintop = (LinearLayout) view1.findViewById(R.id.maintop);

        // Read once per row and captured by the click listener, so the name sent later is the
        // value from when the row was built, possibly null.
        final String  dieses=homeDisease_array.get(positon).getDiseaseName();
        // A null or empty getDiseaseName value leaves the layout's default text in place.
        if(dieses != null && !dieses.equalsIgnoreCase("")){
            txtitemdisease.setText(homeDisease_array.get(positon).getDiseaseName());
        }


        try{

        // With more than three items only positions 0 to 2 show maintop; e.g. with five items rows
        // 3 and 4 are GONE and take no space, while with three or fewer every row shows.
        if(homeDisease_array.size()>3){


                try {
                    if(positon<3) {
                        maintop.setVisibility(View.VISIBLE);
                    }else{
                        maintop.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }else{
            maintop.setVisibility(View.VISIBLE);
        }
        }catch (Exception e) {
           e.printStackTrace();
    }

            try {
                try {

                    // The image URL is ConstantDemo.ItemImageUrl followed by getImage(); a failure
                    // leaves the image view as inflated.
                    String imgurl = ConstantDemo.ItemImageUrl + homeDisease_array.get(positon).getImage();
                    Picasso.with(context.getApplicationContext()).load(imgurl).into(imgitem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            txtitemdisease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try {
                    // Clears the shared brand, disease and gender-type strings and the three
                    // ConstantDemo maps, so values left from earlier screens are gone when
                    // Item_activity starts.
                    ConstantDemo.str_brand = "";
                    ConstantDemo.str_disease = "";
                    ConstantDemo.str_GenderType = "";
                    ConstantDemo.brand_str_array = new HashMap<>();
                    ConstantDemo.str_disease_array = new HashMap<>();
                    ConstantDemo.str_usagetype_array = new HashMap<>();


                } catch (Exception e) {
                    e.printStackTrace();
                }


                String subid = "";
                String cataid = "";
                // Item_activity receives empty CATAID and SUBCATAID, the fixed FRAGMENT_ value
                // FRAGMENT_DIESES, and the captured name as SUBCATANAME.
                String  cata_name="FRAGMENT_DIESES";
                Intent subi = new Intent(context.getApplicationContext(), Item_activity.class);
                subi.putExtra("CATAID", cataid);
                subi.putExtra("SUBCATAID", subid);
                subi.putExtra("FRAGMENT_", cata_name);
                subi.putExtra("SUBCATANAME", dieses);
                context.startActivity(subi);


            }
        });

        return view1;
    }
}
