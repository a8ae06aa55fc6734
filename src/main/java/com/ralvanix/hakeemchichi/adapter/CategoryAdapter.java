/*
 * Shows a list of CategoryRecord names, one freshly inflated raw_categorygridrow per item with its
 * text taken from getName. Tapping a row's image stores that row's record in butposiData and reads
 * its name, and starts nothing else. Any failure while building a row makes getView return null.
 */
package com.ralvanix.hakeemchichi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.gettersetter.CategoryRecord;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    Context ctx;
    /**
     * Replaced by the constructor's list, which getCount and getView read directly.
     */
    List<CategoryRecord> categoryDataList = new ArrayList<>();
    /**
     * Protected, so subclasses can read the record of the most recently tapped image.
     */
    protected CategoryRecord butposiData;

    public CategoryAdapter(Context mainActivity, List<CategoryRecord> categoryDataList) {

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
            view1 = inflater.inflate(R.layout.raw_categorygridrow, parent, false);
            TextView catelogname = (TextView) view1.findViewById(R.id.txtcataname);
            ImageView catelogimage = (ImageView)view1. findViewById(R.id.image_category);
            catelogname.setText(categoryDataList.get(position).getName());
          // Copied into a final local so the click listener captures this row's index.
          final int  posi=position;
            catelogimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    butposiData = categoryDataList.get(posi);
                    String ProdName = butposiData.getName();



                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            view1 = null;
        }
        return view1;
    }
}
