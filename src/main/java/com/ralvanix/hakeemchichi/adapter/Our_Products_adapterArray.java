/*
 * Displays product cards from a list of HomeOurProduct, each with name, item number, an optional
 * disease label and the product's first image. Picasso loads that image from
 * ConstantDemo.ItemImageUrl plus the image's 500x500 path. Tapping a card opens
 * Description_Activity with the product turned into JSON by GsonpojoClass under "ITEM_ARRAY".
 * Every getView inflates a new row. The list passed in is kept by reference, so changes to it show
 * once the adapter is notified.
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
import com.ralvanix.hakeemchichi.activitymain.Description_Activity;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.GsonpojoClass;
import com.ralvanix.hakeemchichi.gettersetter.HomeOurProduct;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Our_Products_adapterArray extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<HomeOurProduct> homeOurProduct_array=new ArrayList<>();
    private UserSessionManager session;

    public Our_Products_adapterArray(
            Context activity, List<HomeOurProduct> homeOurProduct_array) {
        context = activity;
        this.homeOurProduct_array = homeOurProduct_array;
        session=new UserSessionManager(context.getApplicationContext());
    }

    @Override
    public int getCount() {
        return homeOurProduct_array.size();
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
        // A new view is inflated for each call; the recycled view argument is not used.
        final View itemView = inflater.inflate(R.layout.raw_home_our_product, viewGroup, false);

        TextView txtitemname = (TextView) itemView.findViewById(R.id.txtitemname);
        TextView txtitemitem_no=(TextView)itemView.findViewById(R.id.txtitemitem_no);
        TextView txtitemdisease = (TextView) itemView.findViewById(R.id.txtitemdisease);
        LinearLayout itemcardview = (LinearLayout) itemView.findViewById(R.id.itemcardview);
        ImageView imgitem=(ImageView)itemView.findViewById(R.id.imgitem);
        txtitemname.setText(homeOurProduct_array.get(position).getName());
        txtitemitem_no.setText(homeOurProduct_array.get(position).getItemNo());
        // getMainDisease must not be null; an empty value clears the label, so no bare "Disease :
        // " prefix is shown.
        if(!homeOurProduct_array.get(position).getMainDisease().equalsIgnoreCase("")){
            txtitemdisease.setText("Disease : "+homeOurProduct_array.get(position).getMainDisease());
        }
        else{
            txtitemdisease.setText("");
        }
        try{
            try{
                // Only the first image is used; a product with no images throws on get(0), the
                // catch prints it, and the image view keeps whatever the layout gives it. Picasso
                // loads asynchronously, so the image may appear after the row is shown.
                String imgurl=ConstantDemo.ItemImageUrl+
                        homeOurProduct_array.get(position).getImage().get(0).getImage500x500();
                Picasso.with(context.getApplicationContext()).
                        load(imgurl).into(imgitem);
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        //ASSIGNING STRING DATA IN ONE VARIABLE BEFORE THE CLICKING ON LAYOUT
        // FOR ASSIGNING THE CORRECT DATA,OTHER WISE  getView(q,q,q),LOOP FOR SENDING VALEU TO OTHER
        //ACTIVITY ARE REPEATING
        final int posi = position;
        itemcardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record is looked up when the card is tapped, so if the list changed after
                // the row was built, the click uses whatever now sits at that index.
                HomeOurProduct itemRecord = homeOurProduct_array.get(posi);
                Intent i=new Intent(context.getApplicationContext(), Description_Activity.class);
                i.putExtra("ITEM_STR","ITEM_STR");
                i.putExtra("ITEM_ARRAY", GsonpojoClass.pojoToJson(itemRecord));
                // The intent has no new-task flag, so the adapter's context needs to be an
                // Activity for this start to work.
                context.startActivity(i);
            }
        });
        return itemView;
    }
}
