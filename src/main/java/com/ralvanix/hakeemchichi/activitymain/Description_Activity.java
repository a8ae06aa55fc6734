/*
 * Shows one product from a Record that arrives as JSON in the launching intent, and lets the user
 * toggle the wishlist, share a link, check delivery by pincode, add to the cart or buy now.
 * onCreate binds the views first (setContent) and then runs setCode. setCode parses the intent
 * (getData), fills the page (setData, which also starts the country fetch), builds the image
 * slider and wires the listeners. Each network call is an AsyncTask subclass: doInBackground
 * stores status and message in that task's own fields, and onPostExecute acts on them on the main
 * thread. Guest checkout goes through an address dialog whose country spinner reads arrayList1,
 * while logged-in buy-now goes through an address-list screen and onActivityResult. Every checkout
 * path ends by loading a payment URL into webpayment in place of the scrolling detail view, and
 * wishlist state is shared through the static ConstantDemo.alreadyFevcont map.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.adapter.Weight_Adapter;
import com.ralvanix.hakeemchichi.adapter.Weight_Adapter_Dialog;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.DialogUtils;
import com.ralvanix.hakeemchichi.constantclass.GsonpojoClass;
import com.ralvanix.hakeemchichi.constantclass.OtherFunctionCall;
import com.ralvanix.hakeemchichi.gettersetter.CartRecord;
import com.ralvanix.hakeemchichi.gettersetter.Disease;
import com.ralvanix.hakeemchichi.gettersetter.HomeOurProduct;
import com.ralvanix.hakeemchichi.gettersetter.Image;
import com.ralvanix.hakeemchichi.gettersetter.Record;
import com.ralvanix.hakeemchichi.gettersetter.Weight;
import com.ralvanix.hakeemchichi.jsonreleted.JSONObject_Fun;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The page-change and slider-click callbacks below are empty. The activity implements them so it
 * can be handed to the slider as its own listener in Item_getImageSliderValue.
 */
public class Description_Activity extends MainActivityCommon implements ViewPagerEx.OnPageChangeListener, BaseSliderView.OnSliderClickListener {
    private LayoutInflater inflater;
    /**
     * Country chosen in an address dialog's spinner. It is set to "" when the "Select Country"
     * placeholder is picked, and the submit validation rejects "".
     */
    private String countoryname;
    private SliderLayout mDemoSlider;
    private WebView webpayment;
    private RelativeLayout relativewebview;
    private Spinner spinnercountry;
    private ArrayAdapter<String> adp;
    /**
     * Spinner source for both address dialogs. It starts empty and is replaced by
     * AsynctaskCountry, so a dialog opened before that task finishes binds to the older, empty
     * list.
     */
    private ArrayList<String> arrayList1 = new ArrayList<>();
    /**
     * Most recently opened add-to-cart or buy-now dialog. AsynctaskAddToCart dismisses whichever
     * dialog this holds when the server accepts the item.
     */
    private Dialog dialogDup;
    private LinearLayout linearaddress,linearzipcode,linearzipcodedialog;
    private JSONArray country_record_array;
    private TextView txtsettext;
    /**
     * Mirrors the email field of whichever address dialog is open, updated only by its
     * TextWatcher. Because it is a field, a value typed in one dialog carries into the next one
     * until the email field there is edited.
     */
    String emailaddress_str = "";
    private EditText edtzip,edtzipdialog;
    private ScrollView scrolluptoDown;
    /**
     * Request code passed with the WRITE_EXTERNAL_STORAGE permission request in requestPermission.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private EditText edtCheckAvailabilitydescdialog;
    private ImageView imgwishlistdesc;
    private String wishlist_api;
    UserSessionManager session;

    Button btncheck;
    EditText edtCheckAvailability;

    TextView txtitemDeliverySuccessOrNot;
    private TextView txtitemDeliverySuccessOrNotInDesc_Dailog;

    LinearLayout btnaddtocart;
    private LinearLayout btnbuynow;
    RelativeLayout btnaddtocart1;
    // en-tv content
    TextView txtitem_no, txtname, txtdosage, txtpacking, txtbrand_name, txttotal_available_qty, txtprocess;
    String emailaddress_str1="";
    // array
    Record recordItem_array;

    /**
     * Last pincode URL built. The page button and both dialog buttons all overwrite this one field
     * before starting their task.
     */
    String check_availability_api;
    // array getter setter
    CartRecord cartrecord_array;
    HomeOurProduct homeOurProduct;
    public List<Disease> disease_arr;
    /**
     * Weight options of the product. They are shared by the page list adapter and by the adapter
     * that each add-to-cart or buy-now dialog creates.
     */
    List<Weight> weight_arr;
    HomeOurProduct home_our_product;
    private LinearLayout lineardescription;

    // string
    String dosage = "", packing = "", brandName = "", process = "", description = "", item_name = "", item_id = "";
    String imageid = "", imagePath = "";
    /**
     * Cart id returned by AsynctaskAddToCartInBuyNow. It is used in the guest buy-now payment URL
     * and in the logged-in URL built in onActivityResult, and it keeps its previous value if a
     * response lacks "cart_id".
     */
    String cart_id = "";

    LinearLayout lineardisease, linearwaight;
    // web-view
    private WebView webview;
    WebView webdescription;

    /**
     * Images keyed by image id. A duplicate id overwrites the earlier entry, so it yields one
     * slide, and slides follow HashMap key order rather than server order.
     */
    HashMap<String, Image> url_Image_Array_slider = new HashMap<>();
    // adapter
    Weight_Adapter adapter_weight;
    Weight_Adapter_Dialog adapter_weight_dialog;
    // listview
    ListView lstweight;
    private String item_str = "";

    private String usage_type = "";
    private TextView txtusage_type;
    /**
     * Wishlist flag as a string, "1" for filled and anything else for empty. It is seeded from the
     * record in setData and then flipped by the wishlist click handler.
     */
    private String str_wishlistStatus = "";

    private String itemimage = "";
    private String item_share_link = "";
    /**
     * Wishlist-removal URL, rebuilt on every removal tap before AsynctaskDeleteFevlist runs.
     */
    private String DeleteFevUrl = "";
    private ImageView shareimg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The inflater is fetched before the layout is set because the dynamic row helpers use it
        // to inflate rows into containers of this layout.
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Layout-taking onCreate overload from MainActivityCommon. It must run before setContent,
        // because findViewById only finds views after the layout is set.
        onCreate(savedInstanceState,R.layout.activity_description_activity_main);
        back_button_set();
        setContent();
        // setCode reads the view fields that setContent just bound, so the two calls cannot swap
        // order.
        setCode();
    }

    /**
     * Order matters. getData must fill recordItem_array and item_id before setData and the slider
     * read them, and the listeners are attached last so they capture a fully populated page.
     */
    private void setCode() {
        CatePosi = 1;
        session = new UserSessionManager(getActivityObj());
        getData();
        hideSoftKeyboard(edtCheckAvailability);
        setData();
        Item_getImageSliderValue();
        // The wishlist icon is hidden for guests, so in practice only logged-in users reach the
        // click handler below, even though it also builds guest URLs from the device id.
        if (session.isUserLoggedIn()) {
            imgwishlistdesc.setVisibility(View.VISIBLE);
        } else {
            imgwishlistdesc.setVisibility(View.GONE);
        }
        btnaddtocart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCartDialogShow();
            }
        });

        btnbuynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTobuynowDialogShow();
            }
        });

        // Toggles the wishlist optimistically: the icon, str_wishlistStatus and
        // ConstantDemo.alreadyFevcont change at once, before the server answers. The server
        // response only refreshes the cart/wish count, and only the removal task shows an error
        // message.
        imgwishlistdesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the shared map is empty, the record's server flag decides whether this tap
                // adds or removes. Once the map holds any item, membership in the map decides
                // instead. For example, if the map holds only item 7 and this item 42 has flag
                // "1", setData has already reset the flag to "0", so the tap adds 42.
                if (ConstantDemo.alreadyFevcont.size() == 0) {
                    if (str_wishlistStatus.equalsIgnoreCase("1")) {

                        str_wishlistStatus = "0";
                        // The user id in the URL is the login id for a signed-in session and the
                        // device id otherwise. This same pattern repeats in every wishlist branch
                        // below.
                        if (session.isUserLoggedIn()) {
                            DeleteFevUrl = ConstantDemo.MainApi
                                    + "add_to_favourite_cancel&user_id="
                                    + session.get_single_pref_data("LOGINID")
                                    + "&item_id=" + item_id;
                        } else {
                            DeleteFevUrl = ConstantDemo.MainApi
                                    + "add_to_favourite_cancel&user_id="
                                    + OtherFunctionCall.deviceid(getActivityObj())
                                    + "&item_id=" + item_id;
                        }
                        // Removal from the shared map happens before the request is sent, so other
                        // screens reading the map already see the item as removed while the
                        // request is in flight.
                        ConstantDemo.alreadyFevcont.remove(item_id);
                        new AsynctaskDeleteFevlist().execute(DeleteFevUrl);

                        imgwishlistdesc.setImageResource(R.drawable.wishlist);
                    } else {
                        str_wishlistStatus = "1";
                        if (session.isUserLoggedIn()) {
                            wishlist_api = ConstantDemo.MainApi
                                    + "add_to_favourite&user_id="
                                    + session.get_single_pref_data("LOGINID")
                                    + "&item_id=" + item_id;
                        } else {
                            wishlist_api = ConstantDemo.MainApi
                                    + "add_to_favourite&user_id="
                                    + OtherFunctionCall.deviceid(getActivityObj())
                                    + "&item_id=" + item_id;
                        }
                        new AsynctaskWhishlist().execute(wishlist_api);
                        // The item id is put with value "1". Only the key matters, because every
                        // reader calls containsKey or size.
                        ConstantDemo.alreadyFevcont.put(item_id, "1");
                        imgwishlistdesc.setImageResource(R.drawable.wishlist_fill);
                    }
                } else {
                    // Map path, entered when at least one favourite is cached. Map membership
                    // alone picks removal or addition here, and str_wishlistStatus is then forced
                    // to match.
                    if (ConstantDemo.alreadyFevcont.containsKey(item_id)) {
                        if (session.isUserLoggedIn()) {
                            DeleteFevUrl = ConstantDemo.MainApi
                                    + "add_to_favourite_cancel&user_id="
                                    + session.get_single_pref_data("LOGINID")
                                    + "&item_id=" + item_id;
                        } else {
                            DeleteFevUrl = ConstantDemo.MainApi
                                    + "add_to_favourite_cancel&user_id="
                                    + OtherFunctionCall.deviceid(getActivityObj())
                                    + "&item_id=" + item_id;
                        }
                        ConstantDemo.alreadyFevcont.remove(item_id);
                        str_wishlistStatus = "0";
                        new AsynctaskDeleteFevlist().execute(DeleteFevUrl);

                        imgwishlistdesc.setImageResource(R.drawable.wishlist);
                    } else {
                        if (session.isUserLoggedIn()) {
                            wishlist_api = ConstantDemo.MainApi
                                    + "add_to_favourite&user_id="
                                    + session.get_single_pref_data("LOGINID")
                                    + "&item_id=" + item_id;
                        } else {
                            wishlist_api = ConstantDemo.MainApi
                                    + "add_to_favourite&user_id="
                                    + OtherFunctionCall.deviceid(getActivityObj())
                                    + "&item_id=" + item_id;
                        }
                        str_wishlistStatus = "1";
                        ConstantDemo.alreadyFevcont.put(item_id, "1");
                        if (ConstantDemo.alreadyFevcont.containsKey(item_id)) {
                            imgwishlistdesc.setImageResource(R.drawable.wishlist_fill);
                            new AsynctaskWhishlist().execute(wishlist_api);
                        }
                    }
                }
            }
        });

        shareimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });

        edtCheckAvailability.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Focus is enabled on the first touch and the keyboard is requested. Returning
                // false lets the EditText still handle the touch itself, for cursor placement.
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                showSoftKeyboard(edtCheckAvailability);
                return false;
            }
        });

        edtCheckAvailability.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the pincode field hides the last availability result, so a stale
                // message is not left next to an empty field.
                if (edtCheckAvailability.getText().toString().equalsIgnoreCase("")) {
                    txtitemDeliverySuccessOrNot.setVisibility(View.GONE);
                }
            }
        });

        btncheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String get_checkAv = edtCheckAvailability.getText().toString();
                // An empty pincode does nothing. Any other text is appended to the URL exactly as
                // typed, without URL encoding.
                if (!get_checkAv.equalsIgnoreCase("")) {
                    check_availability_api = ConstantDemo.MainApi + "check_pincode&pincode=" + get_checkAv;

                    new AsynctaskCheckAvalability().execute(check_availability_api);
                }
            }
        });
    }

    /**
     * Returns the activity. Anonymous listeners and inner tasks call this instead of `this`, which
     * inside them would refer to the inner object.
     */
    private Description_Activity getActivityObj() {
        return this;
    }

    private boolean checkPermission() {
        // Only WRITE_EXTERNAL_STORAGE is checked, and it gates the text share in shareImage.
        int result = ContextCompat.checkSelfPermission(getActivityObj(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    protected void shareImage() {
        // Runtime permissions only exist from API 23 on, so older devices share directly. On 23
        // and later, a missing grant triggers the request and this call returns without sharing.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkPermission()) {
                shareTextUrl();
            } else {
                requestPermission();
            }
        } else {
            shareTextUrl();
        }
    }

    private void requestPermission() {
        // Both branches issue the same request, so whether the system would show a rationale has
        // no effect on what happens.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivityObj(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Opens a full-screen, non-cancelable dialog listing the weight options with quantity inputs.
     * It clears the dim and non-focusable flags so the dialog's EditTexts can take focus and raise
     * the soft keyboard.
     */
    private void addToCartDialogShow() {
        Dialog dialog = new Dialog(getActivityObj());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.raw_addcart_desc_dialog);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // setSoftInputMode replaces the previous mode, so ALWAYS_VISIBLE is the one in effect.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        dialog.show();

        dialogDup = dialog;
        final ListView lstdesc_addcart_weight_dialog = (ListView) dialog.findViewById(R.id.lstdesc_addcart_weight_dialog);
        final LinearLayout txtaddcart_submit = (LinearLayout) dialog.findViewById(R.id.txtaddcart_submit);
        final LinearLayout txtaddcart_cancel = (LinearLayout) dialog.findViewById(R.id.txtaddcart_cancel);


        // A new dialog adapter is built on each opening. If weight_arr is null,
        // adapter_weight_dialog keeps the adapter from a previous opening, or stays null, and the
        // list is left without an adapter.
        if (weight_arr != null) {
            adapter_weight_dialog = new Weight_Adapter_Dialog(getActivityObj(), weight_arr, getActivityObj());
            lstdesc_addcart_weight_dialog.setAdapter(adapter_weight_dialog);
        }

        txtaddcart_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: any entry in the adapter's quntity_no_valid_map blocks
                // submission with the MOQ message; otherwise a non-empty add_cart_api is sent;
                // otherwise the user is asked for a quantity. A null adapter skips straight to the
                // "Enter Qty" alert.
                if (adapter_weight_dialog != null && adapter_weight_dialog.quntity_no_valid_map.size() > 0) {
                    // Posting to the main looper defers the alert until after this click handler
                    // returns. The handler is already on the main thread.
                    Handler h1 = new Handler(Looper.getMainLooper());
                    h1.post(new Runnable() {
                        public void run() {
                            try {
                                DialogUtils.getInstance().showAlertDialog("MESSEGE", "Enter qty more than moq qty.", getActivityObj());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if ((adapter_weight_dialog != null) && (!adapter_weight_dialog.add_cart_api.equalsIgnoreCase(""))) {
                    // The dialog stays open here. AsynctaskAddToCart closes it and finishes the
                    // whole activity on status 1 or 2.
                    new AsynctaskAddToCart().execute(adapter_weight_dialog.add_cart_api);
                } else {
                    Handler h1 = new Handler(Looper.getMainLooper());
                    h1.post(new Runnable() {
                        public void run() {
                            try {
                                DialogUtils.getInstance().showAlertDialog("MESSAGE", "Enter Qty", getActivityObj());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });

        txtaddcart_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Same dialog setup as addToCartDialogShow but with the buy-now layout. A successful submit
     * starts AsynctaskAddToCartInBuyNow, which moves on to address entry or the address list.
     */
    private void addTobuynowDialogShow() {
        Dialog dialog = new Dialog(getActivityObj());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.raw_buy_desc_dialog);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        dialog.show();

        dialogDup = dialog;
        final ListView lstdesc_addcart_weight_dialog = (ListView) dialog.findViewById(R.id.lstdesc_addcart_weight_dialog);
        final LinearLayout txtaddcart_submit = (LinearLayout) dialog.findViewById(R.id.txtaddcart_submit);
        final LinearLayout txtaddcart_cancel = (LinearLayout) dialog.findViewById(R.id.txtaddcart_cancel);


        if (weight_arr != null) {
            adapter_weight_dialog = new Weight_Adapter_Dialog(getActivityObj(), weight_arr, getActivityObj());
            lstdesc_addcart_weight_dialog.setAdapter(adapter_weight_dialog);
        }

        txtaddcart_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same validation order as the add-to-cart dialog: the MOQ map first, then a
                // non-empty add_cart_api, then the "Enter Qty" prompt.
                if (adapter_weight_dialog != null && adapter_weight_dialog.quntity_no_valid_map.size() > 0) {
                    Handler h1 = new Handler(Looper.getMainLooper());
                    h1.post(new Runnable() {
                        public void run() {
                            try {
                                DialogUtils.getInstance().showAlertDialog("MESSEGE", "Enter qty more than moq qty.", getActivityObj());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if ((adapter_weight_dialog != null) && (!adapter_weight_dialog.add_cart_api.equalsIgnoreCase(""))) {

                    new AsynctaskAddToCartInBuyNow().execute(adapter_weight_dialog.add_cart_api);

                } else {
                    Handler h1 = new Handler(Looper.getMainLooper());
                    h1.post(new Runnable() {
                        public void run() {
                            try {
                                DialogUtils.getInstance().showAlertDialog("MESSAGE", "Enter Qty", getActivityObj());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // This dismiss runs after every branch, including both alerts. A user who failed
                // validation therefore sees the alert with the dialog already closed and must
                // reopen buy-now.
                dialog.dismiss();
            }
        });

        txtaddcart_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Builds the slider in three passes: it collects the product images into
     * url_Image_Array_slider by id, adds one TextSliderView per map entry, then configures the
     * slider. Failures are caught per step, so one bad image does not stop the rest.
     */
    private void Item_getImageSliderValue() {
        try {
            for (int i = 0; i < recordItem_array.getImage().size(); i++) {
                Image image_arr = null;
                try {
                    image_arr = recordItem_array.getImage().get(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This reads get(i) again rather than using image_arr. If it throws, the outer
                // catch ends the whole collection loop, not just this image.
                imageid = recordItem_array.getImage().get(i).getImageId();

                // Full URL of the 500x500 image for the current index. It is overwritten on each
                // pass.
                imagePath = ConstantDemo.ItemImageUrl + recordItem_array.getImage().get(i).getImage500x500();

                try {
                    url_Image_Array_slider.put(imageid + "", image_arr);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Keys are image ids, so each slide's caption and its "extra" bundle value are the
            // image id. Iteration follows HashMap order.
            for (String name : url_Image_Array_slider.keySet()) {
                TextSliderView textSliderView = null;
                try {
                    textSliderView = new TextSliderView(getActivityObj());
                } catch (Exception e) {
                    e.printStackTrace();
                    // A slide whose view cannot be created is skipped rather than added
                    // half-configured.
                    continue;
                }

                try {
                    textSliderView
                            .description(name)
                            .image(ConstantDemo.ItemImageUrl + url_Image_Array_slider.get(name).getImage500x500())
                            .setScaleType(BaseSliderView.ScaleType.CenterInside)
                            .setOnSliderClickListener(getActivityObj());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    textSliderView.bundle(new Bundle());
                    textSliderView.getBundle().putString("extra", name);
                    mDemoSlider.addSlider(textSliderView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // setPresetTransformer is called twice, and the later Default call is the one in
            // effect. Slides advance every 3000 ms, and the indicator is replaced by the
            // custom_indicator view from the layout.
            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
            mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mDemoSlider.setCustomAnimation(new DescriptionAnimation());
            mDemoSlider.setDuration(3000);
            mDemoSlider.addOnPageChangeListener(getActivityObj());
            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
            mDemoSlider.setCustomIndicator((PagerIndicator) findViewById(R.id.custom_indicator));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the two intent extras and deserialises ITEM_ARRAY into a Record with the Gson helper.
     * On success it sets item_id, publishes it in ConstantDemo.item_Id_desc, and titles the screen
     * with the product name.
     */
    private void getData() {
        try {
            // With no extras, getExtras() returns null and the exception is caught. item_str stays
            // "" and item_array stays null.
            item_str = getIntent().getExtras().getString("ITEM_STR", "");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Stays null when the intent has no extras. Any failure while parsing or reading the
        // record is caught below, leaving item_id and item_name at "".
        String item_array = null;
        try {
            item_array = getIntent().getExtras().getString("ITEM_ARRAY", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            try {
                recordItem_array = (Record) GsonpojoClass.jsonToPojo(item_array, Record.class);
                item_id = recordItem_array.getId();
                ConstantDemo.item_Id_desc = item_id;
                item_name = recordItem_array.getName();
                set_title(item_name);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the page from recordItem_array. Each optional attribute row is shown with a label
     * prefix only when its value is non-empty. For example, packing "60 capsules" becomes "Packing
     * : 60 capsules", and an empty packing hides the row.
     */
    private void setData() {
        try {
            txtitem_no.setText(recordItem_array.getItemNo());
            txtname.setText(recordItem_array.getName());
        } catch (Exception eee) {
            eee.printStackTrace();
        }

        // All attribute rows share this outer try. An exception in one row, such as a null dosage
        // reaching equalsIgnoreCase, skips every row after it, including the available quantity.
        try {
            try {
                // The first image's 500x500 name and the product URL are kept for sharing. A
                // record without images only loses these two values, because this inner try is
                // separate.
                itemimage = recordItem_array.getImage().get(0).getImage500x500();
                item_share_link = recordItem_array.getItem_url();
            } catch (Exception e) {
                e.printStackTrace();
            }

            dosage = recordItem_array.getDosage();
            if (!dosage.equalsIgnoreCase("")) {
                txtdosage.setVisibility(View.VISIBLE);
                txtdosage.setText("Dosage : " + dosage);
            } else {
                txtdosage.setVisibility(View.GONE);
            }

            packing = recordItem_array.getPacking();
            if (!packing.equalsIgnoreCase("")) {
                txtpacking.setVisibility(View.VISIBLE);
                txtpacking.setText("Packing : " + packing);
            } else {
                txtpacking.setVisibility(View.GONE);
            }

            brandName = recordItem_array.getBrandName();
            if (!brandName.equalsIgnoreCase("")) {
                txtbrand_name.setText("Raw Herbs : " + brandName);
                txtbrand_name.setVisibility(View.VISIBLE);
            } else {
                txtbrand_name.setVisibility(View.GONE);
            }

            process = recordItem_array.getProcess();
            if (!process.equalsIgnoreCase("")) {
                txtprocess.setText("Process : " + process);
                txtprocess.setVisibility(View.VISIBLE);
            } else {
                txtprocess.setVisibility(View.GONE);
            }

            usage_type = recordItem_array.getUsageType();
            if (!usage_type.equalsIgnoreCase("")) {
                txtusage_type.setText(usage_type);
                txtusage_type.setVisibility(View.VISIBLE);
            } else {
                txtusage_type.setVisibility(View.GONE);
            }

            //chechWishlist status
            str_wishlistStatus = recordItem_array.getWishliststatus();
            if (ConstantDemo.alreadyFevcont.size() == 0) {
                if (str_wishlistStatus.equalsIgnoreCase("1")) {
                    imgwishlistdesc.setImageResource(R.drawable.wishlist_fill);
                } else {
                    imgwishlistdesc.setImageResource(R.drawable.wishlist);
                }
            } else {
                if (ConstantDemo.alreadyFevcont.containsKey(item_id)) {
                    str_wishlistStatus = "1";
                    imgwishlistdesc.setImageResource(R.drawable.wishlist_fill);
                } else {
                    str_wishlistStatus = "0";
                    imgwishlistdesc.setImageResource(R.drawable.wishlist);
                }
            }


            description = recordItem_array.getDescription();
            if (!description.equalsIgnoreCase("")) {
                lineardescription.setVisibility(View.VISIBLE);
                webdescription.setVisibility(View.VISIBLE);
                try {
                    // The description arrives URL-encoded HTML and is decoded as UTF-8 before
                    // rendering. For example "%3Cb%3EHerb%3C%2Fb%3E+oil" becomes "<b>Herb</b>
                    // oil", because URLDecoder also turns '+' into a space.
                    String strtxtdescriptionDecode = URLDecoder.decode(description, "UTF-8");
                    // A null base URL loads the HTML without an origin, with text/html and UTF-8
                    // as the declared type and encoding.
                    webdescription.loadDataWithBaseURL(null, strtxtdescriptionDecode, "text/html", "utf-8", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                lineardescription.setVisibility(View.GONE);
                webdescription.setVisibility(View.GONE);
            }

            try {
                disease_arr = recordItem_array.getDisease();
                // Each disease name becomes one inflated text row in lineardisease. Rows are
                // appended, so calling setData twice would list every disease twice.
                if (disease_arr.size() != 0) {
                    for (int i = 0; i < disease_arr.size(); i++) {
                        try {
                            String disease_str = disease_arr.get(i).getDiseaseName();
                            Dynamic_Disease_text(disease_str, lineardisease);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                weight_arr = recordItem_array.getWeight();
                // The page list reuses the same weight_arr instance that the add-to-cart and
                // buy-now dialogs later wrap in their own adapters.
                if (weight_arr != null) {
                    adapter_weight = new Weight_Adapter(getActivityObj(), weight_arr);
                    lstweight.setAdapter(adapter_weight);
                }

                // The weight section is hidden when the record has no weights. A null list throws
                // here and is caught, leaving the section as the layout defines it.
                if (weight_arr.size() == 0) {
                    linearwaight.setVisibility(View.GONE);
                } else {
                    linearwaight.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //total available qty
            txttotal_available_qty.setText(recordItem_array.getTotalAvailableQty());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The country fetch is started outside the record's try block, so it runs even when the
        // record failed to parse.
        String country_api = ConstantDemo.MainApi + "country";
        new AsynctaskCountry().execute(country_api);
    }

    /**
     * Inflates one powder-weight row and appends it to the given container. The weight text joins
     * weight and measurement with no space, so "100" and "gm" show as "100gm".
     */
    private void Dynamic_weight_powder_text(String powder_qty_str, String powder_price_str, String powder_weight_str, String powder_Measurement_str, LinearLayout linearweight_pow) {
        try {
            final View DynamicView1 = inflater.inflate(R.layout.raw_weight_powder_text_dynamic, null, false);
            final LinearLayout linearWeight_pow_Main = (LinearLayout) DynamicView1.findViewById(R.id.linearWeight_pow_Main);
            final TextView txtpow_qty = (TextView) DynamicView1.findViewById(R.id.txtpow_qty);
            final TextView txtpow_price = (TextView) DynamicView1.findViewById(R.id.txtpow_price);
            final TextView txtpow_weight = (TextView) DynamicView1.findViewById(R.id.txtpow_weight);

            txtpow_qty.setText(powder_qty_str);
            txtpow_price.setText(powder_price_str);
            txtpow_weight.setText(powder_weight_str + powder_Measurement_str);

            linearweight_pow.addView(linearWeight_pow_Main);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cart variant of the powder row. It shows weight without a measurement and looks up edt_qty
     * without setting it, so the quantity input keeps its layout default.
     */
    private void Dynamic_weight_powder_text_addcart(String powder_qty_str, String powder_price_str, String powder_weight_str, LinearLayout linearweight_pow) {
        try {
            final View DynamicView1 = inflater.inflate(R.layout.raw_addcart_powder_text_dynamic, null, false);
            final LinearLayout linearWeight_pow_Main = (LinearLayout) DynamicView1.findViewById(R.id.linearWeight_pow_Main);
            final TextView txtpow_qty = (TextView) DynamicView1.findViewById(R.id.txtpow_qty);
            final TextView txtpow_price = (TextView) DynamicView1.findViewById(R.id.txtpow_price);
            final TextView txtpow_weight = (TextView) DynamicView1.findViewById(R.id.txtpow_weight);
            final EditText edt_qty = (EditText) DynamicView1.findViewById(R.id.edt_qty);

            txtpow_qty.setText(powder_qty_str);
            txtpow_price.setText(powder_price_str);
            txtpow_weight.setText(powder_weight_str);

            linearweight_pow.addView(linearWeight_pow_Main);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every page view. It must run after the layout is set, because all lookups here use
     * findViewById on the activity's content.
     */
    private void setContent() {
        // add-to-cart
        btnaddtocart1 = (RelativeLayout) findViewById(R.id.btnaddtocart1);
        btnaddtocart = (LinearLayout) findViewById(R.id.btnaddtocart);

        // en-tv content
        txtitem_no = (TextView) findViewById(R.id.txtitem_no);
        txtname = (TextView) findViewById(R.id.txtname);
        txtdosage = (TextView) findViewById(R.id.txtdosage);
        txtpacking = (TextView) findViewById(R.id.txtpacking);
        txtbrand_name = (TextView) findViewById(R.id.txtbrand_name);
        txttotal_available_qty = (TextView) findViewById(R.id.txttotal_available_qty);
        txtprocess = (TextView) findViewById(R.id.txtprocess);

        webdescription = (WebView) findViewById(R.id.webdescription);

        lineardisease = (LinearLayout) findViewById(R.id.lineardisease);

        // listview
        lstweight = (ListView) findViewById(R.id.lstweight);

        mDemoSlider = (SliderLayout) findViewById(R.id.slider);

        edtCheckAvailability = (EditText) findViewById(R.id.edtCheckAvailability);
        btncheck = (Button) findViewById(R.id.btncheck);

        txtitemDeliverySuccessOrNot = (TextView) findViewById(R.id.txtitemDeliverySuccessOrNot);

        linearwaight = (LinearLayout) findViewById(R.id.linearwaight);
        txtusage_type = (TextView) findViewById(R.id.txtusage_type);

        imgwishlistdesc = (ImageView) findViewById(R.id.imgwishlistdesc);
        shareimg = (ImageView) findViewById(R.id.imgshare);
        lineardescription = (LinearLayout) findViewById(R.id.lineardescription);

        btnbuynow = (LinearLayout) findViewById(R.id.btnbuynow);

        // The payment WebView and its container start out separate from scrolluptoDown.
        // startWebView and startWebViewUser hide the scroll view and show this container.
        webpayment = (WebView) findViewById(R.id.webpayment);
        relativewebview = (RelativeLayout) findViewById(R.id.relativewebview);
        scrolluptoDown = (ScrollView) findViewById(R.id.scrolluptoDown);
    }

    /**
     * Inflates one disease name row and appends it. A failure in one row is caught, so the
     * caller's loop continues with the next disease.
     */
    private void Dynamic_Disease_text(String diseasename, LinearLayout diseaseLinear) {
        try {
            final View DynamicView1 = inflater.inflate(R.layout.raw_deases_text_dynamic, null, false);
            final LinearLayout adddiseaseTextLinear = (LinearLayout) DynamicView1.findViewById(R.id.linearDeasesMain);
            final TextView txtblackcoloradd = (TextView) DynamicView1.findViewById(R.id.txtdeasesdialog);
            txtblackcoloradd.setText(diseasename);
            diseaseLinear.addView(adddiseaseTextLinear);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Liquid-weight row. Unlike the powder row, weight and measurement go into separate text
     * views.
     */
    private void Dynamic_weight_Liq_text(String qty, String price, String weight, String Measurement, LinearLayout weightLinear) {
        try {
            final View DynamicView1 = inflater.inflate(R.layout.raw_weight_liq_text_dynamic, null, false);
            final LinearLayout linearWeight_liq_Main = (LinearLayout) DynamicView1.findViewById(R.id.linearWeight_liq_Main);
            final TextView txtliq_qty = (TextView) DynamicView1.findViewById(R.id.txtliq_qty);
            final TextView txtliq_price = (TextView) DynamicView1.findViewById(R.id.txtliq_price);
            final TextView txtliq_weight = (TextView) DynamicView1.findViewById(R.id.txtliq_weight);
            final TextView txtliq_measurement = (TextView) DynamicView1.findViewById(R.id.txtliq_measurement);

            txtliq_qty.setText(qty);
            txtliq_price.setText(price);
            txtliq_weight.setText(weight);
            txtliq_measurement.setText(Measurement);

            weightLinear.addView(linearWeight_liq_Main);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cart variant of the liquid row. The quantity view is looked up as a TextView but left
     * untouched.
     */
    private void Dynamic_weight_Liq_text_addcart(String qty, String price, String weight, LinearLayout weightLinear) {
        try {
            final View DynamicView1 = inflater.inflate(R.layout.raw_addcart_liq_text_dynamic, null, false);
            final LinearLayout linearWeight_liq_Main = (LinearLayout) DynamicView1.findViewById(R.id.linearWeight_liq_Main);
            final TextView txtliq_qty = (TextView) DynamicView1.findViewById(R.id.txtliq_qty);
            final TextView txtliq_price = (TextView) DynamicView1.findViewById(R.id.txtliq_price);
            final TextView txtliq_weight = (TextView) DynamicView1.findViewById(R.id.txtliq_weight);
            final TextView edt_qty = (TextView) DynamicView1.findViewById(R.id.edtliq_qty);

            txtliq_qty.setText(qty);
            txtliq_price.setText(price);
            txtliq_weight.setText(weight);

            weightLinear.addView(linearWeight_liq_Main);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fixes the grid height to one measured item height times the row count, assuming every row is
     * as tall as item 0. (items - 1) / columns is integer division before it reaches the float, then
     * one is added. For example, 7 items in 3 columns give 6 / 3 = 2, so 3 rows at 3x the item height,
     * and 6 items give 5 / 3 = 1, so 2 rows.
     * With items <= columns the height is one item. The adapter must be non-null and hold at least
     * one item, and the grid must already have layout params.
     */
    public void setGridViewHeightBasedOnChildren(GridView gridView, int columns) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int items = listAdapter.getCount();
        int rows = 0;

        int totalHeight = 0;
        // Only item 0 is inflated and measured. measure(0, 0) passes UNSPECIFIED specs, so the row
        // reports its natural height.
        View listItem = listAdapter.getView(0, null, gridView);
        listItem.measure(0, 0);
        totalHeight = listItem.getMeasuredHeight();

        float x = 1;
        if (items > columns) {
            x = (items - 1) / columns;
            rows = (int) (x + 1);
            totalHeight *= rows;

        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // The computed height is written back into the existing params object, which
        // getLayoutParams returns for the grid. A grid without layout params would throw here.
        params.height = totalHeight;
        gridView.setLayoutParams(params);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    /**
     * HIDE_IMPLICIT_ONLY only hides a keyboard that was not shown explicitly. This start-up call
     * therefore does not close a keyboard the user opened deliberately.
     */
    public void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void showSoftKeyboard(View view) {
        // The keyboard is requested only when the view actually takes focus. A view that cannot
        // take focus leaves the keyboard alone.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Wrapper that async tasks and the wishlist flow call to refresh counts, through the base
     * class's callCartCount.
     */
    public void callcaerwishCount() {
        callCartCount();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() is also called explicitly after the default back handling.
        getActivityObj().finish();
    }

    public void setfocusfirstedittext(final EditText edt_text) {
        // Posting defers the focus request until the current message finishes, so a view added in
        // the same pass can take focus.
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                try {
                    edt_text.requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error", e + "");
                }
            }
        });
    }

    /**
     * Fills arrayList1 for the address spinners. Index 0 is the "Select Country" placeholder,
     * followed by each record's "name" in server order. The list is built only when status is "1".
     * It is written on the background thread, so a dialog opened before this finishes, or after it
     * failed, gets an empty list.
     */
    public class AsynctaskCountry extends AsyncTask<String, Void, JSONObject> {
        private JSONObject jsonResponse = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("LongLogTag")
        @Override
        protected JSONObject doInBackground(String... url1) {
            String url = url1[0];

            JSONObject_Fun json_fun = new JSONObject_Fun();
            // The request runs on the background thread. A null response skips parsing, and
            // onPostExecute still runs.
            jsonResponse = json_fun.makeHttpRequest(url);
            if (jsonResponse != null) {
                try {
                    String status = jsonResponse.getString("status");
                    // The message value is read but not kept. If the key is absent, the exception
                    // skips building the country list.
                    jsonResponse.getString("message");
                    if (status.equalsIgnoreCase("1")) {
                        // Kept in a field so the JSON records stay available after the task. The
                        // spinner itself only uses the names copied into arrayList1.
                        country_record_array = jsonResponse.getJSONArray("record");

                        // A fresh list is assigned rather than the old one cleared, so an adapter
                        // already bound to the previous list keeps showing that list.
                        arrayList1 = new ArrayList<>();
                        arrayList1.add("Select Country");
                        for (int i = 0; i < country_record_array.length(); i++) {
                            String countory_name_str = country_record_array.getJSONObject(i).getString("name");
                            arrayList1.add(countory_name_str);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return jsonResponse;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // CartList_frg opens this screen for a guest's cart order: the dialog needs the countries
            if (getIntent().hasExtra("CART_PROCEDE")) addToCartprocedeDialogShow();
        }

    }

    public class AsynctaskDeleteFevlist extends AsyncTask<String, Void, JSONObject> {
        int success = -1;
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("LongLogTag")
        @Override
        protected JSONObject doInBackground(String... params) {

            JSONObject_Fun jObj = new JSONObject_Fun();
            // If the request returns null, getInt throws and is caught, leaving success at -1 and
            // message "", so onPostExecute shows an alert with an empty message.
            JSONObject jObject = jObj.makeHttpRequest(params[0]);
            try {
                success = jObject.getInt("status");
                message = jObject.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return jObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                try {
                    // Status 1 only refreshes the counts. Any other status shows the server
                    // message, while the icon and the shared map stay in their already-changed
                    // state.
                    if (success == 1) {
                        callcaerwishCount();
                    } else {
                        DialogUtils.getInstance().showAlertDialog("MESSAGE", message, getActivityObj());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public class AsynctaskAddToCartInBuyNow extends AsyncTask<String, Void, JSONObject> {
        int success = -1;
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute already runs on the main thread. Posting defers the progress display to
            // the next loop turn, so it may appear slightly after the request starts.
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                public void run() {
                    try {
                        showProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        protected JSONObject doInBackground(String... url) {
            JSONObject response = null;
            String url1 = url[0];
            JSONObject_Fun json_obj = new JSONObject_Fun();
            response = json_obj.makeHttpRequest(url1);
            if (response != null) {
                try {
                    success = response.getInt("status");
                    message = response.getString("message");
                    // cart_id is read last. If the status or message is missing, the earlier
                    // exception skips this read and the previous cart_id is reused.
                    cart_id = response.getString("cart_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            Handler h1 = new Handler(Looper.getMainLooper());
            h1.post(new Runnable() {
                public void run() {
                    try {
                        hideProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Both status 1 and status 2 continue to checkout. Logged-in users go to the
            // address-list screen with request code 4, and guests get the inline address dialog
            // built by addToCartprocedeDialogShowBuyNow.
            if ((success == 1) || (success == 2)) {
                Handler h;
                try {
                    h = new Handler(Looper.getMainLooper());
                    h.post(new Runnable() {
                        public void run() {
                            // checkuserlogin
                            if (session.isUserLoggedIn()) {
                                Intent intent = new Intent(getActivityObj(), AddressList_ordernow_activity_Desc_buynow.class);
                                startActivityForResult(intent, 4);
                            } else {
                                addToCartprocedeDialogShowBuyNow();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Every other status, including -1 from a failed request, shows the server message
                // and does not open checkout.
                Handler h2 = new Handler(Looper.getMainLooper());
                h2.post(new Runnable() {
                    public void run() {
                        DialogUtils.getInstance().showAlertDialog("MESSAGE", message, getActivityObj());
                    }
                });
            }
        }

    }

    public class AsynctaskAddToCart extends AsyncTask<String, Void, JSONObject> {
        int success = -1;
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                public void run() {
                    try {
                        showProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        protected JSONObject doInBackground(String... url) {
            JSONObject response = null;
            String url1 = url[0];
            JSONObject_Fun json_obj = new JSONObject_Fun();
            response = json_obj.makeHttpRequest(url1);
            if (response != null) {
                try {
                    success = response.getInt("status");
                    message = response.getString("message");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            Handler h1 = new Handler(Looper.getMainLooper());
            h1.post(new Runnable() {
                public void run() {
                    try {
                        hideProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Status 1 refreshes counts and shows a top-right toast. Status 2 shows the toast
            // without refreshing counts. Both close dialogDup and finish the activity, while any
            // other status shows an alert and leaves the dialog open for another try.
            if (success == 1) {
                Handler h;
                try {
                    h = new Handler(Looper.getMainLooper());
                    h.post(new Runnable() {
                        public void run() {
                            getActivityObj().callcaerwishCount();
                            Toast toast = Toast.makeText(getActivityObj(), message, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, 0);
                            toast.show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // dismiss and finish run right away, before the posted toast runnable. The toast
                // is still shown, because it does not need the activity to be visible.
                dialogDup.dismiss();
                getActivityObj().finish();
            } else if (success == 2) {
                Handler h = new Handler(Looper.getMainLooper());
                h.post(new Runnable() {
                    public void run() {
                        Toast toast = Toast.makeText(getActivityObj(), message, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, 0);
                        toast.show();
                    }
                });
                dialogDup.dismiss();
                getActivityObj().finish();
            } else {
                Handler h = new Handler(Looper.getMainLooper());
                h.post(new Runnable() {
                    public void run() { DialogUtils.getInstance().showAlertDialog("MESSAGE", message, getActivityObj()); }
                });
            }
        }
    }

    /**
     * Shares plain text made of the product name, a space and item_share_link through the system
     * chooser. If setData could not read the link, the default "" is sent after the name.
     */
    private void shareTextUrl() {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        // Add data to the intent, the receiving app will decide
        // what to do with it.
        share.putExtra(Intent.EXTRA_SUBJECT, "Shared from Herbal Shop");
        share.putExtra(Intent.EXTRA_TEXT, item_name+" "+item_share_link);

        startActivity(Intent.createChooser(share, "Share link!"));
    }

    /**
     * Guest address form for buy-now, opened after AsynctaskAddToCartInBuyNow accepted the item.
     * Valid input is packed into a JSON address and sent with the buy-now cart_id to the payment
     * page.
     */
    private void addToCartprocedeDialogShowBuyNow() {

        final Dialog dialog = new Dialog(getActivityObj());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.address_at_ordertime_buynow_in_desc);
        dialog.getCurrentFocus();

        dialog.setCancelable(false);
        dialog.show();

        ListView lstdesc_addcart_weight_dialog = (ListView) dialog.findViewById(R.id.lstdesc_addcart_weight_dialog);
        TextView txtaddcart_submit = (TextView) dialog.findViewById(R.id.btnsaveadd);

        EditText edtname = (EditText) dialog.findViewById(R.id.edtname);
        final EditText edtphon = (EditText) dialog.findViewById(R.id.edtphon);
        // These dialog views are kept in fields because AsynctaskCheckAvalabilityDialog updates
        // them after the pincode check: it toggles the zip and address sections and copies the
        // pincode into edtzipdialog.
        edtzipdialog = (EditText) dialog.findViewById(R.id.edtzipdialog);
        final EditText edtaddress = (EditText) dialog.findViewById(R.id.edtaddress);

        final EditText edtcity = (EditText) dialog.findViewById(R.id.edtcity);
        final EditText edtstate = (EditText) dialog.findViewById(R.id.edtstate);

        spinnercountry = (Spinner) dialog.findViewById(R.id.spinnercountry);

        edtCheckAvailabilitydescdialog = (EditText) dialog.findViewById(R.id.edtCheckAvailabilitydescdialog);
        Button btncheckdescdialog = (Button) dialog.findViewById(R.id.btncheckdescDialog);

        txtitemDeliverySuccessOrNotInDesc_Dailog = (TextView) dialog.findViewById(R.id.txtitemDeliverySuccessOrNotInDesc_Dailog);

        linearaddress = (LinearLayout) dialog.findViewById(R.id.linearaddress);
        linearzipcodedialog = (LinearLayout) dialog.findViewById(R.id.linearzipcodedialog);

        txtsettext = (TextView) dialog.findViewById(R.id.txtsettext);
        ImageView txtclose = (ImageView) dialog.findViewById(R.id.txtclose);
        final EditText edtemailadd = (EditText) dialog.findViewById(R.id.edtemailadd);

        edtCheckAvailabilitydescdialog.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The mode is switched only once the pincode field gains focus, so the
                    // keyboard appears for it after the dialog is shown.
                    dialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        txtclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        try {
            // The adapter wraps whatever list arrayList1 points to at this moment. A later
            // AsynctaskCountry run replaces the field but not this adapter's list.
            adp = new ArrayAdapter<>(getActivityObj(), android.R.layout.simple_spinner_dropdown_item, arrayList1);
            spinnercountry.setAdapter(adp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        spinnercountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView < ? > parent, View view,int position, long
                    id){
                String selected_country = "";
                try {
                    selected_country = parent.getItemAtPosition(position).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Picking the placeholder resets the country to "". Picking the placeholder after
                // a real country therefore clears the earlier choice.
                if (!selected_country.equalsIgnoreCase("Select Country")) {
                    countoryname = selected_country;
                } else {
                    countoryname = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView < ? > parent){

            }
        });

        edtemailadd.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable editable) {
                emailaddress_str = edtemailadd.getText().toString();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        btncheckdescdialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String get_checkAv = edtCheckAvailabilitydescdialog.getText().toString();
                if (!get_checkAv.equalsIgnoreCase("")) {
                    check_availability_api = ConstantDemo.MainApi + "check_pincode&pincode=" + get_checkAv;

                    new AsynctaskCheckAvalabilityDialog().execute(check_availability_api);
                }
            }
        });

        txtaddcart_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first failing field gets an error, in this order: name, email, phone,
                // zip, address, city, state, country. For example, with name filled and email
                // empty, only the email field shows "Enter Valid Email Address".
                if (edtname.getText().toString().equalsIgnoreCase("")) {
                    edtname.setError("Enter Name");
                } else if (!OtherFunctionCall.isEmailValid(emailaddress_str,getActivityObj())) {
                    edtemailadd.setError("Enter Valid Email Address");
                } else if (edtphon.getText().toString().equalsIgnoreCase("")) {
                    edtphon.setError("Enter Contact No.");
                } else if (edtzipdialog.getText().toString().equalsIgnoreCase("")) {
                    edtzipdialog.setError("Enter Zip");
                } else if (edtaddress.getText().toString().equalsIgnoreCase("")) {
                    edtaddress.setError("Enter Address");
                }  else if (edtcity.getText().toString().equalsIgnoreCase("")) {
                    edtcity.setError("Enter City");
                }  else if (edtstate.getText().toString().equalsIgnoreCase("")) {
                    edtstate.setError("Enter State");
                }  else if ((countoryname.equalsIgnoreCase("")) || (countoryname.equalsIgnoreCase("Select Country"))) {
                    DialogUtils.getInstance().showAlertDialog("MESSEGE", "Enter Country", getActivityObj());
                } else {
                    // Address fields are sent as one JSON object under the address_id parameter,
                    // with the country taken from the spinner selection.
                    JsonObject obj_add = new JsonObject();
                    obj_add.addProperty("email", emailaddress_str);
                    obj_add.addProperty("name", edtname.getText().toString());
                    obj_add.addProperty("phone", edtphon.getText().toString());
                    obj_add.addProperty("address", edtaddress.getText().toString());
                    obj_add.addProperty("city", edtcity.getText().toString());
                    obj_add.addProperty("state", edtstate.getText().toString());
                    obj_add.addProperty("country", countoryname);
                    obj_add.addProperty("zip", edtzipdialog.getText().toString());

                    Log.e("json obj", obj_add + "");
                    try {
                        // The URL is PaymentApi, then the device id, then
                        // "&payment_type=2&type=1&cart_id=", the buy-now cart_id, "&address_id="
                        // and the URL-encoded JSON. For example, {"zip":"110001"} is sent as
                        // %7B%22zip%22%3A%22110001%22%7D.
                        String order_save_adress_api = ConstantDemo.PaymentApi + OtherFunctionCall.deviceid(getActivityObj()) + "&payment_type=2&" + "type=1&" + "cart_id=" + cart_id + "&" + "address_id=" + URLEncoder.encode(obj_add + "", "UTF-8");
                        startWebView(order_save_adress_api, dialog);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Guest address form for checking out the whole cart, shown by AsynctaskCountry when the
     * intent carries CART_PROCEDE. It uses the same fields and validation as the buy-now form but
     * pays for ConstantDemo.cartIdList.
     */
    private void addToCartprocedeDialogShow() {
        final Dialog dialog = new Dialog(getActivityObj());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.address_at_ordertime);
        dialog.getCurrentFocus();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        dialog.show();

        ListView lstdesc_addcart_weight_dialog = (ListView) dialog.findViewById(R.id.lstdesc_addcart_weight_dialog);
        TextView txtaddcart_submit = (TextView) dialog.findViewById(R.id.btnsaveadd);

        EditText edtname = (EditText) dialog.findViewById(R.id.edtname);
        final EditText edtphon = (EditText) dialog.findViewById(R.id.edtphon);
        edtzip = (EditText) dialog.findViewById(R.id.edtzip);
        final EditText edtaddress = (EditText) dialog.findViewById(R.id.edtaddress);

        final EditText edtcity = (EditText) dialog.findViewById(R.id.edtcity);
        final EditText edtstate = (EditText) dialog.findViewById(R.id.edtstate);

        spinnercountry = (Spinner) dialog.findViewById(R.id.spinnercountry);

        // This reassigns the activity's edtCheckAvailability and txtitemDeliverySuccessOrNot
        // fields to the dialog's views. From then on, AsynctaskCheckAvalability and the page's
        // clear-text watcher work on the dialog's views instead.
        edtCheckAvailability = (EditText) dialog.findViewById(R.id.edtCheckAvailability);
        // A local button that shadows the btncheck field, so the page button keeps its own
        // listener.
        Button btncheck = (Button) dialog.findViewById(R.id.btncheck);

        txtitemDeliverySuccessOrNot = (TextView) dialog.findViewById(R.id.txtitemDeliverySuccessOrNot);

        linearaddress = (LinearLayout) dialog.findViewById(R.id.linearaddress);
        linearzipcode = (LinearLayout) dialog.findViewById(R.id.linearzipcode);

        txtsettext = (TextView) dialog.findViewById(R.id.txtsettext);
        ImageView txtclose = (ImageView) dialog.findViewById(R.id.txtclose);
        final EditText edtemailadd = (EditText) dialog.findViewById(R.id.edtemailadd);

        edtCheckAvailability.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        txtclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The spinner binds to arrayList1 as it is now. Because this dialog is only opened from
        // AsynctaskCountry.onPostExecute, the fetch has completed, and the list holds the
        // countries when that fetch returned status "1".
        try {
            adp = new ArrayAdapter<>(getActivityObj(), android.R.layout.simple_spinner_dropdown_item, arrayList1);
            spinnercountry.setAdapter(adp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        spinnercountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView < ? > parent, View view,int position, long
                    id){
                String selected_country = "";
                try {
                    selected_country = parent.getItemAtPosition(position).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!selected_country.equalsIgnoreCase("Select Country")) {
                    countoryname = selected_country;
                } else {
                    countoryname = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView < ? > parent){

            }
        });

        edtemailadd.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable editable) {
                emailaddress_str = edtemailadd.getText().toString();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        btncheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String get_checkAv = edtCheckAvailability.getText().toString();
                if (!get_checkAv.equalsIgnoreCase("")) {
                    check_availability_api = ConstantDemo.MainApi + "check_pincode&pincode=" + get_checkAv;

                    new AsynctaskCheckAvalability().execute(check_availability_api);
                }
            }
        });

        txtaddcart_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation order matches the buy-now form: name, email, phone, zip, address,
                // city, state, then country.
                if (edtname.getText().toString().equalsIgnoreCase("")) {
                    edtname.setError("Enter Name");
                } else if (!OtherFunctionCall.isEmailValid(emailaddress_str,getActivityObj())) {
                    edtemailadd.setError("Enter Valid Email Address");
                } else if (edtphon.getText().toString().equalsIgnoreCase("")) {
                    edtphon.setError("Enter Contact No.");
                } else if (edtzip.getText().toString().equalsIgnoreCase("")) {
                    edtzip.setError("Enter Zip");
                } else if (edtaddress.getText().toString().equalsIgnoreCase("")) {
                    edtaddress.setError("Enter Address");
                }  else if (edtcity.getText().toString().equalsIgnoreCase("")) {
                    edtcity.setError("Enter City");
                }  else if (edtstate.getText().toString().equalsIgnoreCase("")) {
                    edtstate.setError("Enter State");
                }  else if ((countoryname.equalsIgnoreCase("")) || (countoryname.equalsIgnoreCase("Select Country"))) {
                    DialogUtils.getInstance().showAlertDialog("MESSEGE", "Enter Country", getActivityObj());
                } else {
                    JsonObject obj_add = new JsonObject();
                    obj_add.addProperty("email", emailaddress_str);
                    obj_add.addProperty("name", edtname.getText().toString());
                    obj_add.addProperty("phone", edtphon.getText().toString());
                    obj_add.addProperty("address", edtaddress.getText().toString());
                    obj_add.addProperty("city", edtcity.getText().toString());
                    obj_add.addProperty("state", edtstate.getText().toString());
                    obj_add.addProperty("country", countoryname);
                    obj_add.addProperty("zip", edtzip.getText().toString());

                    Log.e("json obj", obj_add + "");
                    try {
                        // Same payment URL shape as the buy-now form, but cart_id is
                        // ConstantDemo.cartIdList rather than the single cart_id field.
                        String order_save_adress_api = ConstantDemo.PaymentApi + OtherFunctionCall.deviceid(getActivityObj()) + "&payment_type=2&" + "type=1&" + "cart_id=" + ConstantDemo.cartIdList + "&" + "address_id=" + URLEncoder.encode(obj_add + "", "UTF-8");
                        startWebView(order_save_adress_api, dialog);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }

                }


            }
        });
    }

    /**
     * Swaps the detail scroll view for the payment container, closes the address dialog and loads
     * the URL. Links are loaded inside the same WebView instead of leaving the app.
     */
    private void startWebView(String url, final Dialog dialog) {
        scrolluptoDown.setVisibility(View.GONE);
        relativewebview.setVisibility(View.VISIBLE);
        dialog.dismiss();

        webpayment.setWebViewClient(new WebViewClient() {
            ProgressDialog progressDialog;

            //If you will not use this method url links are opeen in new brower not in webview
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            public void onLoadResource(WebView view, String url) {

            }

            public void onPageFinished(WebView view, String url) {
            }
        });

        // JavaScript is enabled before loadUrl so the payment page's scripts run on the first
        // load.
        webpayment.getSettings().setJavaScriptEnabled(true);
        webpayment.loadUrl(url);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only resultCode 4 with non-null data proceeds. The requestCode is not checked, so
            // any child screen returning result 4 with data triggers payment.
            if (resultCode == 4) {
                String order_save_adress_api = "";
                if (session.isUserLoggedIn()) {
                    // ConstantDemo.addressId is appended as is, without URL encoding. Only a
                    // logged-in session builds the URL; otherwise the empty string is passed to
                    // startWebViewUser.
                    order_save_adress_api = ConstantDemo.PaymentApi + session.get_single_pref_data("LOGINID") + "&payment_type=2&" + "type=1&" + "cart_id=" + cart_id + "&" + "address_id=" + ConstantDemo.addressId;

                }
                Log.e("order_save_adress_api", order_save_adress_api);
                startWebViewUser(order_save_adress_api);
            } else {
                Log.e("Nothing", "Nothing");
            }
        }
    }

    /**
     * Logged-in counterpart of startWebView. It has no dialog to dismiss and otherwise performs
     * the same view swap and in-WebView link handling.
     */
    private void startWebViewUser(String url) {
        scrolluptoDown.setVisibility(View.GONE);
        relativewebview.setVisibility(View.VISIBLE);
        webpayment.setWebViewClient(new WebViewClient() {
            ProgressDialog progressDialog;

            //If you will not use this method url links are opeen in new brower not in webview
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            public void onLoadResource(WebView view, String url) {

            }

            public void onPageFinished(WebView view, String url) {

            }
        });

        webpayment.getSettings().setJavaScriptEnabled(true);
        webpayment.loadUrl(url);
    }
    //show soft keyboard automatic
    public void setfocusproper(final EditText edt) {
        // The keyboard request and focus are posted so they run after the current message, when
        // the field is attached and able to take focus.
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Posting lets this run after the current message, once the view can take
                    // focus.
                    imm.showSoftInput(edt, InputMethodManager.SHOW_IMPLICIT);
                    edt.requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error", e + "");
                }
            }
        });
    }

    class AsynctaskCheckAvalabilityDialog extends AsyncTask<String, Void, JSONObject> {
        JSONObject jObjlogin = null;
        int success = -1;
        String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                showProgress();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }

        @SuppressLint("LongLogTag")
        @Override
        protected JSONObject doInBackground(String... url) {

            try {
                String url1 = url[0];
                JSONObject_Fun jsonfun = new JSONObject_Fun();
                jObjlogin = jsonfun.makeHttpRequest(url1);
                Log.e("jsonobjeche login", jObjlogin + "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // A null response makes getInt throw. That exception is logged, success stays -1
                // and message stays null, so onPostExecute hides the result text.
                success = jObjlogin.getInt("status");
                message = jObjlogin.getString("message");
            } catch (Exception e) {
                Log.e("e", e + "");
            }

            return jObjlogin;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            hideProgress();

            try {
                getActivityObj().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On status 1 the zip entry row is hidden, the address section is
                        // revealed, the message is shown in green, and the checked pincode is
                        // copied into edtzipdialog so the form's zip is already filled in.
                        if (success == 1) {
                            linearzipcodedialog.setVisibility(View.GONE);
                            linearaddress.setVisibility(View.VISIBLE);
                            txtitemDeliverySuccessOrNotInDesc_Dailog.setVisibility(View.VISIBLE);
                            txtitemDeliverySuccessOrNotInDesc_Dailog.setText(message);
                            txtitemDeliverySuccessOrNotInDesc_Dailog.setTextColor(getResources().getColor(R.color.green));
                            edtzipdialog.setText(edtCheckAvailabilitydescdialog.getText().toString());
                        } else if (success == 2) {
                            linearzipcodedialog.setVisibility(View.VISIBLE);
                            linearaddress.setVisibility(View.GONE);
                            txtitemDeliverySuccessOrNotInDesc_Dailog.setVisibility(View.VISIBLE);
                            txtitemDeliverySuccessOrNotInDesc_Dailog.setText(message);
                            txtitemDeliverySuccessOrNotInDesc_Dailog.setTextColor(getResources().getColor(R.color.light_red));
                            edtzipdialog.setText(edtCheckAvailabilitydescdialog.getText().toString());
                        } else {
                            txtitemDeliverySuccessOrNotInDesc_Dailog.setVisibility(View.GONE);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Pincode check whose result goes to whichever views txtitemDeliverySuccessOrNot currently
     * points to: the page's views, or the CART_PROCEDE dialog's views once that dialog has
     * reassigned the fields.
     */
    class AsynctaskCheckAvalability extends AsyncTask<String, Void, JSONObject> {
        JSONObject jObjlogin = null;
        int success = -1;
        String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                showProgress();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }

        @SuppressLint("LongLogTag")
        @Override
        protected JSONObject doInBackground(String... url) {

            try {
                String url1 = url[0];
                JSONObject_Fun jsonfun = new JSONObject_Fun();
                jObjlogin = jsonfun.makeHttpRequest(url1);
                Log.e("jsonobjeche login", jObjlogin + "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Parsing failures are logged rather than rethrown, so a missing status leaves
                // success at -1 and the message view hidden.
                success = jObjlogin.getInt("status");
                message = jObjlogin.getString("message");
            } catch (Exception e) {
                Log.e("e", e + "");
            }

            return jObjlogin;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                hideProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // onPostExecute already runs on the main thread, so runOnUiThread runs the block
                // at once.
                getActivityObj().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Status 1 shows the message in green and status 2 shows it in red. Any
                        // other value, including -1 from a failed request, hides it.
                        if (success == 1) {
                            txtitemDeliverySuccessOrNot.setVisibility(View.VISIBLE);
                            txtitemDeliverySuccessOrNot.setText(message);
                            txtitemDeliverySuccessOrNot.setTextColor(getResources().getColor(R.color.green));
                        } else if (success == 2) {
                            txtitemDeliverySuccessOrNot.setVisibility(View.VISIBLE);
                            txtitemDeliverySuccessOrNot.setText(message);
                            txtitemDeliverySuccessOrNot.setTextColor(getResources().getColor(R.color.light_red));
                        } else {
                            txtitemDeliverySuccessOrNot.setVisibility(View.GONE);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Adds an item to the wishlist on the server. The icon and the shared map were already updated
     * before this task started.
     */
    class AsynctaskWhishlist extends AsyncTask<String, Void, JSONObject> {
        JSONObject jObjlogin = null;
        int success = -1;
        String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                showProgress();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }

        @SuppressLint("LongLogTag")
        @Override
        protected JSONObject doInBackground(String... url) {

            try {
                String url1 = url[0];
                JSONObject_Fun jsonfun = new JSONObject_Fun();
                jObjlogin = jsonfun.makeHttpRequest(url1);
                Log.e("jsonobjeche login", jObjlogin + "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                success = jObjlogin.getInt("status");
                message = jObjlogin.getString("message");
            } catch (Exception e) {
                Log.e("e", e + "");
            }

            return jObjlogin;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            hideProgress();

            try {
                // Only status 1 refreshes the counts. Other statuses are ignored without a
                // message, leaving the optimistic icon and map state in place.
                if (success == 1) {

                    callcaerwishCount();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
