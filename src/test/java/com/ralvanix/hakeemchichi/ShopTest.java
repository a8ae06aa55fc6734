/*
 * Runs the shop screens end to end. It covers the product detail reached from the item list, the
 * pincode check, and the weight dialog used by both add to cart and buy now. It also covers the
 * member and guest address paths, the wish list, and the cart, each path ending at the payment
 * page. The tests read and sometimes edit the arrays in store.data() directly, both to check what
 * the app's requests changed and to alter what a later request returns. detail and submitQty are
 * the common entry steps. Members come from loginMember, while guest paths key their cart and
 * order on OtherFunctionCall.deviceid.
 */
package com.ralvanix.hakeemchichi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvanix.hakeemchichi.activitymain.AddressList_ordernow_activity;
import com.ralvanix.hakeemchichi.activitymain.AddressList_ordernow_activity_Desc_buynow;
import com.ralvanix.hakeemchichi.activitymain.Description_Activity;
import com.ralvanix.hakeemchichi.activitymain.Item_activity;
import com.ralvanix.hakeemchichi.activitymain.MainActivity;
import com.ralvanix.hakeemchichi.constantclass.OtherFunctionCall;
import com.ralvanix.hakeemchichi.fragmentact.WishList_fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShopTest extends AppTestBase {

    /** Product detail opened from the item list: title, fields, diseases, images, description, weights, share. */
    @Test
    public void detailShowsItemAndShares() {
        // Opens category "1" and taps the first row of its item list.
        Description_Activity d = detail("1", 0);
        assertEquals("Ashwagandha Churna", text(d, R.id.txttitle_common));
        assertEquals("HC-101", text(d, R.id.txtitem_no));
        assertEquals("Dosage : 1 spoon twice a day", text(d, R.id.txtdosage));
        assertEquals("Packing : Pouch", text(d, R.id.txtpacking));
        assertEquals("Process : Sun dried", text(d, R.id.txtprocess));
        assertEquals("120", text(d, R.id.txttotal_available_qty));
        // The disease strip's combined text must include the name followed by "|", so the
        // separator is part of what the screen renders.
        assertTrue(texts(d.findViewById(R.id.lineardisease)).contains("Joint Pain|"));
        SliderLayout slider = d.findViewById(R.id.slider);
        Set<String> urls = new HashSet<>();
        // Three slides are read although only two URLs are expected. Collecting into a set
        // tolerates the slider wrapping back to an image already seen, while any third URL makes
        // the equality below fail.
        for (int i = 0; i < 3; i++) {
            urls.add(slider.getCurrentSlider().getUrl());
            slider.moveNextPosition(false);
        }
        assertEquals(new HashSet<>(List.of(store.base() + "cpadmin/uploads/item/1_1.png",
                store.base() + "cpadmin/uploads/item/1_2.png")), urls);
        WebView description = d.findViewById(R.id.webdescription);
        // The description goes in through loadDataWithBaseURL, and its markup must arrive as HTML
        // tags rather than escaped text.
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("<b>ashwagandha</b>"));
        assertEquals(1, ((ListView) d.findViewById(R.id.lstweight)).getAdapter().getCount());

        // The storage permission is granted before share is tapped, so the share path runs
        // straight through without waiting on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(d, R.id.imgshare);
        // The started intent wraps the real send intent under EXTRA_INTENT, as a chooser intent
        // does. The inner intent carries the title followed by the item's web link.
        Intent share = next(d).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Ashwagandha Churna http://www.store.example/item/1", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The pincode check answers deliverable (411001) or not (999999). */
    @Test
    public void pincodeCheckSaysDeliverableOrNot() {
        // Uses the same category as the first test, but its second row.
        Description_Activity d = detail("1", 1);
        ((EditText) d.findViewById(R.id.edtCheckAvailability)).setText("411001");
        click(d, R.id.btncheck);
        assertEquals("Delivery available", text(d, R.id.txtitemDeliverySuccessOrNot));
        ((EditText) d.findViewById(R.id.edtCheckAvailability)).setText("999999");
        click(d, R.id.btncheck);
        assertEquals("Delivery not available at this pincode", text(d, R.id.txtitemDeliverySuccessOrNot));
    }

    /** Add to cart refuses a quantity below the line's minimum and adds one at or above it. */
    @Test
    public void addToCartKeepsMinimumQuantity() {
        // Category "2", second row; its weight dialog shows two quantity fields, one per weight
        // line.
        Description_Activity d = detail("2", 1);
        click(d, R.id.btnaddtocart);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<EditText> qty = qtyFields(dialog);
        assertEquals(2, qty.size());
        // A 2 in the first line is below that line's minimum while 4 in the second is not. One low
        // line is enough to reject the whole submit.
        qty.get(0).setText("2");
        qty.get(1).setText("4");
        dialog.findViewById(R.id.txtaddcart_submit).performClick();
        // settle lets the validation alert come up before its message is read.
        settle();
        assertEquals("Enter qty more than moq qty.", alertMessage());
        // A rejected submit must leave the device's cart with no rows at all.
        assertTrue(cartRows(OtherFunctionCall.deviceid(d)).isEmpty());

        // Only the first field changes; the second keeps the 4 typed before, so both lines now
        // meet their minimum.
        qty.get(0).setText("3");
        dialog.findViewById(R.id.txtaddcart_submit).performClick();
        settle();
        assertEquals("Item added to cart", toast());
        // A successful add finishes the detail screen as well as showing the toast.
        assertTrue(d.isFinishing());
        List<JsonObject> rows = cartRows(OtherFunctionCall.deviceid(d));
        assertEquals(1, rows.size());
        // Both weight lines land in a single cart row for item "4", kept in that row's lines
        // array.
        assertEquals("4", rows.get(0).get("item_id").getAsString());
        assertEquals(2, rows.get(0).getAsJsonArray("lines").size());
    }

    /** A member's buy now: the line is added, the address list returns 4, the payment page orders that line. */
    @Test
    public void memberBuyNowPaysForTheLine() throws Exception {
        loginMember();
        Description_Activity d = detail("2", 0);
        // Types 2 into the second weight line and submits with the buy now button, which for a
        // member starts the address list screen.
        submitQty(d, R.id.btnbuynow, 1, "2");
        Intent toAddresses = next(d);
        assertEquals(AddressList_ordernow_activity_Desc_buynow.class.getName(), toAddresses.getComponent().getClassName());

        AddressList_ordernow_activity_Desc_buynow list = open(AddressList_ordernow_activity_Desc_buynow.class, toAddresses);
        ListView addresses = list.findViewById(R.id.lstaddresslist);
        // The member has two stored addresses, and the row at index 1 is the one picked.
        assertEquals(2, addresses.getAdapter().getCount());
        addresses.getAdapter().getView(1, null, addresses).findViewById(R.id.radioaddress).performClick();
        click(list, R.id.btnaddcontinew);
        // The address list finishes with result code 4. That code and its result intent are fed
        // back to the detail screen by hand, which is what makes it load the payment page.
        assertEquals(4, shadowOf(list).getResultCode());
        shadowOf(d).receiveResult(toAddresses, 4, shadowOf(list).getResultIntent());

        // The shadow only records the last URL handed to the WebView. fetch then requests that URL
        // itself so the reply can be checked.
        String url = shadowOf((WebView) d.findViewById(R.id.webpayment)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(store.base() + "payment/payment.php?user_id=1&"));
        assertTrue(fetch(url).contains("Order placed, not paid"));
        // lastOrder takes the final element of orders, so it is the order this payment request
        // created as long as nothing else appended after it.
        JsonObject order = lastOrder();
        assertEquals("1", order.get("user_id").getAsString());
        assertEquals("4 Marine Drive", order.getAsJsonObject("address").get("address").getAsString());
        assertEquals("3", order.getAsJsonArray("items").get(0).getAsJsonObject().get("item_id").getAsString());
    }

    /** A guest's buy now: the address dialog opens only for a deliverable pincode and ends in the payment page. */
    @Test
    public void guestBuyNowGoesThroughAddressDialog() throws Exception {
        // No loginMember here, so the user id the app sends must be the device id.
        Description_Activity d = detail("2", 0);
        Dialog weights = submitQty(d, R.id.btnbuynow, 0, "1");
        Dialog address = ShadowDialog.getLatestDialog();
        // The latest dialog must be a new one, not the weight dialog that opened it, and it must
        // be on screen.
        assertTrue(address != weights && address.isShowing());

        ((EditText) address.findViewById(R.id.edtCheckAvailabilitydescdialog)).setText("999999");
        address.findViewById(R.id.btncheckdescDialog).performClick();
        settle();
        // An undeliverable pincode keeps the address fields hidden.
        assertEquals(View.GONE, address.findViewById(R.id.linearaddress).getVisibility());
        ((EditText) address.findViewById(R.id.edtCheckAvailabilitydescdialog)).setText("110001");
        address.findViewById(R.id.btncheckdescDialog).performClick();
        settle();
        assertEquals(View.VISIBLE, address.findViewById(R.id.linearaddress).getVisibility());
        // A deliverable pincode reveals the fields and copies itself into the dialog's zip field.
        assertEquals("110001", ((EditText) address.findViewById(R.id.edtzipdialog)).getText().toString());
        fillAddress(address);
        address.findViewById(R.id.btnsaveadd).performClick();
        // For a guest, saving the address goes straight to loading the payment page on the detail
        // screen, with no address list in between.
        settle();

        String guest = OtherFunctionCall.deviceid(d);
        String url = shadowOf((WebView) d.findViewById(R.id.webpayment)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(store.base() + "payment/payment.php?user_id=" + guest + "&"));
        assertTrue(fetch(url).contains("Order placed, not paid"));
        JsonObject order = lastOrder();
        assertEquals(guest, order.get("user_id").getAsString());
        assertEquals("Delhi", order.getAsJsonObject("address").get("city").getAsString());
        // Placing the order also clears the guest's cart rows.
        assertTrue(cartRows(guest).isEmpty());
    }

    /** Without the country list the guest's address dialog still shows its address fields. */
    @Test
    public void guestAddressDialogOpensWithoutCountries() {
        // The country list is removed before the screen opens, so the dialog's country request
        // finds none. The address fields must still appear when a deliverable pincode is checked.
        store.data().remove("countries");
        Description_Activity d = detail("2", 0);
        submitQty(d, R.id.btnbuynow, 0, "1");
        Dialog address = ShadowDialog.getLatestDialog();
        ((EditText) address.findViewById(R.id.edtCheckAvailabilitydescdialog)).setText("110001");
        address.findViewById(R.id.btncheckdescDialog).performClick();
        settle();
        // An extra 100 ms of main looper time lets any delayed UI step run before the fields are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // isShown is stricter than getVisibility here: the fields and every parent, including the
        // dialog's window, must be visible.
        assertTrue(address.findViewById(R.id.linearaddress).isShown());
    }

    /** The order's address lists empty out when a reload finds no address. */
    @Test
    public void orderAddressListsEmptyOnReload() {
        loginMember();
        for (Class<? extends Activity> screen : List.of(AddressList_ordernow_activity.class,
                AddressList_ordernow_activity_Desc_buynow.class)) {
            // Built with a controller rather than open so the same instance can be paused and
            // resumed for a second load.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
            settle();
            ListView lst = (ListView) c.get().findViewById(R.id.lstaddresslist);
            assertEquals(2, lst.getCount());
            JsonArray kept = store.data().getAsJsonArray("addresses");
            // Swapping in an empty array makes the reload on resume find no addresses. The saved
            // array is put back at the end so the second screen class starts from two again.
            store.data().add("addresses", new JsonArray());
            c.pause().resume();
            settle();
            // The list must drop its old rows when the reply is empty, not keep showing the two
            // from before, and the empty message must appear.
            assertEquals(0, lst.getCount());
            assertEquals(View.VISIBLE, c.get().findViewById(R.id.txtAddresslistEmpty).getVisibility());
            store.data().add("addresses", kept);
        }
    }

    /** The detail heart adds a member's favourite; the drawer's wish list shows it and removes another. */
    @Test
    public void wishlistAddsShowsAndRemoves() {
        loginMember();
        Description_Activity d = detail("1", 0);
        // The member's cart badge reads 1 on the detail screen before anything is added in this
        // test.
        assertEquals("1", text(d, R.id.txtcartcount_common));
        click(d, R.id.imgwishlistdesc);
        // The member's user id is "1", and the heart tap must add item "1" to wishlists.
        assertTrue(wished("1", "1"));

        MainActivity main = open(MainActivity.class);
        ((ListView) main.findViewById(R.id.lstmenu_common)).performItemClick(null, 1, 1);
        settle();
        assertEquals("Wish List", text(main, R.id.txttitle_common));
        ListView list = main.findViewById(R.id.lstwishlist);
        // Two entries are listed: the item just added and one the member already had.
        assertEquals(List.of("Ashwagandha Churna", "Triphala Churna"), texts(list, R.id.likeitemname));
        // Deleting the row at index 1 removes item "2" from the stored wish list and from the
        // screen.
        list.getAdapter().getView(1, null, list).findViewById(R.id.deletelikeimage).performClick();
        settle();
        assertFalse(wished("1", "2"));
        assertEquals(List.of("Ashwagandha Churna"), texts((ListView) main.findViewById(R.id.lstwishlist), R.id.likeitemname));
        // The earlier list reference still drives deletion of the last entry, after which the
        // empty message shows.
        list.getAdapter().getView(0, null, list).findViewById(R.id.deletelikeimage).performClick();
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtempty).getVisibility());
        // Two taps turn the heart off and then on again, so item "1" ends up wished once more.
        click(d, R.id.imgwishlistdesc);
        click(d, R.id.imgwishlistdesc);
        assertTrue(wished("1", "1"));
        ((WishList_fragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container_common)).refreshList();
        settle();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.txtempty).getVisibility());
    }

    /** A member's cart: lines and totals, +/- reloads them, the order goes through the address list (2) to the payment page. */
    @Test
    public void memberCartChangesQuantityAndOrders() throws Exception {
        loginMember();
        MainActivity main = open(MainActivity.class);
        click(main, R.id.linearcart_common);
        assertEquals("Ashwagandha Churna", text(main, R.id.txtcartname));
        // The asserted totals fit 120 per unit plus a fixed 50: 240 + 50 = 290 here, 3 × 120 + 50
        // = 410 after plus, and 1 × 120 + 50 = 170 after two minuses.
        assertEquals("Sub Total : 240", text(main, R.id.txtcartsubprice));
        assertEquals("Grand Total : 290", text(main, R.id.txtcartgrandprice));
        click(main, R.id.imgplus);
        assertEquals("3", text(main, R.id.txtpow_qty));
        assertEquals("Grand Total : 410", text(main, R.id.txtcartgrandprice));
        click(main, R.id.imgminus);
        click(main, R.id.imgminus);
        assertEquals("Total Qty : 1", text(main, R.id.txtcartgrandqty));
        assertEquals("Grand Total : 170", text(main, R.id.txtcartgrandprice));

        // For a member, ordering from the cart starts the address list screen, not the detail
        // screen used for guests.
        click(main, R.id.btncartorder);
        Intent toAddresses = next(main);
        assertEquals(AddressList_ordernow_activity.class.getName(), toAddresses.getComponent().getClassName());
        AddressList_ordernow_activity list = open(AddressList_ordernow_activity.class, toAddresses);
        click(list, R.id.btnaddcontinew);
        // Continue is pressed without picking a row, and the list finishes with result code 2.
        // That code and its intent are handed back to the main screen, which then loads the cart
        // payment page.
        assertEquals(2, shadowOf(list).getResultCode());
        shadowOf(main).receiveResult(toAddresses, 2, shadowOf(list).getResultIntent());
        String url = shadowOf((WebView) main.findViewById(R.id.webcartpayment)).getLastLoadedUrl();
        // The URL must carry the member's user id first and the cart id 1 as a parameter.
        assertTrue(url, url.startsWith(store.base() + "payment/payment.php?user_id=1&") && url.contains("cart_id=1&"));
        assertTrue(fetch(url).contains("Order placed, not paid"));
        // With no row picked, the order gets a different address from the buy now case, which
        // picked index 1.
        assertEquals("12 MG Road", lastOrder().getAsJsonObject("address").get("address").getAsString());
        // Ordering the cart empties the member's cart rows.
        assertTrue(cartRows("1").isEmpty());
    }

    /** A guest's cart: the line added on the detail screen, the order through the address dialog to the payment page. */
    @Test
    public void guestCartOrdersThroughAddressDialog() throws Exception {
        Description_Activity d = detail("2", 0);
        // A guest adds 2 of the first weight line. The detail screen stays open because its cart
        // badge is tapped next.
        submitQty(d, R.id.btnaddtocart, 0, "2");
        click(d, R.id.linearcart_common);
        // The cart badge starts MainActivity, opened here with that same intent so it shows the
        // cart.
        MainActivity main = open(MainActivity.class, next(d));
        assertEquals("Mahanarayan Oil", text(main, R.id.txtcartname));
        assertEquals("Grand Total : 410", text(main, R.id.txtcartgrandprice));

        click(main, R.id.btncartorder);
        // For a guest, ordering from the cart starts the detail screen, and the address dialog
        // there uses the detail screen's own field ids for the pincode check and zip.
        Description_Activity order = open(Description_Activity.class, next(main));
        Dialog address = ShadowDialog.getLatestDialog();
        ((EditText) address.findViewById(R.id.edtCheckAvailability)).setText("400001");
        address.findViewById(R.id.btncheck).performClick();
        settle();
        assertEquals("Delivery available", ((TextView) address.findViewById(R.id.txtitemDeliverySuccessOrNot)).getText().toString());
        ((EditText) address.findViewById(R.id.edtzip)).setText("400001");
        fillAddress(address);
        address.findViewById(R.id.btnsaveadd).performClick();
        settle();

        // The device id is read from the first detail screen. The payment URL, the order and the
        // cart check all key on that same id.
        String guest = OtherFunctionCall.deviceid(d);
        String url = shadowOf((WebView) order.findViewById(R.id.webpayment)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(store.base() + "payment/payment.php?user_id=" + guest + "&"));
        assertTrue(fetch(url).contains("Order placed, not paid"));
        assertEquals("400001", lastOrder().getAsJsonObject("address").get("zip").getAsString());
        assertTrue(cartRows(guest).isEmpty());
    }

    /**
     * Opens the item list for a category with an empty subcategory, taps the card of the given
     * row, and opens the description screen with the intent that tap started. That intent is read
     * from the application's shadow rather than the item activity's. The next started activity is
     * also consumed here, so callers start from an empty queue.
     */
    private Description_Activity detail(String category, int position) {
        Intent list = new Intent().putExtra("CATAID", category).putExtra("SUBCATAID", "").putExtra("SUBCATANAME", "List");
        Item_activity items = open(Item_activity.class, list);
        ListView rows = items.findViewById(R.id.lstlistitem);
        rows.getAdapter().getView(position, null, rows).findViewById(R.id.itemcardview).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Description_Activity.class.getName(), intent.getComponent().getClassName());
        return open(Description_Activity.class, intent);
    }

    /**
     * Builds every adapter row fresh and collects its quantity fields in row order. When each row
     * holds one field, index i of the result is row i's field, which is what submitQty's row
     * argument relies on.
     */
    private static List<EditText> qtyFields(Dialog dialog) {
        ListView list = dialog.findViewById(R.id.lstdesc_addcart_weight_dialog);
        List<EditText> fields = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), fields);
        }
        return fields;
    }

    /**
     * Depth-first walk that takes a view with the edt_qty id and otherwise descends into view
     * groups; any other leaf view is skipped.
     */
    private static void collect(View view, List<EditText> fields) {
        if (view.getId() == R.id.edt_qty) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    private static void fillAddress(Dialog dialog) {
        ((EditText) dialog.findViewById(R.id.edtname)).setText("Ravi Kumar");
        ((EditText) dialog.findViewById(R.id.edtemailadd)).setText("ravi@mail.example");
        ((EditText) dialog.findViewById(R.id.edtphon)).setText("9123456780");
        ((EditText) dialog.findViewById(R.id.edtaddress)).setText("7 Ring Road");
        ((EditText) dialog.findViewById(R.id.edtcity)).setText("Delhi");
        ((EditText) dialog.findViewById(R.id.edtstate)).setText("Delhi");
        ((Spinner) dialog.findViewById(R.id.spinnercountry)).setSelection(1);
        // settle lets work queued by the spinner selection finish before the caller presses save.
        settle();
    }

    /** Taps the button, types qty into that row of the weight dialog and submits it; returns the dialog. */
    private static Dialog submitQty(Description_Activity d, int button, int row, String qty) {
        click(d, button);
        Dialog weights = ShadowDialog.getLatestDialog();
        qtyFields(weights).get(row).setText(qty);
        weights.findViewById(R.id.txtaddcart_submit).performClick();
        // settle runs what the submit queued, so the next dialog, toast or started screen exists
        // when the caller looks for it.
        settle();
        return weights;
    }

    /**
     * Scans wishlists for an entry matching both ids. Ids are compared through getAsString, so the
     * JSON may hold them as numbers or strings.
     */
    private boolean wished(String user, String item) {
        for (JsonElement w : store.data().getAsJsonArray("wishlists")) {
            if (w.getAsJsonObject().get("user_id").getAsString().equals(user)
                    && w.getAsJsonObject().get("item_id").getAsString().equals(item)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject lastOrder() {
        JsonArray orders = store.data().getAsJsonArray("orders");
        // The last element is taken; with no orders the index would be -1 and get would throw.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    private static String fetch(String url) throws Exception {
        // Reads the whole reply as UTF-8, and try-with-resources closes the stream even when
        // reading fails. For an http URL, an error status makes openStream throw instead of
        // returning the body.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
