/*
 * Tests of the item list, filter, price range and search screens against the store server. A
 * Before step replaces the static filter and favourite maps in ConstantDemo, so no test sees
 * choices made in another. Paging is driven by calling the list's scroll listener as if the user
 * had reached the end. Price ranges are set with touch events on the range bar. Results are
 * checked in the rows and, where they matter, in the server's wishlist data or in the request URL
 * the activity built.
 */
package com.ralvanix.hakeemchichi;

import static com.ralvanix.hakeemchichi.BrowseTest.itemNames;
import static com.ralvanix.hakeemchichi.BrowseTest.list;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ralvanix.hakeemchichi.activitymain.Description_Activity;
import com.ralvanix.hakeemchichi.activitymain.Filter_activity;
import com.ralvanix.hakeemchichi.activitymain.Item_activity;
import com.ralvanix.hakeemchichi.activitymain.Search_activity;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CatalogTest extends AppTestBase {

    @Before
    public void clearFilters() {
        // These maps are static and outlast any activity. Each test starts with empty ones.
        ConstantDemo.brand_str_array = new HashMap<>();
        ConstantDemo.str_disease_array = new HashMap<>();
        ConstantDemo.str_usagetype_array = new HashMap<>();
        ConstantDemo.alreadyFevcont = new HashMap<>();
    }

    /** Item list: the next page at the end of the list, list/grid switch, wishlist hearts, price range. */
    @Test
    public void itemListPagesSwitchesWishesAndPrices() {
        loginMember();
        // A page size of 1 makes each request return one item. The list starts with one row, and
        // each scroll to the end adds one.
        store.data().addProperty("page_size", 1);
        Item_activity items = open(Item_activity.class, category("1", "Churna"));
        assertEquals("Churna", text(items, R.id.txttitle_common));
        assertEquals(asList("Ashwagandha Churna"), itemNames(items));
        String api = ConstantDemo.MainApi;
        // Pointing the API at a port with no server makes this page request fail, and the list has
        // to keep its single row.
        ConstantDemo.MainApi = "http://127.0.0.1:1/?action=";
        scrollToEnd(list(items, R.id.lstlistitem));
        assertEquals(asList("Ashwagandha Churna"), itemNames(items));
        // With the API restored, the next scroll still has to load page two, so the failed request
        // must not stop paging.
        ConstantDemo.MainApi = api;
        scrollToEnd(list(items, R.id.lstlistitem));
        // The observer is registered only now, so it counts only data changes after the page has
        // loaded. The check below expects none, so reading the rows must not notify the adapter.
        int[] changes = redraws(list(items, R.id.lstlistitem));
        assertEquals(asList("Ashwagandha Churna", "Triphala Churna"), itemNames(items));
        assertEquals(0, changes[0]);

        // txtlist switches from the list to the grid, and the grid shows the same two loaded
        // items.
        click(items, R.id.txtlist);
        assertEquals(View.VISIBLE, items.findViewById(R.id.lstitem).getVisibility());
        assertEquals(View.GONE, items.findViewById(R.id.lstlistitem).getVisibility());
        AdapterView<?> grid = list(items, R.id.lstitem);
        changes = redraws(grid);
        assertEquals(asList("Ashwagandha Churna", "Triphala Churna"), texts(grid, R.id.txtitemname));
        assertEquals(0, changes[0]);
        // Hearts on rows 0 and 1 are tapped before a single settle, and only item 1 ends up
        // wished. One more tap on row 1 after settling adds item 2.
        row(grid, 0).findViewById(R.id.imgwishlist).performClick();
        row(grid, 1).findViewById(R.id.imgwishlist).performClick();
        settle();
        assertEquals(asList("1"), wishedItems());
        row(grid, 1).findViewById(R.id.imgwishlist).performClick();
        settle();
        assertEquals(asList("1", "2"), wishedItems());

        click(items, R.id.txtprice);
        AlertDialog price = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog opens with the range ends 120 and 250.
        assertEquals("120", ((TextView) price.findViewById(R.id.txtmin)).getText().toString());
        assertEquals("250", ((TextView) price.findViewById(R.id.txtmax)).getText().toString());
        price.findViewById(R.id.btncolorok).performClick();
        settle();
        // Pressing OK before the bar has moved shows an alert asking for a range, and the dialog
        // stays open.
        assertEquals("Plese select min and max price.", alertMessage());
        View bar = ((ViewGroup) price.findViewById(R.id.seekbar_placeholder)).getChildAt(0);
        // Drags the right thumb from the bar's right edge to a tenth of its width. The resulting
        // 133 equals 120 plus a tenth of the 130-wide span.
        drag(bar, bar.getWidth() - 1, bar.getWidth() * 0.1f);
        assertEquals("133", ((TextView) price.findViewById(R.id.txtmax)).getText().toString());
        // A larger page size before OK means the filtered list arrives in one page. The single
        // name left is the only item in range.
        store.data().addProperty("page_size", 10);
        price.findViewById(R.id.btncolorok).performClick();
        settle();
        assertFalse(price.isShowing());
        assertEquals(asList("Ashwagandha Churna"), itemNames(items));
    }

    /** Price range: OK without a range keeps the list; a set range holds for later pages after the dialog is closed. */
    @Test
    public void priceRangeHoldsForLaterPages() {
        store.data().addProperty("page_size", 1);
        Item_activity items = open(Item_activity.class, category("", "All"));
        click(items, R.id.txtprice);
        // OK with no range chosen closes the dialog and does not change the later pages, which
        // still come in their unfiltered order.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btncolorok).performClick();
        settle();
        scrollToEnd(list(items, R.id.lstlistitem));
        assertEquals(asList("Ashwagandha Churna", "Triphala Churna"), itemNames(items));
        click(items, R.id.txtprice);
        AlertDialog price = ShadowAlertDialog.getLatestAlertDialog();
        View bar = ((ViewGroup) price.findViewById(R.id.seekbar_placeholder)).getChildAt(0);
        // Drags the left thumb from the left edge to 45% of the width, raising the minimum price.
        drag(bar, 1, bar.getWidth() * 0.45f);
        price.findViewById(R.id.btncolorok).performClick();
        settle();
        assertEquals(asList("Ashwagandha Churna"), itemNames(items));
        click(items, R.id.txtprice);
        // Closing with the close icon keeps the range. The next page is still filtered, so the
        // second row is Mahanarayan Oil instead of the unfiltered Triphala Churna.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.imgclosedialog).performClick();
        scrollToEnd(list(items, R.id.lstlistitem));
        assertEquals(asList("Ashwagandha Churna", "Mahanarayan Oil"), itemNames(items));
    }

    /** Filter screen: checked brand, disease and usage rows reach the item request and narrow the list. */
    @Test
    public void filterNarrowsTheItemList() throws Exception {
        Item_activity items = open(Item_activity.class, category("2", "Oils"));
        assertEquals(asList("Mahanarayan Oil", "Tulsi Drops"), itemNames(items));
        click(items, R.id.txtfilter);
        Filter_activity filter = open(Filter_activity.class, next(items));
        AdapterView<?> rows = list(filter, R.id.lstfilterbrand);
        // The brand tab is shown first and has a single row here.
        assertEquals(asList("Tulsi"), texts(rows, android.R.id.text1));
        // Clicking the first row of each tab checks it. The tab switches below reuse the same list
        // view.
        row(rows, 0).performClick();
        click(filter, R.id.txtDisease);
        assertEquals(asList("Diabetes", "Joint Pain", "Cold and Cough"), texts(rows, android.R.id.text1));
        row(rows, 0).performClick();
        click(filter, R.id.txtGender);
        assertEquals(asList("Women", "Kids"), texts(rows, android.R.id.text1));
        row(rows, 0).performClick();
        click(filter, R.id.txtapply);
        assertTrue(filter.isFinishing());
        // Robolectric does not pass results between activities, so the filter's result code and
        // intent are handed to the item screen by hand.
        shadowOf(items).receiveResult(new Intent(items, Filter_activity.class),
                shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        settle();
        // item_url is private, so reflection reads the request the activity built. min and max are
        // empty because no price range was set.
        Field url = Item_activity.class.getDeclaredField("item_url");
        url.setAccessible(true);
        String request = (String) url.get(items);
        assertTrue(request, request.contains("&brand=2&disease=Diabetes&min=&max=&usage_type=9&"));
        assertEquals(asList("Tulsi Drops"), itemNames(items));
    }

    /** Search: typing shows suggestions; a pick opens its item list, whose row opens the product. */
    @Test
    public void searchSuggestsAndOpensTheProduct() {
        Search_activity search = open(Search_activity.class);
        SearchView field = search.findViewById(R.id.searchView);
        // submit false only triggers the text-change path, and that path fetches the suggestions.
        field.setQuery("churna", false);
        settle();
        AdapterView<?> suggestions = list(search, R.id.listSearch);
        assertEquals(asList("Ashwagandha Churna", "Triphala Churna"), texts(suggestions, R.id.txtrawsearch));
        field.setQuery("tulsi", false);
        settle();
        assertEquals(asList("Mahanarayan Oil", "Tulsi Drops"), texts(suggestions, R.id.txtrawsearch));
        // Picking a suggestion finishes the search screen and starts an item list for that
        // product.
        row(suggestions, 1).findViewById(R.id.txtrawsearch).performClick();
        assertTrue(search.isFinishing());
        Item_activity items = open(Item_activity.class, next(search));
        assertEquals(asList("Tulsi Drops"), itemNames(items));
        row(list(items, R.id.lstlistitem), 0).findViewById(R.id.itemcardview).performClick();
        Intent product = next(items);
        assertEquals(Description_Activity.class.getName(), product.getComponent().getClassName());
        // The whole product goes along as JSON in ITEM_ARRAY, and its id "4" identifies the tapped
        // row.
        assertTrue(product.getStringExtra("ITEM_ARRAY").contains("\"id\":\"4\""));
    }

    /** List rows: a cancelled favourite stays cancelled when rebound; a row rebound to an item without images drops the old picture. */
    @Test
    public void listRowsKeepCancelAndDropOldPicture() {
        loginMember();
        // Emptying the second item's image array gives a row with no picture to bind.
        store.data().getAsJsonArray("items").get(1).getAsJsonObject().add("image", new JsonArray());
        Item_activity items = open(Item_activity.class, category("1", "Churna"));
        AdapterView<?> list = list(items, R.id.lstlistitem);
        // Two taps on row 1's heart, each followed by a settle, leave item 2 in the server's
        // wishlist.
        row(list, 1).findViewById(R.id.imgwishlist).performClick();
        settle();
        row(list, 1).findViewById(R.id.imgwishlist).performClick();
        settle();
        assertEquals(asList("2"), wishedItems());

        // Row 0's view is kept and then passed as convertView for position 1, the way a scrolling
        // list reuses rows.
        View reused = row(list, 0);
        ImageView picture = reused.findViewById(R.id.imgitem);
        // The picture loads in the background, so the test waits until a drawable appears.
        assertTrue(waitFor(() -> picture.getDrawable() != null));
        list.getAdapter().getView(1, reused, (ViewGroup) list);
        settle();
        // Rebinding the row to the item without images has to clear row 0's old picture.
        assertNull(picture.getDrawable());
    }

    private static int[] redraws(AdapterView<?> list) {
        // A one-element array holds the count because the anonymous observer cannot assign a local
        // variable.
        int[] changes = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        return changes;
    }

    /** Search: a query with no match, a cleared box and a broken reply leave no stale suggestions. */
    @Test
    public void searchHidesStaleSuggestions() {
        Search_activity search = open(Search_activity.class);
        SearchView field = search.findViewById(R.id.searchView);
        View suggestions = search.findViewById(R.id.listSearch);
        field.setQuery("churna", false);
        settle();
        // A query with no match hides the suggestion list.
        field.setQuery("zzz", false);
        settle();
        assertEquals(View.GONE, suggestions.getVisibility());
        // The query is typed and then cleared before any settle. A late reply for "tulsi" must not
        // show the list again for the empty box.
        field.setQuery("tulsi", false);
        field.setQuery("", false);
        settle();
        assertEquals(View.GONE, suggestions.getVisibility());
        // Pointing MainApi at the ip path makes the search reply something other than a suggestion
        // list.
        ConstantDemo.MainApi = store.base() + "ip?action=";
        field.setQuery("neem", false);
        settle();
        assertEquals(View.GONE, suggestions.getVisibility());
    }

    private static Intent category(String id, String name) {
        // An empty SUBCATAID asks for a whole category. An empty CATAID with the name "All" lists
        // items from every category.
        return new Intent().putExtra("CATAID", id).putExtra("SUBCATAID", "").putExtra("SUBCATANAME", name);
    }

    private List<String> wishedItems() {
        List<String> out = new ArrayList<>();
        for (JsonElement w : store.data().getAsJsonArray("wishlists")) {
            // Only user "1" counts, the id that loginMember stores.
            if (w.getAsJsonObject().get("user_id").getAsString().equals("1")) {
                out.add(w.getAsJsonObject().get("item_id").getAsString());
            }
        }
        return out;
    }

    private static void scrollToEnd(AdapterView<?> list) {
        // The listener is taken from the shadow so that the test can call it directly.
        AbsListView.OnScrollListener listener = shadowOf((AbsListView) list).getOnScrollListener();
        int count = list.getAdapter().getCount();
        // First visible 0, with visible and total both equal to the row count, reports the last
        // row on screen. The idle state that follows asks for the next page.
        listener.onScroll((AbsListView) list, 0, count, count);
        listener.onScrollStateChanged((AbsListView) list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
    }

    private static void drag(View bar, float fromX, float toX) {
        // The three events share down time t, so the bar treats them as one gesture. y is the
        // bar's vertical middle.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
