/*
 * Builds the rows of a weight dialog, where each Weight shows its name and one line per sub weight
 * with moq, price, weight and a quantity EditText. Typing a quantity stores the raw text in
 * quntity_value and drops that sub weight's old entry from the shared cart_array. The entry is
 * added back only when the quantity is at least the moq; a smaller quantity instead marks the id
 * in quntity_no_valid_map. After each edit, and whenever a line is built, add_cart_api is rebuilt
 * from cart_array with the login id or the device id, or cleared when the cart is empty. Focus
 * handling of the quantity fields is delegated to Description_Activity.
 */
package com.ralvanix.hakeemchichi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.activitymain.Description_Activity;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.OtherFunctionCall;
import com.ralvanix.hakeemchichi.gettersetter.SubWeight;
import com.ralvanix.hakeemchichi.gettersetter.Weight;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * Weight Adapter Dailog Class for Responsible to set Weight value
 * and also Quantity edit text with validation
 */

public class Weight_Adapter_Dialog extends BaseAdapter {

    /**
     * Used for the inflater, the session, the input method service and the device id.
     */
    Context contex;
    /**
     * Receives focus requests through setfocusproper.
     */
    Description_Activity activity;
    List<Weight> weight_arr;

    /**
     * Overwritten on each getView call with the current row's sub weights.
     */
    List<SubWeight> sub_weight_arr = null;
    LayoutInflater inflater;

    /**
     * Filled from the LOGINID preference each time the URL is rebuilt for a logged in session.
     */
    String userid = "";
    /**
     * Empty while cart_array is empty; otherwise the full add_to_cart request URL for every valid
     * quantity across all rows.
     */
    public String add_cart_api = "";
    boolean textFocus = false;

    /**
     * Shared by every row and position; holds one {"id","qty"} object per sub weight whose entered
     * quantity reached its moq.
     */
    final JsonArray cart_array = new JsonArray();
    /**
     * Keyed and valued by sub weight id; an id is present while its entered quantity is below its
     * moq.
     */
    public final HashMap<String, String> quntity_no_valid_map = new HashMap<String, String>();
    /**
     * Last raw text typed per sub weight id, including empty or invalid text, used to refill the
     * field when its row is inflated again.
     */
    public final HashMap<String, String> quntity_value = new HashMap<String, String>();
    UserSessionManager session;

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    public Weight_Adapter_Dialog(Context description_activity,
                                 List<Weight> weight_arr1, Description_Activity description_activity1) {
        contex = description_activity;
        weight_arr = weight_arr1;
        // Built on the application context, not on the passed context.
        session = new UserSessionManager(contex.getApplicationContext());

        this.activity = description_activity1;

    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public int getCount() {
        // One row per Weight in the list given to the constructor.
        return weight_arr.size();
    }

    @Override
    public Object getItem(int posi) {
        // Returns the position, not the Weight.
        return posi;
    }

    @Override
    public long getItemId(int posi) {
        return posi;
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    /**
     * Override getView method and Called Dynamic Weight Creator
     * Method
     * @param position
     * @param convertView
     * @param parent
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        try {

            inflater = (LayoutInflater) contex
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // convertView is ignored, so every call builds a new row; typed quantities survive
            // only through quntity_value.
            view = inflater.inflate(R.layout.raw_weight_dialog, parent, false);

            final TextView txtweightname = (TextView) view
                    .findViewById(R.id.txtweightname);

            LinearLayout linear_weight_raw = (LinearLayout) view
                    .findViewById(R.id.linear_weight_raw);

            txtweightname.setText(weight_arr.get(position).getName());

            // A null sub weight list leaves the row with just the weight name.
            sub_weight_arr = weight_arr.get(position).getSubWeight();

            if (sub_weight_arr != null) {

                for (int i = 0; i < sub_weight_arr.size(); i++) {
                    final int fixposi = i;
                    try {

                        final String subweight_id = sub_weight_arr.get(i)
                                .getId();
                        final String moq = sub_weight_arr.get(i).getMoq();
                        final String price = sub_weight_arr.get(i)
                                .getItemPrice();
                        final String weight = sub_weight_arr.get(i)
                                .getWeight();

                        final String measurement = sub_weight_arr.get(i)
                                .getWMeasurement();

                        try {

                            Dynamic_weight_text_addcart_dialog(fixposi,
                                    subweight_id, moq, price, weight,
                                    measurement, linear_weight_raw);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            // A row that fails to build is returned as null.
            view = null;
        }

        return view;

    }

    private boolean check(int id) {
        boolean status = true;

        return status;
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    /**
     * Dynamic Weight Text Add LayoutInflater ( Dailog
     * raw_addcart_powder_text_dynamic) with a quantity field that
     * keeps the cart meta and the add to cart url up to date
     * @param powder_qty_str
     * @param powder_price_str
     * @param powder_weight_str
     */
    @SuppressLint("InflateParams")
    private void Dynamic_weight_text_addcart_dialog(int posi,
                                                    String subweight_id, String powder_qty_str,
                                                    String powder_price_str, String powder_weight_str,
                                                    String measurement, LinearLayout linearweight_pow) {

        View DynamicView = null;
        try {

            final String powder_qty_str_1 = powder_qty_str;
            final String powder_price_str_1 = powder_price_str;
            final String powder_weight_str_1 = powder_weight_str;
            final String powder_Measurement_str_1 = measurement;

            // Inflated without a parent; an exception anywhere in this method is printed and the
            // line is simply not added.
            DynamicView = inflater.inflate(
                    R.layout.raw_addcart_powder_text_dynamic, null, false);

            final LinearLayout linearWeight_pow_Main = DynamicView
                    .findViewById(R.id.linearWeight_pow_Main);

            final TextView txtpow_qty = DynamicView
                    .findViewById(R.id.txtpow_qty);
            final TextView txtpow_price = DynamicView
                    .findViewById(R.id.txtpow_price);
            final TextView txtpow_weight = DynamicView
                    .findViewById(R.id.txtpow_weight);
            final EditText edt_qty = DynamicView
                    .findViewById(R.id.edt_qty);

            // Focus is requested from the activity before the listener exists, so this call cannot
            // trigger the cart logic.
            setfocusproper(edt_qty);

            try {

                // The text is restored before the TextWatcher is attached, so restoring it does
                // not re-run validation; the cursor is put at the end, e.g. after "12" at index 2.
                if (quntity_value.containsKey(subweight_id)) {
                    edt_qty.setText(quntity_value
                            .get(subweight_id));
                    edt_qty.setSelection(quntity_value.get(
                            subweight_id).length());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            txtpow_qty.setText(powder_qty_str_1);
            txtpow_price.setText(powder_price_str_1);
            txtpow_weight.setText(powder_weight_str_1 + " "
                    + powder_Measurement_str_1);

            // One object per inflated line, reused on every edit of this field; addProperty
            // overwrites id and qty, so each valid edit re-adds the same object with the new
            // quantity.
            final JsonObject json_obj = new JsonObject();

            edt_qty.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence charSequence,
                                          int start, int i1, int i2) {

                }

                @Override
                public void beforeTextChanged(
                        CharSequence charSequence, int start,
                        int count, int after) {

                }

                @Override
                @SuppressLint("NewApi")
                public void afterTextChanged(Editable editable) {

                    try {

                        String str_qty = edt_qty.getText()
                                .toString();

                        // Stored before any check, so an empty or too-small value is still
                        // restored when the row is rebuilt.
                        quntity_value.put(subweight_id, str_qty);

                        // drop the previous cart entry of this sub weight
                        try {

                            // Entries whose id matches this sub weight, ignoring case, are removed
                            // first, so clearing the field or entering too small a quantity takes
                            // the item out of the cart.
                            for (int i = 0; i < cart_array.size(); i++) {

                                JsonObject obj = cart_array
                                        .get(i)
                                        .getAsJsonObject();

                                String id = obj.get("id")
                                        .getAsString();
                                if (id.equalsIgnoreCase(""
                                        + subweight_id)) {
                                    cart_array.remove(obj);

                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Empty text adds nothing and clears any invalid mark for this id.
                        if (!str_qty.equalsIgnoreCase("")) {
                            try {

                                // Non-numeric text or moq makes parseInt throw; the exception is
                                // printed and the id is neither added nor marked invalid, though
                                // its old entry is already gone.
                                int qty = Integer
                                        .parseInt(str_qty);

                                int av_qty = Integer
                                        .parseInt(powder_qty_str_1);

                                // The quantity must be at least the moq: with moq "5", typing "3"
                                // marks the id invalid and typing "5" adds {"id":id,"qty":"5"}.
                                if (av_qty <= qty) {

                                    json_obj.addProperty(
                                            "id",
                                            subweight_id);
                                    json_obj.addProperty(
                                            "qty",
                                            str_qty);
                                    cart_array.add(json_obj);
                                    if (quntity_no_valid_map
                                            .containsKey(subweight_id)) {
                                        quntity_no_valid_map
                                                .remove(subweight_id);
                                    }

                                } else {
                                    quntity_no_valid_map
                                            .put(subweight_id,
                                                    subweight_id);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {

                            if (quntity_no_valid_map
                                    .containsKey(subweight_id)) {
                                quntity_no_valid_map
                                        .remove(subweight_id);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Rebuilt after every edit, whatever branch ran above, so add_cart_api always
                    // reflects the current cart_array.
                    if (cart_array.size() != 0) {

                        if (session
                                .isUserLoggedIn()) {

                            userid = session
                                    .get_single_pref_data("LOGINID");

                            try {
                                // cart_array is turned into JSON text and then URL-encoded as
                                // UTF-8, e.g. [{"id":"7","qty":"5"}]; user_id and item_id are
                                // appended without encoding.
                                add_cart_api = ConstantDemo.MainApi
                                        + "add_to_cart&user_id="
                                        + userid
                                        + "&item_id="
                                        + ConstantDemo.item_Id_desc
                                        + "&cart_meta="
                                        + URLEncoder.encode(
                                        ""
                                                + cart_array,
                                        "UTF-8");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            try {

                                // Without a logged in session the value from
                                // OtherFunctionCall.deviceid is sent as user_id.
                                add_cart_api = ConstantDemo.MainApi
                                        + "add_to_cart&user_id="
                                        + OtherFunctionCall
                                        .deviceid(contex
                                                .getApplicationContext())
                                        + "&item_id="
                                        + ConstantDemo.item_Id_desc
                                        + "&cart_meta="
                                        + URLEncoder.encode(
                                        ""
                                                + cart_array,
                                        "UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        // An empty cart clears the URL and asks the activity to move focus to this
                        // field.
                        add_cart_api = "";
                        setfocusproper(edt_qty);
                    }
                }
            });

            // Repeats the rebuild when a line is built, so add_cart_api matches the cart even
            // before anything is typed in this field.
            if (cart_array.size() != 0) {

                if (session.isUserLoggedIn()) {

                    userid = session
                            .get_single_pref_data("LOGINID");

                    try {
                        add_cart_api = ConstantDemo.MainApi
                                + "add_to_cart&user_id=" + userid + "&item_id="
                                + ConstantDemo.item_Id_desc + "&cart_meta="
                                + URLEncoder.encode("" + cart_array, "UTF-8");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    try {
                        add_cart_api = ConstantDemo.MainApi
                                + "add_to_cart&user_id="
                                + OtherFunctionCall.deviceid(contex
                                .getApplicationContext())
                                + "&item_id=" + ConstantDemo.item_Id_desc
                                + "&cart_meta="
                                + URLEncoder.encode("" + cart_array, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            } else {
                add_cart_api = "";
                setfocusproper(edt_qty);
            }

            // Adds the view found by the id linearWeight_pow_Main to the row container, one per
            // sub weight in list order.
            linearweight_pow.addView(linearWeight_pow_Main);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts its work with zero delay to a Handler bound to the calling thread's Looper, so it must
     * be called on a thread that has one and runs after the current message; it then focuses the
     * field, shows the keyboard implicitly and moves the cursor to the end.
     */
    public void showSoftKeyboard(final EditText edt_qty) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    edt_qty.setGravity(Gravity.START|Gravity.LEFT);
                    edt_qty.requestFocus();
                    InputMethodManager mgr = (InputMethodManager) contex
                            .getApplicationContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    mgr.showSoftInput(edt_qty,
                            InputMethodManager.SHOW_IMPLICIT);
                    edt_qty.setSelection(edt_qty.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 0);

    }

    /**
     * Uses the view's window token, so the view must be attached to a window.
     */
    public void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) contex
                .getApplicationContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        // HIDE_IMPLICIT_ONLY leaves a keyboard the user opened explicitly up.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Replaces any focus listener on the field; when the field gains focus while empty, it
     * requests focus for that same field again.
     */
    public void setValidateAction(final EditText edit_action) {
        edit_action.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (edit_action.getText().length() == 0)
                        edit_action.requestFocus();
                }
            }
        });
    }

    /**
     * Hands the field to Description_Activity.setfocusfirstedittext, which decides how focus is
     * applied.
     */
    public void setfocusproper(EditText edt) {

        activity.setfocusfirstedittext(edt);
    }

}
