/*
 * Shows brand tiles from a HomeBrand list, each with a name and a Picasso image. When there are
 * more than three brands, only the first three are left visible. Tapping a brand's name resets the
 * brand, disease and gender strings and the three filter maps in ConstantDemo. It then opens
 * Item_activity with "FRAGMENT_BRANS" as "FRAGMENT_" and the brand id as "SUBCATANAME". The reset
 * always happens before the activity is started.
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
import com.ralvanix.hakeemchichi.gettersetter.HomeBrand;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RawHerbAdapter_Home extends BaseAdapter {
    Context context;
    List<HomeBrand> homeBrand_array = new ArrayList<>();

    public RawHerbAdapter_Home(Context activity, List<HomeBrand> homeBrand_array) {
        context = activity;
        this.homeBrand_array = homeBrand_array;

    }

    @Override
    public int getCount() {
        return homeBrand_array.size();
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.raw_home_rawherb, viewGroup, false);

        TextView txtitemrawherb = (TextView) itemView.findViewById(R.id.txtitemrawherb);
        ImageView imgitemrawherb = (ImageView) itemView.findViewById(R.id.imgitemrawherb);
        LinearLayout maintop=(LinearLayout)itemView.findViewById(R.id.maintop);
        String rawharb_str = homeBrand_array.get(position).getName();
        if (!rawharb_str.equalsIgnoreCase("") || !rawharb_str.equalsIgnoreCase(null)) {
            txtitemrawherb.setText(homeBrand_array.get(position).getName());

        }
        try {
            try {
                // getImage here is a path appended directly to the base URL; any exception while
                // building or loading is printed and the tile keeps its default image.
                String imgurl = ConstantDemo.ItemImageUrl + homeBrand_array.get(position).getImage();
                Picasso.with(context.getApplicationContext()).
                        load(imgurl).into(imgitemrawherb);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // With more than three brands, only positions 0 to 2 stay visible. For example, with 5
            // brands, rows 3 and 4 are still counted by getCount but set to GONE so they take no
            // space. With three or fewer, every row is visible.
            if(homeBrand_array.size()>3){
                if (position < 3) {
                    maintop.setVisibility(View.VISIBLE);
                } else {
                    maintop.setVisibility(View.GONE);
                }
            }
            else{
                maintop.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the name text is clickable, not the whole tile.
        txtitemrawherb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ConstantDemo.str_brand = "";
                    ConstantDemo.str_disease = "";
                    ConstantDemo.str_GenderType = "";
                    // The filter maps are replaced with new empty HashMaps rather than cleared, so
                    // any code still holding the old map objects keeps their contents.
                    ConstantDemo.brand_str_array = new HashMap<String, String>();
                    ConstantDemo.str_disease_array = new HashMap<String, String>();
                    ConstantDemo.str_usagetype_array = new HashMap<String, String>();
                }catch (Exception e){
                    e.printStackTrace();
                }
                String subid = "",cataid = "";
                String cata_name_str ="FRAGMENT_BRANS";
                Intent subi = new Intent(context.getApplicationContext(), Item_activity.class);
                subi.putExtra("CATAID", cataid);
                subi.putExtra("SUBCATAID", subid);
                subi.putExtra("FRAGMENT_", cata_name_str);
                // The brand id, not its name, goes in SUBCATANAME, while CATAID and SUBCATAID are
                // sent as empty strings.
                subi.putExtra("SUBCATANAME",homeBrand_array.get(position).getId());
                context.startActivity(subi);


            }
        });
        return itemView;
    }
}
