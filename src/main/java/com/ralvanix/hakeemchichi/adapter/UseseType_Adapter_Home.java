/*
 * Shows usage-type tiles from a HomeUsage list, each with a name, an optional title and a Picasso
 * image. Unlike the other adapters here, it reuses recycled rows through a ViewHolderHome kept in
 * a keyed tag. Tapping a tile resets the ConstantDemo filter strings and maps, then opens
 * Item_activity with "Gender" as "SUBCATANAME" and the usage id as "FRAGMENT_". inflater and
 * itemView are fields overwritten on each call, so they only reflect the latest row.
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
import com.ralvanix.hakeemchichi.gettersetter.HomeUsage;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UseseType_Adapter_Home extends BaseAdapter {

    Context context;
    List<HomeUsage> homeUsag_array = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Field reused by every getView call; after binding, it points to the last row returned.
     */
    private View itemView;
    private UserSessionManager session;

    public UseseType_Adapter_Home(Context activity, List<HomeUsage> homeUsag_array) {
        context = activity;
        this.homeUsag_array = homeUsag_array;

    }

    @Override
    public int getCount() {
        return homeUsag_array.size();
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
        // Reuse the recycled row; the holder is stored under the raw_itemactivity_list tag key
        itemView = view;
        ViewHolderHome holder;
            if (itemView == null) {
                holder = new ViewHolderHome();
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                itemView = inflater.inflate(R.layout.raw_home_usesetype, viewGroup, false);

                holder.txtitemname = (TextView) itemView.findViewById(R.id.txtitemname);
                holder.txtitemdisease = (TextView) itemView.findViewById(R.id.txtitemdisease);
                holder.itemcardview = (LinearLayout) itemView.findViewById(R.id.itemcardview);
                holder.imgitem = (ImageView) itemView.findViewById(R.id.imgitem);

                // A keyed tag is needed because the plain tag is later overwritten with the
                // position; a holder stored there would be lost, and the cast in the else branch
                // would fail.
                itemView.setTag(R.layout.raw_itemactivity_list, holder);
            } else {
                holder = (ViewHolderHome) itemView.getTag(R.layout.raw_itemactivity_list);
            }
        holder.txtitemname.setText(homeUsag_array.get(position).getName());

        // getTitle must not be null; the explicit empty branch matters with recycling, since
        // otherwise a reused row would keep the previous row's title.
        if (!homeUsag_array.get(position).getTitle().equalsIgnoreCase("")) {
            holder.txtitemdisease.setText(homeUsag_array.get(position).getTitle());
        } else {
            holder.txtitemdisease.setText("");
        }
        try {
            try {
                String imgurl = ConstantDemo.ItemImageUrl + homeUsag_array.get(position).getImage();
                // Picasso cancels an earlier pending load into the same ImageView, so a recycled
                // tile does not end up with a previous row's image.
                Picasso.with(context.getApplicationContext()).
                        load(imgurl).into(holder.imgitem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A new listener is set on each bind, replacing the old one, so a recycled card opens the
        // item at its current position.
        holder.itemcardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ConstantDemo.str_brand = "";
                    ConstantDemo.str_disease = "";
                    ConstantDemo.str_GenderType = "";
                    ConstantDemo.brand_str_array = new HashMap<String, String>();
                    ConstantDemo.str_disease_array = new HashMap<String, String>();
                    ConstantDemo.str_usagetype_array = new HashMap<String, String>();
                }catch (Exception e){
                    e.printStackTrace();
                }
                String subid = "",cataid = "",cata_name;
                cata_name = homeUsag_array.get(position).getId();
                Intent subi = new Intent(context.getApplicationContext(), Item_activity.class);
                subi.putExtra("CATAID", cataid);
                subi.putExtra("SUBCATAID", subid);
                // Compared with the brand adapter, the roles are swapped: SUBCATANAME is the fixed
                // text "Gender" and the usage id goes in FRAGMENT_.
                subi.putExtra("SUBCATANAME","Gender");
                subi.putExtra("FRAGMENT_", cata_name);
                context.startActivity(subi);
            }
        });
        // The plain tag holds the position of the latest bind; the holder stays under its separate
        // key.
        itemView.setTag(position);
        return itemView;
    }
}
