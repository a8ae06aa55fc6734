/*
 * End-to-end browsing tests. Each test opens a screen against the server's seed data and drives it
 * through clicks, drawer picks and back presses. It then checks what the screens show, what the
 * server recorded and which intents the app started. The private helpers read the drawer menu from
 * its adapter, pick entries by title, and run drawer animations by advancing the looper clock
 * while drawing. updateOffered searches the shown dialogs for the update alert. list and itemNames
 * are package-visible so that CatalogTest can reuse them.
 */
package com.ralvanix.hakeemchichi;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvanix.hakeemchichi.activitymain.ContactUsActivity;
import com.ralvanix.hakeemchichi.activitymain.Item_activity;
import com.ralvanix.hakeemchichi.activitymain.MainActivity;
import com.ralvanix.hakeemchichi.activitymain.SubCata_Activity;
import com.ralvanix.hakeemchichi.adapter.NavigationCustomAdapter;
import com.ralvanix.hakeemchichi.constantclass.OtherFunctionCall;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class BrowseTest extends AppTestBase {

    /** Home for the member: title, cart count, categories, the four sections, no update offer, the visit report. */
    @Test
    public void homeShowsTheStoreData() {
        // Logging in before the screen opens lets home request the member's cart, whose count
        // comes out as 1 with the seed data.
        loginMember();
        MainActivity home = open(MainActivity.class);
        assertEquals("Home", text(home, R.id.txttitle_common));
        // The count arrives from a background request, so the assertion polls instead of reading
        // once.
        assertTrue(waitFor(() -> "1".equals(text(home, R.id.txtcartcount_common))));
        // The same three categories fill both the drawer list and the home category grid.
        assertEquals(asList("Churna", "Oils", "Tablets"), texts(list(home, R.id.lstcategory_common), R.id.title));
        assertEquals(asList("Churna", "Oils", "Tablets"), texts(list(home, R.id.lstMaincatagory), R.id.txtcataname));
        assertEquals(asList("Ashwagandha Churna", "Triphala Churna", "Tulsi Drops"),
                texts(list(home, R.id.grdproduct_common), R.id.txtitemname));
        assertEquals(asList("Ashwagandha", "Tulsi", "Neem"), texts(list(home, R.id.lstrawherb_common), R.id.txtitemrawherb));
        assertEquals(asList("Diabetes", "Joint Pain", "Cold and Cough"),
                texts(list(home, R.id.lstdisease_common), R.id.txtitemdisease));
        assertEquals(asList("Men", "Women", "Kids"), texts(list(home, R.id.grdusage_common), R.id.txtitemname));
        // At the version 1.0 set in startStore, no dialog titled Update is among the shown
        // dialogs.
        assertFalse(updateOffered());
        // The visit report is read from the server's login_history after the app posts it; waitFor
        // covers the delay.
        JsonArray visits = store.data().getAsJsonArray("login_history");
        assertTrue(waitFor(() -> visits.size() > 0));
        JsonObject visit = visits.get(0).getAsJsonObject();
        assertEquals("1", visit.get("user_id").getAsString());
        assertEquals("127.0.0.1", visit.get("ip_address").getAsString());
    }

    /** A newer store version offers the update; a guest's visit is reported under the device id. */
    @Test
    public void newerVersionOffersUpdate() {
        // Raising the server's version above the 1.0 set in startStore is what makes the update
        // offer appear.
        store.data().addProperty("version", "1.5");
        MainActivity home = open(MainActivity.class);
        assertEquals("A new version of the app is available.", alertMessage());
        assertTrue(updateOffered());
        // The positive button should start an ACTION_VIEW whose URL ends with this app's package
        // id.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent update = next(home);
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertTrue(update.getDataString().endsWith("id=" + home.getPackageName()));
        // With no login, the cart badge stays at 0.
        assertEquals("0", text(home, R.id.txtcartcount_common));
        JsonArray visits = store.data().getAsJsonArray("login_history");
        assertTrue(waitFor(() -> visits.size() > 0));
        // A guest has no user id, so the visit is filed under the value OtherFunctionCall.deviceid
        // returns for this activity.
        assertEquals(OtherFunctionCall.deviceid(home), visits.get(0).getAsJsonObject().get("user_id").getAsString());
    }

    /** The drawer follows the login; back closes the drawer, then returns home, then leaves. */
    @Test
    public void drawerFollowsLoginAndBack() {
        // The controller is kept so that the same activity can be paused and resumed after the
        // login.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        MainActivity home = controller.get();
        assertEquals("Guest", text(home, R.id.txtuser_common));
        assertEquals(asList("Home", "Cart", "Raw Herbs", "Disease", "Log In", "Sign Up", "Contact Us", "About Us"), menu(home));
        loginMember();
        // The test relies on this pause and resume to show the member's name and menu in the
        // drawer that is already open.
        controller.pause().resume();
        settle();
        assertEquals("Asha Rao", text(home, R.id.txtuser_common));
        assertEquals(asList("Home", "Wish List", "Cart", "Raw Herbs", "Disease", "My Account", "Contact Us", "About Us"),
                menu(home));
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout_common);
        // Opening the drawer is animated, so animate has to run before isDrawerOpen reports true.
        click(home, R.id.imgmenu_common);
        animate(home);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Picking a drawer entry switches the section inside home and closes the drawer.
        pick(home, "Disease");
        animate(home);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("Disease", text(home, R.id.txttitle_common));
        click(home, R.id.imgmenu_common);
        animate(home);
        // The first back press only closes the drawer. The Disease section stays, which the hidden
        // home scroll view shows.
        home.onBackPressed();
        animate(home);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(View.GONE, home.findViewById(R.id.scrollhome_common).getVisibility());
        // The second press returns to the home section without finishing the activity.
        home.onBackPressed();
        settle();
        assertEquals("Home", text(home, R.id.txttitle_common));
        assertEquals(View.VISIBLE, home.findViewById(R.id.scrollhome_common).getVisibility());
        assertFalse(home.isFinishing());
        // Back finishes the activity only once the home section is showing.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** Category grid and drawer categories lead to subcategories, then to the items of the one picked. */
    @Test
    public void categoriesLeadToSubcategoriesAndItems() {
        MainActivity home = open(MainActivity.class);
        // The click goes to the card view inside a freshly built row, not to the list item.
        row(list(home, R.id.lstMaincatagory), 0).findViewById(R.id.cardcata).performClick();
        // next(home) takes the intent that the click started, and open launches it as a new
        // activity.
        SubCata_Activity sub = open(SubCata_Activity.class, next(home));
        assertEquals("Churna", text(sub, R.id.txttitle_common));
        assertEquals(asList("Digestive", "Immunity"), texts(list(sub, R.id.lstsubcata), R.id.txtsubcataname));
        row(list(sub, R.id.lstsubcata), 1).findViewById(R.id.cardmainsubcard).performClick();
        Item_activity items = open(Item_activity.class, next(sub));
        assertEquals("Immunity", text(items, R.id.txttitle_common));
        assertEquals(asList("Ashwagandha Churna"), itemNames(items));
        // Home is still alive, so its grid can be used again. The second category holds the two
        // oil items.
        row(list(home, R.id.lstMaincatagory), 1).findViewById(R.id.cardcata).performClick();
        assertEquals(asList("Mahanarayan Oil", "Tulsi Drops"), itemNames(open(Item_activity.class, next(home))));

        AdapterView<?> categories = list(home, R.id.lstcategory_common);
        // performItemClick with a null view still calls the list's item listener, here for the
        // first drawer category.
        categories.performItemClick(null, 0, 0);
        settle();
        assertEquals("Churna", text(home, R.id.txttitle_common));
        // A drawer category shows its subcategories inside home, in lstsubcata, instead of on a
        // new screen.
        row(list(home, R.id.lstsubcata), 0).findViewById(R.id.cardmainsubcard).performClick();
        assertEquals(asList("Triphala Churna"), itemNames(open(Item_activity.class, next(home))));
        // For the third category the click starts an item list directly, and the intent carries
        // CATAID "3".
        categories.performItemClick(null, 2, 2);
        settle();
        Intent tablets = next(home);
        assertEquals("3", tablets.getStringExtra("CATAID"));
        assertEquals(asList("Neem Tablets"), itemNames(open(Item_activity.class, tablets)));
    }

    /** Raw-herb and disease directories from the drawer and the usage-type tiles open their item lists. */
    @Test
    public void directoriesAndUsageTilesOpenItemLists() {
        MainActivity home = open(MainActivity.class);
        pick(home, "Raw Herbs");
        // pick has already switched home to the herb directory, so its list is read straight away.
        AdapterView<?> brands = list(home, R.id.lstbrand);
        assertEquals(asList("Ashwagandha", "Tulsi", "Neem"), texts(brands, R.id.txtbrandfra));
        // The second herb opens its items, and the new screen's title stays the section name.
        row(brands, 1).findViewById(R.id.txtbrandfra).performClick();
        Item_activity byBrand = open(Item_activity.class, next(home));
        assertEquals("Raw Herbs", text(byBrand, R.id.txttitle_common));
        assertEquals(asList("Mahanarayan Oil", "Tulsi Drops"), itemNames(byBrand));

        pick(home, "Disease");
        AdapterView<?> diseases = list(home, R.id.lstdieses);
        assertEquals(asList("Diabetes", "Joint Pain", "Cold and Cough"), texts(diseases, R.id.txtbandname));
        // The first disease opens an item list with three products from different categories.
        row(diseases, 0).findViewById(R.id.txtbandname).performClick();
        assertEquals(asList("Triphala Churna", "Tulsi Drops", "Neem Tablets"), itemNames(open(Item_activity.class, next(home))));

        // Home has to be picked again because the usage tiles belong to the home section.
        pick(home, "Home");
        row(list(home, R.id.grdusage_common), 1).findViewById(R.id.itemcardview).performClick();
        assertEquals(asList("Triphala Churna", "Tulsi Drops"), itemNames(open(Item_activity.class, next(home))));
    }

    /** Contact us starts the dialer, WhatsApp, map, website and mail with the store's details. */
    @Test
    public void contactUsStartsOutsideApps() {
        // CALL_PHONE is granted before the screen opens, so the phone rows start ACTION_CALL
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ContactUsActivity contact = open(ContactUsActivity.class);
        click(contact, R.id.linearphone);
        assertIntent(next(contact), Intent.ACTION_CALL, "tel:+910000000000");
        click(contact, R.id.linearphonemobile);
        assertIntent(next(contact), Intent.ACTION_CALL, "tel:+910000000001");
        click(contact, R.id.linearwhatsapp);
        // The messaging and mail intents arrive wrapped in a chooser, so the real intent is taken
        // from EXTRA_INTENT.
        Intent whatsapp = next(contact).getParcelableExtra(Intent.EXTRA_INTENT);
        assertIntent(whatsapp, Intent.ACTION_SENDTO, "smsto:+910000000002");
        assertEquals("com.whatsapp", whatsapp.getPackage());
        click(contact, R.id.linearaddress);
        // The map query is the store's address appended to the map URL.
        assertIntent(next(contact), Intent.ACTION_VIEW, "http://maps.google.co.in/maps?q=1 Main Road, Sample City");
        click(contact, R.id.linearweb);
        assertIntent(next(contact), Intent.ACTION_VIEW, "http://store.example");
        click(contact, R.id.linearmail);
        Intent mail = next(contact).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(asList("contact@store.example"), asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        // The screen is finishing once these taps are done.
        assertTrue(contact.isFinishing());
    }

    /** A phone row tapped before the call permission is granted dials that row's number once the user grants it. */
    @Test
    public void contactUsDialsTheTappedRowOnceCallIsGranted() {
        ContactUsActivity contact = open(ContactUsActivity.class);
        click(contact, R.id.linearphonemobile);
        // Without the permission, the tap starts something other than a call.
        assertFalse(Intent.ACTION_CALL.equals(next(contact).getAction()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The test passes back the request code of the last permission request, as the system
        // would after the user agrees. The app must then dial the mobile number tapped earlier,
        // not the first phone row.
        contact.onRequestPermissionsResult(shadowOf(contact).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertIntent(next(contact), Intent.ACTION_CALL, "tel:+910000000001");
    }

    /** About us from the drawer loads the company page in the web view. */
    @Test
    public void aboutPageLoadsItsUrl() {
        MainActivity home = open(MainActivity.class);
        pick(home, "About Us");
        assertEquals("About Us", text(home, R.id.txttitle_common));
        WebView web = home.findViewById(R.id.webviewlink);
        // The web view's last loaded URL shows which page the About Us entry opened.
        assertEquals("http://company-site.example/", shadowOf(web).getLastLoadedUrl());
    }

    static AdapterView<?> list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    static List<String> itemNames(Item_activity items) {
        AdapterView<?> list = list(items, R.id.lstlistitem);
        // Item_activity has both a list and a grid and shows only one of them. Names are read from
        // whichever one is visible.
        return texts(list.getVisibility() == View.VISIBLE ? list : list(items, R.id.lstitem), R.id.txtitemname);
    }

    private static List<String> menu(Activity home) {
        // Titles come from the adapter's items rather than row views, so entries outside the
        // visible area count too.
        NavigationCustomAdapter adapter = (NavigationCustomAdapter) list(home, R.id.lstmenu_common).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(adapter.getItem(i).getTitle());
        }
        return out;
    }

    private static void pick(Activity home, String title) {
        AdapterView<?> menu = list(home, R.id.lstmenu_common);
        // The menu differs for a guest and a member, so positions are looked up by title. An
        // unknown title gives -1.
        int position = menu(home).indexOf(title);
        // A real row view is passed, so listeners that read the clicked view get one.
        menu.performItemClick(row(menu, position), position, position);
        settle();
    }

    private static void animate(Activity activity) {
        // Each draw onto a 480 by 800 bitmap lets running animations advance. 40 rounds of 50 ms
        // move the clock 2 s, which this test relies on to finish a drawer slide.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private static boolean updateOffered() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only alerts titled "Update" count, so other dialogs shown during a test are ignored.
            if (dialog instanceof AlertDialog && "Update".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return true;
            }
        }
        return false;
    }

    private static void assertIntent(Intent intent, String action, String data) {
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
    }
}
