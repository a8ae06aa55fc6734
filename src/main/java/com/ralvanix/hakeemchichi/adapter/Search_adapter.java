/*
 * Shows search results as plain text rows built from the names of a Record list. Tapping a row
 * opens Item_activity in "SEARCH_FRAG" mode with the tapped text as "SUBCATANAME", then closes the
 * search screen. refresAdapter swaps in a new result list and redraws it.
 */
package com.ralvanix.hakeemchichi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.activitymain.Item_activity;
import com.ralvanix.hakeemchichi.activitymain.Search_activity;
import com.ralvanix.hakeemchichi.gettersetter.Record;

import java.util.ArrayList;
import java.util.List;

public class Search_adapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<Record> search_array;
    public Search_adapter(Context filter_activity, List<Record> search_array) {
        context = filter_activity;
        this.search_array = search_array;
    }

    @Override
    public int getCount() {
        return  search_array.size();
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
    public View getView(final int posision, View view, ViewGroup viewGroup) {
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; the recycled view argument is ignored.
        View itemView=inflater.inflate(R.layout.raw_search,viewGroup,false);

        final TextView txtrawsearch=(TextView)itemView.findViewById(R.id.txtrawsearch);

        txtrawsearch.setText(search_array.get(posision).getName());
        txtrawsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    String subid = "",cataid = "";
                    final String sub_cataname;
                    // The name is read back from the TextView at click time, so it is exactly what
                    // the row displays.
                    sub_cataname = txtrawsearch.getText().toString();
                    String search_name="SEARCH_FRAG";
                    Intent subi = new Intent(context.getApplicationContext(), Item_activity.class);
                    subi.putExtra("CATAID", cataid);
                    subi.putExtra("SUBCATAID", subid);
                    subi.putExtra("SUBCATANAME",sub_cataname);
                    subi.putExtra("FRAGMENT_", search_name);

                    context.startActivity(subi);
                    ((Search_activity)context).finish();

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        return itemView;
    }
    /**
     * synchronized only orders concurrent calls to this method; getView reads search_array without
     * the lock. The new list is stored by reference, not copied, and notifyDataSetChanged belongs
     * on the main thread.
     */
    public synchronized void refresAdapter(ArrayList<Record> search_array) {
        this.search_array = search_array;
        notifyDataSetChanged();
    }

}
