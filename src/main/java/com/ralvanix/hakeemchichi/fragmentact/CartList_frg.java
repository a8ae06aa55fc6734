/*
 * Shows the cart in a fragment that must be hosted by MainActivityCommon. onCreateView binds the
 * views, wires the order button and starts AsynctaskCartList. That task's result rebuilds the
 * rows, totals and ConstantDemo.cartIdList, then refreshes the host's cart badge. A member's order
 * goes through AddressList_ordernow_activity; a result code of 2 then swaps the cart for a WebView
 * payment page built from cartIdList and ConstantDemo.addressId.
 */
package com.ralvanix.hakeemchichi.fragmentact;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.activitymain.AddressList_ordernow_activity;
import com.ralvanix.hakeemchichi.activitymain.Description_Activity;
import com.ralvanix.hakeemchichi.activitymain.MainActivityCommon;
import com.ralvanix.hakeemchichi.adapter.Cart_Weight_Adapter;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.GsonpojoClass;
import com.ralvanix.hakeemchichi.constantclass.OtherFunctionCall;
import com.ralvanix.hakeemchichi.gettersetter.CartRecord;
import com.ralvanix.hakeemchichi.gettersetter.GetCartListMainResponce;
import com.ralvanix.hakeemchichi.jsonreleted.JsonString_fun;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;
import com.squareup.picasso.Picasso;

/**
 * The cart of the member (LOGINID) or the guest (device id): one row per cart line with its
 * weights, the totals and the order button. ConstantDemo.cartIdList holds the shown cart ids.
 */
public class CartList_frg extends BaseFragment {
    /**
     * Set first, because setContent and the return value both use it.
     */
    View rootView;
    MainActivityCommon activity;
    UserSessionManager session;
    String cartlist_api = "";
    LinearLayout linearcart, linearcartlist;
    TextView txtcartempty, txtcartsubprice, txtcartshipping, txtcartgrandqty, txtcartgrandprice;
    Button btncartorder;
    WebView webcartpayment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cart_list, container, false);
        // Views are looked up before the button listener is attached, since btncartorder comes
        // from this lookup.
        setContent();
        // The cast requires the host to be MainActivityCommon, whose callCartCount is used after
        // each load.
        activity = (MainActivityCommon) getActivity();
        session = new UserSessionManager(activity);
        btncartorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (session.isUserLoggedIn()) {
                    // Request code 2; onActivityResult branches on the result code alone.
                    startActivityForResult(new Intent(activity, AddressList_ordernow_activity.class), 2);
                } else {
                    // Description_Activity opens its cart address dialog for this extra
                    Intent i = new Intent(activity, Description_Activity.class);
                    i.putExtra("CART_PROCEDE", "CART_PROCEDE");
                    startActivity(i);
                }
            }
        });
        callCartListApi();
        return rootView;
    }

    private void setContent() {
        linearcart = (LinearLayout) rootView.findViewById(R.id.linearcart);
        linearcartlist = (LinearLayout) rootView.findViewById(R.id.linearcartlist);
        txtcartempty = (TextView) rootView.findViewById(R.id.txtcartempty);
        txtcartsubprice = (TextView) rootView.findViewById(R.id.txtcartsubprice);
        txtcartshipping = (TextView) rootView.findViewById(R.id.txtcartshipping);
        txtcartgrandqty = (TextView) rootView.findViewById(R.id.txtcartgrandqty);
        txtcartgrandprice = (TextView) rootView.findViewById(R.id.txtcartgrandprice);
        btncartorder = (Button) rootView.findViewById(R.id.btncartorder);
        webcartpayment = (WebView) rootView.findViewById(R.id.webcartpayment);
    }

    /**
     * Loads the cart list; Cart_Weight_Adapter calls it again after a quantity change.
     */
    public void callCartListApi() {
        // Uses the same user_id rule as the host's cart count: LOGINID for members, the device id
        // for guests.
        if (session.isUserLoggedIn()) {
            cartlist_api = ConstantDemo.MainApi + "add_to_cart_list&user_id="
                    + session.get_single_pref_data("LOGINID");
        } else {
            cartlist_api = ConstantDemo.MainApi + "add_to_cart_list&user_id="
                    + OtherFunctionCall.deviceid(activity);
        }
        new AsynctaskCartList().execute(cartlist_api);
    }

    /**
     * The address list returns 2 on continue; the payment page for the cart then opens here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            // cart_id carries the comma-joined ids from the last list load, for example "12,15",
            // and PaymentApi is followed directly by the user id.
            String order_save_adress_api = ConstantDemo.PaymentApi + session.get_single_pref_data("LOGINID") + "&payment_type=2&" + "type=1&" + "cart_id=" + ConstantDemo.cartIdList + "&" + "address_id=" + ConstantDemo.addressId;
            // The cart views are hidden so the payment page fills the fragment.
            linearcart.setVisibility(View.GONE);
            webcartpayment.setVisibility(View.VISIBLE);
            // A plain WebViewClient keeps page navigation inside this WebView instead of handing
            // it to a browser.
            webcartpayment.setWebViewClient(new WebViewClient());
            webcartpayment.getSettings().setJavaScriptEnabled(true);
            webcartpayment.loadUrl(order_save_adress_api);
        }
    }

    class AsynctaskCartList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                showProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            JsonString_fun jsonfun = new JsonString_fun();
            // Runs off the main thread; the raw response string is parsed in onPostExecute.
            return jsonfun.makeHttpRequest(args[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                hideProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stays null when the response is null or cannot be parsed, which leads to the
            // empty-cart branch below.
            GetCartListMainResponce cartlist_obj = null;
            try {
                cartlist_obj = (GetCartListMainResponce) GsonpojoClass.jsonToPojo(result, GetCartListMainResponce.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Rows and ids are cleared before rebuilding, so reloads after a quantity change do
            // not stack duplicate rows or ids.
            linearcartlist.removeAllViews();
            ConstantDemo.cartIdList = "";
            if (cartlist_obj != null && cartlist_obj.getCartRecord() != null && cartlist_obj.getCartRecord().size() != 0) {
                for (CartRecord cartRecord : cartlist_obj.getCartRecord()) {
                    // comma-joined cart ids, as the payment page's cart_id takes them
                    ConstantDemo.cartIdList += (ConstantDemo.cartIdList.equals("") ? "" : ",") + cartRecord.getCartId();
                    try {
                        // The row is built detached and added later. Its weights are inflated one
                        // by one through the adapter into a LinearLayout rather than shown in a
                        // list view.
                        View row = LayoutInflater.from(activity).inflate(R.layout.cart_list_row, linearcartlist, false);
                        ((TextView) row.findViewById(R.id.txtcartname)).setText(cartRecord.getName());
                        ((TextView) row.findViewById(R.id.txtcartitemno)).setText(cartRecord.getItemNo());
                        ((TextView) row.findViewById(R.id.txtcartprice)).setText("Qty : " + cartRecord.getTotalqty() + "   Price : " + cartRecord.getTotalprice());
                        LinearLayout linearcartweight = (LinearLayout) row.findViewById(R.id.linearcartweight);
                        // The fragment is passed in so the weight adapter can call callCartListApi
                        // after a change.
                        Cart_Weight_Adapter weightadapter = new Cart_Weight_Adapter(activity, cartRecord.getWeight(), cartRecord.getCartId(), CartList_frg.this);
                        for (int i = 0; i < weightadapter.getCount(); i++) {
                            linearcartweight.addView(weightadapter.getView(i, null, linearcartweight));
                        }
                        // The row is added before the image load, so if the image list is empty,
                        // get(0) throws and the row stays without a picture.
                        linearcartlist.addView(row);
                        Picasso.with(activity.getApplicationContext())
                                .load(ConstantDemo.ItemImageUrl + cartRecord.getImage().get(0).getImage500x500())
                                .into((ImageView) row.findViewById(R.id.imgcartitem));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The totals come from the response as they are; none are computed here.
                txtcartsubprice.setText("Sub Total : " + cartlist_obj.getSubprice());
                txtcartshipping.setText("Shipping Charge : " + cartlist_obj.getShippingCharge());
                txtcartgrandqty.setText("Total Qty : " + cartlist_obj.getGrandqty());
                txtcartgrandprice.setText("Grand Total : " + cartlist_obj.getGrandprice());
                linearcart.setVisibility(View.VISIBLE);
                txtcartempty.setVisibility(View.GONE);
            } else {
                linearcart.setVisibility(View.GONE);
                txtcartempty.setVisibility(View.VISIBLE);
            }
            // The host's badge is refreshed after every load, including an empty cart.
            activity.callCartCount();
        }
    }
}
