/*
 * Subclasses call onCreate(Bundle, int) with their own layout, which is placed inside a shared
 * frame with a header and drawer. Drawer and header taps either swap the fragment in
 * frame_container_common through showFragment, which hides the home scroll view and sets the
 * title, or start other activities. On the home layout, two background requests fill the category
 * list and the home sections. The category request stores its list in the static
 * ConstantDemo.categoryHome_array, and the drawer's category clicks read it back by position.
 * CatePosi decides whether the cart button and back key act in place or send the user to
 * MainActivity, and callCartCount refreshes the cart badge for this screen and the fragments it
 * hosts.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.adapter.Dieses_Adpter_Home;
import com.ralvanix.hakeemchichi.adapter.NavDrawerListAdapter;
import com.ralvanix.hakeemchichi.adapter.NavigationCustomAdapter;
import com.ralvanix.hakeemchichi.adapter.Our_Products_adapterArray;
import com.ralvanix.hakeemchichi.adapter.RawHerbAdapter_Home;
import com.ralvanix.hakeemchichi.adapter.UseseType_Adapter_Home;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.constantclass.GsonpojoClass;
import com.ralvanix.hakeemchichi.constantclass.OtherFunctionCall;
import com.ralvanix.hakeemchichi.fragmentact.CartList_frg;
import com.ralvanix.hakeemchichi.fragmentact.Disease_rawHerbs;
import com.ralvanix.hakeemchichi.fragmentact.MainCategory_Home;
import com.ralvanix.hakeemchichi.fragmentact.Subcategory_frag;
import com.ralvanix.hakeemchichi.fragmentact.WebviewActivity_Link_fragment;
import com.ralvanix.hakeemchichi.fragmentact.WishList_fragment;
import com.ralvanix.hakeemchichi.gettersetter.CategoryRecord;
import com.ralvanix.hakeemchichi.gettersetter.HomeObj;
import com.ralvanix.hakeemchichi.gettersetter.Subcat_Record;
import com.ralvanix.hakeemchichi.jsonreleted.JSONObject_Fun;
import com.ralvanix.hakeemchichi.jsonreleted.JsonString_fun;
import com.ralvanix.hakeemchichi.model.NavCustomData;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Common frame of the app's screens: a header (menu/back, title, search, cart count) and the
 * drawer, with the screen's own layout put inside. On MainActivity it also shows the home
 * sections and hosts the drawer's fragments in frame_container_common.
 */
public class MainActivityCommon extends BaseActivity {
    /**
     * Holds the login state and the stored LOGINID and LOGINNAME values. It is created before
     * anything else in onCreate because getLoginOrDeviceId and setVisibilitycomponent read it.
     */
    UserSessionManager session;
    // 0 on the home screen; the other screens set 1
    int CatePosi = 0;
    /**
     * Subcategories of the category tapped last, replaced on each category tap.
     */
    List<Subcat_Record> sub_cata_frag_array = new ArrayList<>();
    /**
     * The tapped category record, sent as JSON to Subcategory_frag or used for the ids and name
     * sent to Item_activity.
     */
    CategoryRecord category_Posi_array;

    private DrawerLayout drawer_layout_common;
    private ImageView imgmenu_common;
    private TextView txttitle_common, txtcartcount_common, txtuser_common;
    private ListView lstcategory_common;
    /**
     * Assigned only when the layout is activity_main_main, where the home sections block is
     * inflated.
     */
    private ScrollView scrollhome_common;
    private NavigationCustomAdapter navadapter;

    /**
     * main_common is set as the content first, so frame_main_common exists to inflate into and
     * every findViewById below can find the header and drawer views.
     */
    protected void onCreate(Bundle savedInstanceState, int layout) {
        setContentView(R.layout.main_common);
        session = new UserSessionManager(MainActivityCommon.this);
        FrameLayout frame_main_common = (FrameLayout) findViewById(R.id.frame_main_common);
        // Attaching to the frame places the subclass layout inside the common shell, next to the
        // header.
        getLayoutInflater().inflate(layout, frame_main_common, true);

        drawer_layout_common = (DrawerLayout) findViewById(R.id.drawer_layout_common);
        imgmenu_common = (ImageView) findViewById(R.id.imgmenu_common);
        txttitle_common = (TextView) findViewById(R.id.txttitle_common);
        txtcartcount_common = (TextView) findViewById(R.id.txtcartcount_common);
        txtuser_common = (TextView) findViewById(R.id.txtuser_common);
        ListView lstmenu_common = (ListView) findViewById(R.id.lstmenu_common);
        lstcategory_common = (ListView) findViewById(R.id.lstcategory_common);

        imgmenu_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout_common.openDrawer(GravityCompat.START);
            }
        });
        findViewById(R.id.imgsearch_common).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivityCommon.this, Search_activity.class));
            }
        });
        findViewById(R.id.linearcart_common).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CatePosi 0 means this activity is the home screen that hosts fragments, so the
                // cart opens here; any other value goes back to MainActivity.
                if (CatePosi == 0) {
                    showFragment(new CartList_frg(), "Cart");
                } else {
                    // the cart lives on the home screen, which opens it from this extra
                    startActivity(new Intent(MainActivityCommon.this, MainActivity.class)
                            .putExtra("CART", "CART").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        });

        // The adapter starts empty, and setVisibilitycomponent fills it on the next lines. That
        // call must come after this assignment because it calls refresAdapter on navadapter.
        navadapter = new NavigationCustomAdapter(MainActivityCommon.this, new ArrayList<NavCustomData>());
        lstmenu_common.setAdapter(navadapter);
        setVisibilitycomponent();
        lstmenu_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                drawer_layout_common.closeDrawer(GravityCompat.START);
                // Taps are dispatched on the shown title text, so these strings must match the
                // titles built in setVisibilitycomponent exactly; a title with no branch does
                // nothing.
                String title = navadapter.getItem(position).getTitle();
                if (title.equals("Home")) {
                    showHome();
                } else if (title.equals("Wish List")) {
                    showFragment(new WishList_fragment(), title);
                } else if (title.equals("Cart")) {
                    showFragment(new CartList_frg(), title);
                } else if (title.equals("Raw Herbs") || title.equals("Disease")) {
                    Disease_rawHerbs fragment = new Disease_rawHerbs();
                    Bundle bundle = new Bundle();
                    // "1" asks Disease_rawHerbs for the raw herbs list and "2" for the disease
                    // list.
                    bundle.putString("DISEASE_RAWHERBS", title.equals("Raw Herbs") ? "1" : "2");
                    fragment.setArguments(bundle);
                    showFragment(fragment, title);
                } else if (title.equals("My Account")) {
                    startActivity(new Intent(MainActivityCommon.this, MyAccount_activity.class));
                } else if (title.equals("Log In")) {
                    startActivity(new Intent(MainActivityCommon.this, LoginActivity.class));
                } else if (title.equals("Sign Up")) {
                    startActivity(new Intent(MainActivityCommon.this, RegisterActivity.class));
                } else if (title.equals("Contact Us")) {
                    startActivity(new Intent(MainActivityCommon.this, ContactUsActivity.class));
                } else if (title.equals("About Us")) {
                    showFragment(new WebviewActivity_Link_fragment(), title);
                }
            }
        });

        // a category opens its subcategories, or the item list when it has none (as CategoryAdapter_main)
        lstcategory_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                drawer_layout_common.closeDrawer(GravityCompat.START);
                try {
                    // Position indexes the same list that AsynctaskCategory handed to
                    // NavDrawerListAdapter, so rows and records line up.
                    category_Posi_array = ConstantDemo.categoryHome_array.get(position);
                    sub_cata_frag_array = category_Posi_array.getSubcat();
                    // For example, a category with three subcategories opens Subcategory_frag with
                    // both arguments as JSON. A category with an empty list opens Item_activity
                    // with an empty SUBCATAID.
                    if (sub_cata_frag_array.size() != 0) {
                        Subcategory_frag fragment = new Subcategory_frag();
                        Bundle bundle = new Bundle();
                        bundle.putString("SUBCATA_ARRAY", GsonpojoClass.pojoToJson(sub_cata_frag_array));
                        bundle.putString("CATEGORY_POSI_ARRAY", GsonpojoClass.pojoToJson(category_Posi_array));
                        fragment.setArguments(bundle);
                        showFragment(fragment, category_Posi_array.getName());
                    } else {
                        Intent subi = new Intent(MainActivityCommon.this, Item_activity.class);
                        subi.putExtra("CATAID", category_Posi_array.getId());
                        subi.putExtra("SUBCATAID", "");
                        subi.putExtra("SUBCATANAME", category_Posi_array.getName());
                        startActivity(subi);
                    }
                } catch (Exception e) {
                    // Any failure while looking up or serializing is only logged. The drawer is
                    // already closed, so the tap simply has no effect.
                    e.printStackTrace();
                }
            }
        });

        // Only the home layout gets the home sections and the category and home loads; other
        // screens only load the cart count below.
        if (layout == R.layout.activity_main_main) {
            getLayoutInflater().inflate(R.layout.main_common_home, frame_main_common, true);
            scrollhome_common = (ScrollView) findViewById(R.id.scrollhome_common);
            // When the category load returns, it also chooses between the home and the cart, so
            // the home fragment appears only after that response.
            new AsynctaskCategory().execute(ConstantDemo.MainApi + "category&user_id=" + getLoginOrDeviceId());
            new AsynctaskHome().execute(ConstantDemo.MainApi + "home&user_id=" + getLoginOrDeviceId());
        }
        // Every screen built on this class refreshes the cart badge when it is created.
        callCartCount();
    }

    /**
     * Supplies the user_id for each request here: LOGINID when logged in, otherwise the device id,
     * so a guest's cart is tied to the device.
     */
    private String getLoginOrDeviceId() {
        if (session.isUserLoggedIn()) {
            return session.get_single_pref_data("LOGINID");
        }
        return OtherFunctionCall.deviceid(MainActivityCommon.this);
    }

    /**
     * The home scroll view is hidden first so the fragment takes the screen.
     * commitAllowingStateLoss lets the replace go through even after state is saved, for example
     * when AsynctaskCategory finishes while the activity is in the background.
     */
    private void showFragment(Fragment fragment, String title) {
        scrollhome_common.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container_common, fragment).commitAllowingStateLoss();
        set_title(title);
    }

    /**
     * showFragment hides the scroll view and this call shows it again, so the home displays both
     * MainCategory_Home and the sections. Swapping the two steps would leave the sections hidden.
     */
    private void showHome() {
        showFragment(new MainCategory_Home(), "Home");
        scrollhome_common.setVisibility(View.VISIBLE);
    }

    /**
     * Back is handled in order: first close an open drawer, then on the home return from any other
     * fragment to the home, and only then finish as usual.
     */
    @Override
    public void onBackPressed() {
        if (drawer_layout_common.isDrawerOpen(GravityCompat.START)) {
            drawer_layout_common.closeDrawer(GravityCompat.START);
        } else if (CatePosi == 0 && scrollhome_common.getVisibility() == View.GONE) {
            showHome();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * For secondary screens, the menu icon becomes a back arrow and the drawer stays locked shut.
     * The arrow goes through onBackPressed, so it follows the same rules as the back key. It
     * replaces the listener set in onCreate, so it must be called after onCreate.
     */
    void back_button_set() {
        imgmenu_common.setImageResource(android.R.drawable.ic_menu_revert);
        drawer_layout_common.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        imgmenu_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void set_title(String title) {
        txttitle_common.setText(title);
    }

    /**
     * Public so hosted fragments can refresh the badge after the cart changes; AsynctaskCartCount
     * writes the number into the header.
     */
    public void callCartCount() {
        new AsynctaskCartCount().execute(ConstantDemo.MainApi + "count_list&user_id=" + getLoginOrDeviceId());
    }

    /**
     * Rebuilds the drawer titles and user name after the login state changes.
     */
    void callLoginOrNot() {
        setVisibilitycomponent();
    }

    /**
     * The drawer follows the login: a guest gets Log In / Sign Up, a member the user's name, the
     * wish list and My Account.
     */
    void setVisibilitycomponent() {
        String[] titles;
        if (session.isUserLoggedIn()) {
            txtuser_common.setText(session.get_single_pref_data("LOGINNAME"));
            titles = new String[]{"Home", "Wish List", "Cart", "Raw Herbs", "Disease", "My Account", "Contact Us", "About Us"};
        } else {
            txtuser_common.setText("Guest");
            titles = new String[]{"Home", "Cart", "Raw Herbs", "Disease", "Log In", "Sign Up", "Contact Us", "About Us"};
        }
        ArrayList<NavCustomData> nav_array = new ArrayList<>();
        for (String title : titles) {
            NavCustomData navdata = new NavCustomData();
            navdata.setTitle(title);
            nav_array.add(navdata);
        }
        // Replaces the whole menu list with the titles for the current login state.
        navadapter.refresAdapter(nav_array);
    }

    /**
     * The caller supplies the URL; the version in its response is compared in
     * AsynctaskVersionCode.
     */
    void playstoreCallVesioncode(String url) {
        new AsynctaskVersionCode().execute(url);
    }

    @Override
    public void showProgress() {
        super.showProgress();
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    class AsynctaskCartCount extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject_Fun json_fun = new JSONObject_Fun();
            return json_fun.makeHttpRequest(args[0]);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                // The integer addtocart_list is shown as text. A missing field or a null result
                // from a failed request throws here, and the badge keeps its old value.
                txtcartcount_common.setText("" + result.getInt("addtocart_list"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Offers the store's newer version, read from "versioncode", against ConstantDemo.VirsionName.
     */
    class AsynctaskVersionCode extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject_Fun json_fun = new JSONObject_Fun();
            return json_fun.makeHttpRequest(args[0]);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                // For example, a versioncode of "1.5" against a VirsionName of 1.4 shows the
                // dialog, while an equal or lower value shows nothing. A non-numeric value throws
                // and is only logged.
                if (Float.parseFloat(result.getString("versioncode")) > ConstantDemo.VirsionName) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityCommon.this, R.style.DialogStyle);
                    builder.setTitle("Update");
                    builder.setMessage("A new version of the app is available.");
                    builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the app's store page for this package name through
                            // ACTION_VIEW.
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    });
                    // With a null listener, "Later" only closes the dialog.
                    builder.setNegativeButton("Later", null);
                    builder.create().show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills ConstantDemo.categoryHome_array and the drawer's categories, then shows the home (or
     * the cart when asked for it).
     */
    class AsynctaskCategory extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject_Fun json_fun = new JSONObject_Fun();
            return json_fun.makeHttpRequest(args[0]);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                // The TypeToken keeps the element type, so the list holds CategoryRecord objects.
                // If parsing fails, the old array stays and the drawer's category list gets no new
                // adapter.
                ConstantDemo.categoryHome_array = (ArrayList<CategoryRecord>) GsonpojoClass.jsonToPojo(
                        result.getJSONArray("record").toString(),
                        new TypeToken<ArrayList<CategoryRecord>>() {
                        }.getType());
                lstcategory_common.setAdapter(new NavDrawerListAdapter(MainActivityCommon.this,
                        ConstantDemo.categoryHome_array));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs outside the try, so the home or cart appears even when the category load
            // failed. The CART extra comes from the cart button on other screens.
            if (getIntent().hasExtra("CART")) {
                showFragment(new CartList_frg(), "Cart");
            } else {
                showHome();
            }
        }
    }

    class AsynctaskHome extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // The progress dialog is shown before the request, and onPostExecute hides it
                // before parsing, so a parse failure does not leave it on screen.
                showProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            JsonString_fun jsonfun = new JsonString_fun();
            return jsonfun.makeHttpRequest(args[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                hideProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Each of the four home sections gets its own list from HomeObj. These views exist
                // only because main_common_home was inflated in onCreate for the home layout.
                HomeObj homeobj = (HomeObj) GsonpojoClass.jsonToPojo(result, HomeObj.class);
                ((GridView) findViewById(R.id.grdproduct_common)).setAdapter(
                        new Our_Products_adapterArray(MainActivityCommon.this, homeobj.getHomeOurProduct()));
                ((ListView) findViewById(R.id.lstrawherb_common)).setAdapter(
                        new RawHerbAdapter_Home(MainActivityCommon.this, homeobj.getHomeBrand()));
                ((ListView) findViewById(R.id.lstdisease_common)).setAdapter(
                        new Dieses_Adpter_Home(MainActivityCommon.this, homeobj.getHomeDisease()));
                ((GridView) findViewById(R.id.grdusage_common)).setAdapter(
                        new UseseType_Adapter_Home(MainActivityCommon.this, homeobj.getHomeUsage()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
