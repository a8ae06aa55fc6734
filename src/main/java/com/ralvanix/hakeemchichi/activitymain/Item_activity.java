/*
 * Shows a paged catalogue of items fetched from the server, either as a grid or as a list, for a
 * category and subcategory or for a brand, disease, usage type or search text passed in the
 * intent. setCode turns the intent extras into query values (fields plus the shared ConstantDemo
 * strings) and, when the network is up, starts two background requests: AsynctaskFilderData loads
 * the filter options and price bounds, and AsynctaskItemData loads the first page of items. Each
 * item reply either creates an adapter for the current view mode or appends to
 * Extraitem_record_arr, the running list both adapters share. Scrolling to the end asks for the
 * next page, while the filter screen result and the price dialog reset paging to page 1 and clear
 * the adapters, so the next reply rebuilds them from scratch.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.adapter.Adapter_item;
import com.ralvanix.hakeemchichi.adapter.Adapter_item_list;
import com.ralvanix.hakeemchichi.constantclass.ConnectionDetector;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.DialogUtils;
import com.ralvanix.hakeemchichi.constantclass.GsonpojoClass;
import com.ralvanix.hakeemchichi.constantclass.OtherFunctionCall;
import com.ralvanix.hakeemchichi.gettersetter.FilterRecord;
import com.ralvanix.hakeemchichi.gettersetter.ItemMainObjGetset;
import com.ralvanix.hakeemchichi.gettersetter.Record;
import com.ralvanix.hakeemchichi.jsonreleted.JsonString_fun;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yahoo.mobile.client.android.util.rangeseekbar.RangeSeekBar;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Item_activity extends MainActivityCommon {

    /**
     * Grid used in "Grid" mode; lstlistitem is the list used in "List" mode, and only one of them
     * is visible at a time.
     */
    GridView lstitem;
    /**
     * Sent as category_id and sub_category_id in both the filter and item URLs; both empty means
     * the FRAGMENT_ extra decides what is queried.
     */
    String catid = "", subcatid;
    /**
     * Page number sent in the next item request: starts at 1, rises by one at each scroll end, is
     * stepped back when a later page fails, and is reset to 1 by a new filter or price range.
     */
    int pageid = 1;
    Adapter_item itemadapter;
    /**
     * Last item response that parsed; the scroll listeners read its page counters to decide
     * whether another page exists.
     */
    ItemMainObjGetset item_main_obj;
    String Brandname = "", diseaseName = "";
    ImageView txtfilter, txtprice;
    String subcataName = "";
    String filter_data_api = "";
    UserSessionManager session;
    /**
     * Parsed filter options; stays null until the filter request succeeds, and while null the
     * filter button does nothing.
     */
    FilterRecord filter_data_obj = null;
    /**
     * Page counters copied from item_main_obj each time a scroll reaches the end.
     */
    private int Page = 0;
    private int TotalPage = 0, TotalRecord = 0;
    /**
     * Price bounds from the filter response, kept as strings; when either is empty the price
     * dialog shows "00" and adds no bar.
     */
    private String min_item_price = "", max_item_price = "";
    TextView txtmin, txtmax;
    /**
     * Applied price range sent as min and max; both stay empty until the price dialog's OK accepts
     * moved thumbs.
     */
    private String MinValue = "", MaxValue = "";
    /* the price dialog's bounds until OK makes them MinValue and MaxValue */
    private String dialogMinValue = "", dialogMaxValue = "";

    /* raw Herbs list view type in this activity*/
    Adapter_item_list itemadapter_list;
    private ListView lstlistitem;
    private ImageView txtlist;
    /**
     * True while the grid is shown, false for the list; decides which adapter an item reply fills.
     * Starts false to match raw_Type "List".
     */
    Boolean flag = false;
    private String search_text = "";
    /**
     * Current view mode label; the toggle button flips it between "List" and "Grid", and
     * onActivityResult derives flag from it.
     */
    String raw_Type = "List";
    /**
     * Value of the FRAGMENT_ extra; it chooses which shared filter string receives subcataName.
     */
    private String frgmentName = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the layout to the superclass's two-argument onCreate; setContent must run before
        // setCode because setCode attaches listeners to the views setContent looks up.
        onCreate(savedInstanceState, R.layout.activity_item_activity_main);
        back_button_set();
        setContent();
        setCode();
    }

    private void setCode() {
        // Clears the shared filter strings so values left by an earlier screen do not reach this
        // screen's first query.
        ConstantDemo.str_disease = "";
        ConstantDemo.str_brand = "";
        ConstantDemo.str_GenderType = "";
        ConstantDemo.alreadyFevcont = new HashMap<String, String>();
        // set the select item position when the list is open
        CatePosi = 1;
        session = new UserSessionManager(Item_activity.this);
        try {
            Bundle b = getIntent().getExtras();
            // getString with a default returns "" when the extra is missing, which is what the
            // empty-id check below relies on.
            catid = b.getString("CATAID", "");
            subcatid = b.getString("SUBCATAID", "");
            try {
                subcataName = b.getString("SUBCATANAME", "");
                set_title(subcataName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                frgmentName = b.getString("FRAGMENT_", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only when both ids are empty does the FRAGMENT_ extra choose the query; for example
            // FRAGMENT_BRANS with SUBCATANAME "X" makes the first request send brand=X with empty
            // disease and search.
            if (catid.equalsIgnoreCase("") && subcatid.equalsIgnoreCase("")) {
                // The values "8", "9" and "10" are sent unchanged as usage_type.
                if (frgmentName.equalsIgnoreCase("8")) {
                    ConstantDemo.str_GenderType = frgmentName;
                    ConstantDemo.str_disease = "";
                    ConstantDemo.str_brand = "";
                    search_text = "";
                } else if (frgmentName.equalsIgnoreCase("9")) {
                    ConstantDemo.str_GenderType = frgmentName;
                    ConstantDemo.str_disease = "";
                    ConstantDemo.str_brand = "";
                    search_text = "";
                } else if (frgmentName.equalsIgnoreCase("10")) {
                    ConstantDemo.str_GenderType = frgmentName;
                    ConstantDemo.str_disease = "";
                    ConstantDemo.str_brand = "";
                    search_text = "";
                } else if (frgmentName.equalsIgnoreCase("FRAGMENT_BRANS")) {
                    //this is for ref for brand name in raw Herbs in grid
                    ConstantDemo.str_brand = subcataName;
                    ConstantDemo.str_disease = "";
                    search_text = "";
                    set_title("Raw Herbs");
                } else if (frgmentName.equalsIgnoreCase("FRAGMENT_DIESES")) {
                    //this is for ref for disese in raw Herbs in grid
                    ConstantDemo.str_disease = subcataName;
                    ConstantDemo.str_brand = "";
                    search_text = "";
                    set_title("Disease");
                } else if (frgmentName.equalsIgnoreCase("SEARCH_FRAG")) {
                    //this is for ref for search name
                    search_text = subcataName;
                    ConstantDemo.str_GenderType = "";
                    ConstantDemo.str_disease = "";
                    ConstantDemo.str_brand = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both requests start only with a network connection; without one nothing loads and the
        // filter button stays inert because filter_data_obj is still null.
        if (ConnectionDetector.isNetworkAvailable(Item_activity.this)) {
            callFilterData();
            callItemApi();
        }

        // Switches the view mode and shows the pages already loaded in Extraitem_record_arr,
        // creating the other mode's adapter the first time and refreshing it afterwards.
        txtlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (raw_Type.equalsIgnoreCase("Grid")) {
                    flag = false;
                    raw_Type = "List";
                    txtlist.setImageResource(R.drawable.list_view);
                    lstitem.setVisibility(View.GONE);
                    lstlistitem.setVisibility(View.VISIBLE);
                    try {
                        if (itemadapter_list == null) {
                            // With nothing loaded yet no adapter is made; the next item reply
                            // creates one for the mode flag now names.
                            if (Extraitem_record_arr.size() != 0) {
                                itemadapter_list = new Adapter_item_list(Item_activity.this, Extraitem_record_arr, Item_activity.this);
                                lstlistitem.setAdapter(itemadapter_list);
                            }
                        } else {
                            if (Extraitem_record_arr.size() != 0) {
                                itemadapter_list.refresAdapter(Extraitem_record_arr);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (raw_Type.equalsIgnoreCase("List")) {
                    flag = true;
                    raw_Type = "Grid";
                    txtlist.setImageResource(R.drawable.grid_view);
                    lstitem.setVisibility(View.VISIBLE);
                    lstlistitem.setVisibility(View.GONE);
                    try {
                        if (itemadapter == null) {
                            if (Extraitem_record_arr.size() != 0) {
                                itemadapter = new Adapter_item(Item_activity.this, Extraitem_record_arr, Item_activity.this);
                                lstitem.setAdapter(itemadapter);
                            }
                        } else {
                            if (Extraitem_record_arr.size() != 0) {
                                itemadapter.refresAdapter(Extraitem_record_arr);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        txtfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks that the user has changed the query, so an empty first page after this
                // shows a message instead of closing the activity.
                itemNotFound = 1;
                if (filter_data_obj != null) {
                    // Opens the filter screen only when at least one of the brand, disease and
                    // usage lists has entries; its result returns to onActivityResult with request
                    // code 2.
                    if (filter_data_obj.getBrand().size() == 0 && filter_data_obj.getDisease().size() == 0 && filter_data_obj.getUsageType().size() == 0) {
                        Toast.makeText(Item_activity.this, "Item filter not available", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(Item_activity.this, Filter_activity.class);
                        // The filter options travel to the filter screen as a JSON string.
                        intent.putExtra("FILTER_OBJ", GsonpojoClass.pojoToJson(filter_data_obj));
                        startActivityForResult(intent, 2);
                    }
                }
            }
        });
        txtprice.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                itemNotFound = 1;
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Item_activity.this);
                LayoutInflater inflater = (LayoutInflater) Item_activity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.raw_price_dynamic_dialog, null);
                dialogBuilder.setView(dialogView);
                final AlertDialog dialog = dialogBuilder.show();
                ImageView imgclosedialog = (ImageView) dialog.findViewById(R.id.imgclosedialog);
                LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.seekbar_placeholder);
                txtmin = (TextView) dialog.findViewById(R.id.txtmin);
                txtmax = (TextView) dialog.findViewById(R.id.txtmax);
                RangeSeekBar<Integer> rangeSeekBar = null;
                try {
                    rangeSeekBar = new RangeSeekBar<>(Item_activity.this);
                    // Example: filter data min "50" and max "500" give a bar from 50 to 500 with
                    // both thumbs at the ends. The dialog's bounds are cleared here and set only by
                    // dragging, so pressing OK without moving a thumb shows the price alert instead
                    // of querying; closing the dialog keeps the applied MinValue and MaxValue.
                    // Without both prices no bar is added and the labels read "00".
                    if (!min_item_price.equalsIgnoreCase("") && !max_item_price.equalsIgnoreCase("")) {
                        rangeSeekBar.setRangeValues(Integer.parseInt(min_item_price), Integer.parseInt(max_item_price));
                        rangeSeekBar.setSelectedMinValue(Integer.parseInt(min_item_price));
                        rangeSeekBar.setSelectedMaxValue(Integer.parseInt(max_item_price));
                        layout.addView(rangeSeekBar);
                        txtmin.setText("" + min_item_price);
                        txtmax.setText("" + max_item_price);
                        dialogMinValue = "";
                        dialogMaxValue = "";
                    } else {
                        txtmin.setText("00");
                        txtmax.setText("00");
                        dialogMinValue = "";
                        dialogMaxValue = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dragging only updates the dialog's bounds and labels; nothing is requested until
                // OK is pressed.
                rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                    @Override
                    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                        try {
                            dialogMinValue = minValue + "";
                            dialogMaxValue = maxValue + "";
                            txtmin.setText("" + dialogMinValue);
                            txtmax.setText("" + dialogMaxValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                imgclosedialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Button dialogButton = (Button) dialog.findViewById(R.id.btncolorok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Accepting, say, thumbs at 100 and 300 sends min=100&max=300 for page 1;
                        // the adapters and lists are cleared so the reply creates fresh adapters
                        // instead of appending to the old results.
                        if (!dialogMinValue.equalsIgnoreCase("") && !dialogMaxValue.equalsIgnoreCase("")) {
                            MinValue = dialogMinValue;
                            MaxValue = dialogMaxValue;
                            pageid = 1;
                            itemadapter = null;
                            itemadapter_list = null;
                            Extraitem_record_arr = null;
                            item_record_arr = null;
                            callItemApi();
                            dialog.dismiss();
                        } else {
                            DialogUtils.getInstance().showAlertDialog("MESSEGE", "Plese select min and max price.", Item_activity.this);
                        }
                    }
                });
                dialog.show();
            }
        });
        // onScroll records the row just past the last visible one and the row count; when the
        // scroll state changes with those equal, the last row is on screen. Example: first 15,
        // visible 5, total 20 gives 20 == 20, and with page 1 of 3 pageid becomes 2 and the next
        // page is requested.
        lstlistitem.setOnScrollListener(new AbsListView.OnScrollListener() {
            int lastItem, totalItemCounts;

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                try {
                    if (lastItem == totalItemCounts) {
                        Log.i("this is", "last child of listview...");
                        // Before any item reply has parsed, item_main_obj is null; the exception
                        // is caught and no request is made.
                        Page = item_main_obj.getPage();
                        TotalPage = item_main_obj.getTotalPages();
                        TotalRecord = item_main_obj.getTotalRecords();
                        // Stops once the server's current page equals its page total.
                        if (Page != TotalPage) {
                            pageid++;
                            callItemApi();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                try {
                    lastItem = firstVisibleItem + visibleItemCount;
                    totalItemCounts = totalItemCount;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same end-of-scroll paging as the list view, applied to the grid.
        lstitem.setOnScrollListener(new AbsListView.OnScrollListener() {
            int lastItem, totalItemCounts;

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                try {
                    if (lastItem == totalItemCounts) {
                        Log.i("this is", "last child of listview...");
                        Page = item_main_obj.getPage();
                        TotalPage = item_main_obj.getTotalPages();
                        TotalRecord = item_main_obj.getTotalRecords();
                        if (Page != TotalPage) {
                            pageid++;
                            callItemApi();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                try {
                    lastItem = firstVisibleItem + visibleItemCount;
                    totalItemCounts = totalItemCount;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void callFilterData() {
        // A logged-in user is identified by the stored LOGINID, anyone else by the device id; both
        // are sent as user_id.
        if (session.isUserLoggedIn()) {
            filter_data_api = ConstantDemo.MainApi + "item_data&user_id=" + session.get_single_pref_data("LOGINID") + "&category_id=" + catid + "&sub_category_id=" + subcatid;
        } else {
            filter_data_api = ConstantDemo.MainApi + "item_data&user_id=" + OtherFunctionCall.deviceid(Item_activity.this) + "&category_id=" + catid + "&sub_category_id=" + subcatid;
        }
        // The request runs on a background thread and its reply is parsed in AsynctaskFilderData.
        new AsynctaskFilderData().execute(filter_data_api);
    }

    /**
     * Last item URL built by callItemApi.
     */
    String item_url = "";
    /**
     * 0 during the opening load and set to 1 by the filter and price buttons; it picks how an
     * empty first page is reported.
     */
    int itemNotFound = 0;

    @SuppressLint("LongLogTag")
    private void callItemApi() {

        // Brand, disease, usage type and search text are URL-encoded as UTF-8, while the ids, page
        // and price bounds go in as they are; with no filters set the URL carries empty values
        // such as "&brand=&disease=&min=&max=".
        if (session.isUserLoggedIn()) {
            try {
                item_url = ConstantDemo.MainApi + "item&user_id=" + session.get_single_pref_data("LOGINID")
                        + "&category_id=" + catid + "&sub_category_id=" + subcatid + "&page=" + pageid
                        + "&brand=" + URLEncoder.encode(ConstantDemo.str_brand, "UTF-8")
                        + "&disease=" + URLEncoder.encode(ConstantDemo.str_disease, "UTF-8")
                        + "&min=" + MinValue + "&max=" + MaxValue
                        + "&usage_type=" + URLEncoder.encode(ConstantDemo.str_GenderType, "UTF-8")
                        + "&search=" + URLEncoder.encode(search_text, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                item_url = ConstantDemo.MainApi + "item&user_id=" + OtherFunctionCall.deviceid(Item_activity.this)
                        + "&category_id=" + catid + "&sub_category_id=" + subcatid + "&page=" + pageid
                        + "&brand=" + URLEncoder.encode(ConstantDemo.str_brand, "UTF-8")
                        + "&disease=" + URLEncoder.encode(ConstantDemo.str_disease, "UTF-8")
                        + "&min=" + MinValue + "&max=" + MaxValue + "&usage_type="
                        + URLEncoder.encode(ConstantDemo.str_GenderType, "UTF-8")
                        + "&search=" + URLEncoder.encode(search_text, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The reply is parsed in AsynctaskItemData, which decides whether to create, append or
        // report.
        new AsynctaskItemData().execute(item_url);
    }

    private void setContent() {
        // Looks up the two item views and the three buttons that setCode wires.
        lstitem = (GridView) findViewById(R.id.lstitem);
        txtfilter = (ImageView) findViewById(R.id.txtfilter);
        txtprice = (ImageView) findViewById(R.id.txtprice);
        lstlistitem = (ListView) findViewById(R.id.lstlistitem);
        txtlist = (ImageView) findViewById(R.id.txtlist);
    }

    /* shows a message dialog that closes this activity when OK is pressed */
    public void ShowAlertMessageClose(String title, String new_message, Context context) {
        try {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context, R.style.DialogStyle);
            builder.setTitle(title);
            builder.setMessage(new_message);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Closing here leaves the screen when the opening load finds no items.
                    finish();
                }
            });
            android.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the filter options and price bounds on a background thread, showing the progress
     * indicator meanwhile.
     */
    class AsynctaskFilderData extends AsyncTask<String, Void, String> {
        String strjObjlogin = "";
        Integer success = -1;
        String message = "";

        protected void onPreExecute() {
            super.onPreExecute();
            try {
                showProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @SuppressLint("LongLogTag")
        @Override
        protected String doInBackground(String... arg0) {
            try {
                String url = arg0[0];
                JsonString_fun jsonfun = new JsonString_fun();
                // An empty reply skips parsing, leaving filter_data_obj as it was.
                strjObjlogin = jsonfun.makeHttpRequest(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!strjObjlogin.equalsIgnoreCase("")) {
                final GsonBuilder gsonb = new GsonBuilder();
                // Only fields marked with Gson's Expose annotation are read from the JSON.
                gsonb.excludeFieldsWithoutExposeAnnotation();
                final Gson gson = gsonb.create();
                try {
                    filter_data_obj = gson.fromJson(strjObjlogin, FilterRecord.class);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        Log.e("Exception", "" + e);
                        // A reply that does not parse leaves no filter options, which keeps the
                        // filter button inert.
                        filter_data_obj = null;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        Log.e("next Exception", "" + e1);
                    }
                }
            }
            try {
                // Copies the price bounds for the price dialog; with filter_data_obj null the
                // exception is caught and the bounds keep their previous values.
                min_item_price = filter_data_obj.getMin();
                max_item_price = filter_data_obj.getMax();
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                }
            }
            return strjObjlogin;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Hides the progress indicator whether or not the filter data arrived.
                hideProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /* get All item List data from the server*/
    class AsynctaskItemData extends AsyncTask<String, Void, String> {
        /**
         * Raw reply text; stays empty if the request throws.
         */
        String strjObjlogin = "";
        /**
         * Stays -1 unless this reply parsed, which sends onPostExecute to the message branch.
         */
        Integer success = -1;
        String message = "";
        /* this response as parsed; null when the request or the parse failed */
        ItemMainObjGetset page_obj = null;

        protected void onPreExecute() {
            super.onPreExecute();
            try {
                showProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @SuppressLint("LongLogTag")
        @Override
        protected String doInBackground(String... arg0) {
            try {
                String url = arg0[0];
                JsonString_fun jsonfun = new JsonString_fun();
                strjObjlogin = jsonfun.makeHttpRequest(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!strjObjlogin.equalsIgnoreCase("")) {
                final GsonBuilder gsonb = new GsonBuilder();
                gsonb.excludeFieldsWithoutExposeAnnotation();
                final Gson gson = gsonb.create();
                try {
                    // The shared field is replaced only when the parse succeeds, so the scroll
                    // listeners keep the last good page counters.
                    item_main_obj = gson.fromJson(strjObjlogin, ItemMainObjGetset.class);
                    page_obj = item_main_obj;
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        Log.e("Exception", "" + e);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        Log.e("next Exception", "" + e1);
                    }
                }
            }
            try {
                success = page_obj.getStatus();
                message = page_obj.getMessage();
            } catch (Exception e) {
                Log.e("e", "" + e);
            }
            return strjObjlogin;
        }

        @Override
        protected void onPostExecute(String result) {
            // Hides the progress indicator before the result is handled.
            hideProgress();
            try {
                // Status 1 means the reply carries records to show; any other status, or a failed
                // parse, goes to the message branch.
                if (success == 1) {
                    item_record_arr = item_main_obj.getRecord();
                    try {
                        if (flag) {
                            //if the array list is null then set the adapter
                            if (itemadapter == null) {
                                // On the first page the running list is the page's own list; later
                                // pages are appended to it with addAll.
                                Extraitem_record_arr = item_record_arr;
                                itemadapter = new Adapter_item(Item_activity.this, item_record_arr, Item_activity.this);
                                lstitem.setAdapter(itemadapter);
                            } else {
                                //if the array list is already set the all list then refres the adapter when new item list has found
                                Extraitem_record_arr.addAll(item_record_arr);
                                itemadapter.refresAdapter(Extraitem_record_arr);
                            }
                        } else if (!flag) {
                            // Same create-or-append rule for the list view.
                            if (itemadapter_list == null) {
                                try {
                                    Extraitem_record_arr = item_record_arr;
                                    itemadapter_list = new Adapter_item_list(Item_activity.this, item_record_arr, Item_activity.this);
                                    lstlistitem.setAdapter(itemadapter_list);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Extraitem_record_arr.addAll(item_record_arr);
                                itemadapter_list.refresAdapter(Extraitem_record_arr);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // itemNotFound is 0 only for the opening load, so an empty first page
                            // there closes the activity on OK; after the filter or price button
                            // has set it to 1, the message shows without closing. Failed later
                            // pages show nothing and are asked for again at the next scroll.
                            if (itemNotFound == 0) {
                                if (pageid == 1) {
                                    ShowAlertMessageClose("MESSAEGE", message, Item_activity.this);
                                }
                            } else if (itemNotFound == 1) {
                                if (pageid == 1) {
                                    DialogUtils.getInstance().showAlertDialog("MESSAEGE", message, Item_activity.this);
                                }
                            }
                        }
                    });
                    // Undoes the scroll listener's increment; for example a failed page 3 leaves
                    // pageid at 2, so the next increment asks for 3 again.
                    if (pageid > 1) pageid--;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records from the latest reply only; Extraitem_record_arr holds every page loaded so far and
     * is what both adapters display.
     */
    List<Record> item_record_arr = new ArrayList<>();
    private List<Record> Extraitem_record_arr;

    /**
     * The filter screen reports a new selection with result code 2 and non-null data; the request
     * code itself is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == 2) {
                // Resets paging and clears the adapters so the reply builds new ones, using the
                // shared brand, disease and usage strings as they stand now.
                pageid = 1;
                itemadapter = null;
                itemadapter_list = null;
                Extraitem_record_arr = null;
                item_record_arr = null;
                // Brings flag back in line with the visible mode, so the reply fills the adapter
                // that is on screen.
                if (raw_Type.equalsIgnoreCase("List")) {
                    flag = false;
                } else if (raw_Type.equalsIgnoreCase("Grid")) {
                    flag = true;
                }
                callItemApi();
            }
        }
    }

    /**
     * Public entry point that runs callCartCount.
     */
    public void callcaerwishCount() {
        callCartCount();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Empties the three shared selection maps so the next filter screen starts without this
        // screen's choices.
        ConstantDemo.brand_str_array = new HashMap<>();
        ConstantDemo.str_disease_array = new HashMap<>();
        ConstantDemo.str_usagetype_array = new HashMap<>();
        finish();
    }

    @Override
    protected void onResume() {
        // Refreshes the cart count and redraws the current view with every loaded page; before the
        // first reply the adapter is null and the exception is caught.
        super.onResume();
        try {
            callCartCount();
            if (flag) {
                itemadapter.refresAdapter(Extraitem_record_arr);
            } else if (!flag) {
                itemadapter_list.refresAdapter(Extraitem_record_arr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            callCartCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
