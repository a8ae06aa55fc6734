/*
 * Drives the order screens for a logged-in member. From the order menu, each status label starts
 * its list screen. That list must hold exactly one order, and tapping its row reaches the shared
 * detail screen, which must show a title and an item line that match the status. A second test
 * opens the notification screen straight from the two extras a push would carry. It then checks
 * the title and the single row chosen for that order and status.
 */
package com.ralvanix.hakeemchichi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralvanix.hakeemchichi.activitymain.Cancelled_Order;
import com.ralvanix.hakeemchichi.activitymain.Completed_Order;
import com.ralvanix.hakeemchichi.activitymain.Dispatched_OrderList;
import com.ralvanix.hakeemchichi.activitymain.NewOrderActivity;
import com.ralvanix.hakeemchichi.activitymain.New_Order_Detail;
import com.ralvanix.hakeemchichi.activitymain.OrderActivity;
import com.ralvanix.hakeemchichi.activitymain.Order_Notification;
import com.ralvanix.hakeemchichi.activitymain.ProcessOrder;

import org.junit.Test;

public class OrderTest extends AppTestBase {
    /** Each status label opens its list with the member's order in that status; its details open with its items. */
    @Test
    public void eachStatusScreenShowsItsOrderAndDetail() {
        loginMember();
        OrderActivity menu = open(OrderActivity.class);
        assertEquals("member@store.example", text(menu, R.id.txtuser));
        // Each row holds the label to tap, the list screen it must start, the order id and item
        // name the list row must show, the detail title, and the pack size the detail's first item
        // line must show.
        Object[][] cases = {
                {R.id.txtNewOrder, NewOrderActivity.class, "101", "Triphala Churna", "New Order Detail", "200gm"},
                {R.id.txtOrderInProcess, ProcessOrder.class, "102", "Ashwagandha Churna", "Process Order Detail", "250gm"},
                {R.id.txtDispatchedOrder, Dispatched_OrderList.class, "103", "Mahanarayan Oil", "Dispatched Order Detail", "100ml"},
                {R.id.txtCancelledOrder, Cancelled_Order.class, "104", "Neem Tablets", "Cancelled Order Detail", "60tab"},
                {R.id.txtCompletedOrder, Completed_Order.class, "105", "Tulsi Drops", "Completed Order Detail", "30ml"}};
        for (Object[] c : cases) {
            // The same menu instance is reused for all five taps, so each next(menu) must yield
            // the intent from the latest tap.
            click(menu, (Integer) c[0]);
            Intent intent = next(menu);
            assertEquals(((Class<?>) c[1]).getName(), intent.getComponent().getClassName());
            // The intent the menu produced is replayed into the list screen, so whatever extras
            // the menu put on it reach the list unchanged.
            Activity list = open(((Class<?>) c[1]).asSubclass(Activity.class), intent);
            ListView lst = (ListView) list.findViewById(R.id.lstOrder);
            assertEquals(1, lst.getAdapter().getCount());
            // The first row's view is built straight from the adapter with no recycled view, so
            // the check works whether or not the list has been laid out.
            View row = lst.getAdapter().getView(0, null, lst);
            String shown = texts(row);
            assertTrue(shown, shown.contains((String) c[2]) && shown.contains((String) c[3]));
            // The tap goes to the row's txtviewmain child, not the row itself. All five list
            // screens must lead to the same New_Order_Detail class.
            row.findViewById(R.id.txtviewmain).performClick();
            Intent toDetail = next(list);
            assertEquals(New_Order_Detail.class.getName(), toDetail.getComponent().getClassName());
            New_Order_Detail detail = open(New_Order_Detail.class, toDetail);
            // The title differs by status even though the detail class is shared, so the detail
            // screen has to tell the statuses apart from the intent it received.
            assertEquals(c[4], text(detail, R.id.txttitle_common));
            assertEquals(c[2], text(detail, R.id.txtOrderId));
            ListView items = (ListView) detail.findViewById(R.id.lstneworderDetail);
            // Only the first item line is built and checked; it must hold both the item name from
            // the list row and the pack size.
            String itemText = texts(items.getAdapter().getView(0, null, items));
            assertTrue(itemText, itemText.contains((String) c[3]) && itemText.contains((String) c[5]));
        }
        // An intent carrying only ORDERID must still open the detail and show that id, without
        // whatever other extras the list screens add.
        New_Order_Detail bare = open(New_Order_Detail.class, new Intent().putExtra("ORDERID", "101"));
        assertEquals("101", text(bare, R.id.txtOrderId));
    }

    /** The notification screen shows the order and status the push named. */
    @Test
    public void notificationShowsNamedOrder() {
        loginMember();
        // Each case gives the pushed order id, the pushed status, the title the screen must
        // choose, and a text the single row must contain. Here status "2" yields the dispatched
        // list title and "0" the new order title.
        String[][] cases = {{"103", "2", "Dispatched in Order List", "Speed Post"},
                {"101", "0", "New Order List", "Triphala Churna"}};
        for (String[] c : cases) {
            // The extras use the same NOTI_ORDER and NOTI_STATUS keys that the launch screen puts
            // on the intent it builds from a type 1 push.
            Order_Notification screen = open(Order_Notification.class,
                    new Intent().putExtra("NOTI_ORDER", c[0]).putExtra("NOTI_STATUS", c[1]));
            assertEquals(c[2], text(screen, R.id.txttitle_common));
            ListView lst = (ListView) screen.findViewById(R.id.lstOrder);
            assertEquals(1, lst.getAdapter().getCount());
            String shown = texts(lst.getAdapter().getView(0, null, lst));
            // Passing shown as the message puts the whole row text into the failure output when
            // either part is missing.
            assertTrue(shown, shown.contains(c[0]) && shown.contains(c[3]));
        }
    }

}
