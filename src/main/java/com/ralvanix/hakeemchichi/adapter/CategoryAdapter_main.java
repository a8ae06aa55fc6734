/*
 * Fills a grid of category cards, each showing a CategoryRecord's name and its 250x250 image
 * loaded with Picasso. Tapping a card branches on the category's subcategory list. A non-empty
 * list opens SubCata_Activity with the subcategories and the category serialized to JSON. An empty
 * list resets the shared ConstantDemo.alreadyFevcont map and opens Item_activity straight for that
 * category. Every row is inflated fresh, and any failure while building it makes getView return
 * null.
 */
package com.ralvanix.hakeemchichi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.activitymain.Item_activity;
import com.ralvanix.hakeemchichi.activitymain.SubCata_Activity;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.GsonpojoClass;
import com.ralvanix.hakeemchichi.gettersetter.CategoryRecord;
import com.ralvanix.hakeemchichi.gettersetter.Subcat_Record;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryAdapter_main extends BaseAdapter {

    Context ctx;
    List<CategoryRecord> categoryDataList = new ArrayList<>();

    public CategoryAdapter_main(Context mainActivity, List<CategoryRecord> categoryDataList) {

        this.ctx = mainActivity;
        this.categoryDataList = categoryDataList;

    }

    @Override
    public int getCount() {
        return categoryDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view1 = null;
        try {

            LayoutInflater inflater = (LayoutInflater) ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view1 = inflater.inflate(R.layout.raw_categorygridrow_grid, parent, false);
            TextView catelogname = (TextView) view1.findViewById(R.id.txtcataname);
            // The whole card, not just the image or text, takes the tap.
            RelativeLayout cardcata = (RelativeLayout) view1.findViewById(R.id.cardcata);
            ImageView catelogimage = (ImageView)view1. findViewById(R.id.image_category);
            catelogname.setText(categoryDataList.get(position).getName());
            final int     posi=position;
            try {

                // The image URL is the ConstantDemo.ItemImageUrl prefix followed by the record's
                // getImage_250x250 value; a loading failure is caught here, so the row still gets
                // its name and click handler.
                String imgurl = ConstantDemo.ItemImageUrl +   categoryDataList.get(position).getImage_250x250();
                Picasso.with(ctx.getApplicationContext()).load(imgurl).into(catelogimage);
            } catch (Exception e) {
                e.printStackTrace();
            }


            cardcata.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  final   CategoryRecord category_Posi_array=categoryDataList.get(posi);

                    try {
                        final List<Subcat_Record>  sub_cata_frag_array = categoryDataList.get(posi).getSubcat();

                        // A null subcategory list makes size() throw, which the outer catch
                        // swallows, so the tap opens nothing.
                        if (sub_cata_frag_array.size() != 0) {
                            try {
                                Intent intent = new Intent(ctx.getApplicationContext(), SubCata_Activity.class);
                                Bundle bundle = new Bundle();
                                // Both values travel as JSON text made by
                                // GsonpojoClass.pojoToJson, so the bundle holds only strings.
                                bundle.putString("SUBCATA_ARRAY", GsonpojoClass.pojoToJson(sub_cata_frag_array));
                                bundle.putString("CATEGORY_POSI_ARRAY", GsonpojoClass.pojoToJson(category_Posi_array));
                                intent.putExtras(bundle);
                                ctx.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // With no subcategories the category opens straight into
                            // Item_activity; the shared alreadyFevcont map is first replaced by a
                            // new empty map, and SUBCATAID is sent as an empty string.
                            ConstantDemo.alreadyFevcont = new HashMap<>();
                            String cataid = categoryDataList.get(posi).getId();
                            String subcataid = "";
                            String cataname=categoryDataList.get(posi).getName();
                            Intent subi = new Intent(ctx.getApplicationContext(), Item_activity.class);
                            subi.putExtra("CATAID", cataid);
                            subi.putExtra("SUBCATAID", subcataid);
                            subi.putExtra("SUBCATANAME", cataname);
                            ctx.startActivity(subi);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            view1 = null;
        }
        return view1;
    }
}
