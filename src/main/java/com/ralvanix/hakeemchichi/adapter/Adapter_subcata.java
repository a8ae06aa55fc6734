/*
 * Builds one row per subcategory, showing its name and 250x250 image. Tapping the card opens
 * Item_activity with the category id, subcategory id and name as CATAID, SUBCATAID and SUBCATANAME
 * extras.
 */
package com.ralvanix.hakeemchichi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.activitymain.Item_activity;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.gettersetter.Subcat_Record;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Adapter_subcata extends BaseAdapter {
    Context context;
    List<Subcat_Record> sub_cata_frag_array = new ArrayList<>();

    public Adapter_subcata(Context activity, List<Subcat_Record> sub_cata_frag_array) {
        this.context = activity;
        this.sub_cata_frag_array = sub_cata_frag_array;
    }

    @Override
    public int getCount() {
        return sub_cata_frag_array.size();
    }

    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a fresh row and binds its views anew.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.raw_subcata, parent, false);
        TextView txtsubcataname = (TextView) itemView.findViewById(R.id.txtsubcataname);
        RelativeLayout cardmainsubcard = (RelativeLayout) itemView.findViewById(R.id.cardmainsubcard);
        ImageView image_subcategory = (ImageView) itemView.findViewById(R.id.image_subcategory);
        txtsubcataname.setText(sub_cata_frag_array.get(position).getName());
        try {
            // The image URL is ItemImageUrl followed by the record's 250x250 path. Errors are only
            // logged, leaving the layout's default image.
            String imgurl = ConstantDemo.ItemImageUrl + sub_cata_frag_array.get(position).getImage_250x250();
            Picasso.with(context.getApplicationContext()).load(imgurl).into(image_subcategory);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final int posi = position;
        cardmainsubcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values are read from the list at click time through the captured position,
                // not copied at bind time.
                String cataid = sub_cata_frag_array.get(posi).getCid();
                String subid = sub_cata_frag_array.get(posi).getId();
                String sub_cataname = sub_cata_frag_array.get(posi).getName();
                Intent subi = new Intent(context.getApplicationContext(), Item_activity.class);
                subi.putExtra("CATAID", cataid);
                subi.putExtra("SUBCATAID", subid);
                subi.putExtra("SUBCATANAME", sub_cataname);
                context.startActivity(subi);
            }
        });
        return itemView;
    }

}
