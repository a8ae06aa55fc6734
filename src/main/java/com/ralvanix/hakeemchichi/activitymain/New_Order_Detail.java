/*
 * Shows one order's id, date and items from values passed in the launching intent. getBundle reads
 * ORDERID, ORDERDATE, ORDERLIST (used as the title) and ITEMARRAY, and parses the items string
 * into a JSONArray. setarraycode then binds that array to the list through
 * New_Order_Detail_Adapter, so getBundle must run first.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.adapter.New_Order_Detail_Adapter;

import org.json.JSONArray;
import org.json.JSONException;

public class New_Order_Detail extends MainActivityCommon {
    /**
     * Starts as an empty array, so setarraycode has an array to check even when parsing fails.
     */
    JSONArray Item_array = new JSONArray();
    String str_Item_array = "";
    ListView lstneworderDetail;
    private TextView txtOrderId, txtOrderDate;
    private String orderId = "";
    private String orderDate = "";
    private String order_screen = "";
    New_Order_Detail_Adapter new_order_detail_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onCreate(savedInstanceState, R.layout.activity_new__order__detail_main);
        back_button_set();
        setContent();
        setCode();
    }

    /*----------SetContent----------*/
    private void setContent() {
        lstneworderDetail = (ListView) findViewById(R.id.lstneworderDetail);
        txtOrderId = (TextView) findViewById(R.id.txtOrderId);
        txtOrderDate = (TextView) findViewById(R.id.txtOrderDate);
    }

    /*----------Setcode----------*/
    private void setCode() {
        CatePosi = 1;
        getBundle();
        setarraycode();
    }

    private void setarraycode() {
        // An empty item list sets no adapter and leaves the list blank.
        if (Item_array.length() != 0) {
            new_order_detail_adapter = new New_Order_Detail_Adapter(this, Item_array);
            lstneworderDetail.setAdapter(new_order_detail_adapter);
        }
    }

    /*----------Getbundle----------*/
    private void getBundle() {
        try {
            // With no extras b is null; the catch keeps every string at "", so the title and both
            // text views end up blank.
            Bundle b = getIntent().getExtras();
            orderId = b.getString("ORDERID", "");
            orderDate = b.getString("ORDERDATE", "");
            order_screen = b.getString("ORDERLIST", "");
            str_Item_array = b.getString("ITEMARRAY", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            set_title(order_screen);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // An empty or malformed ITEMARRAY throws here, and Item_array keeps its empty starting
            // value.
            Item_array = new JSONArray(str_Item_array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        txtOrderId.setText(orderId);
        txtOrderDate.setText(orderDate);
    }
}
