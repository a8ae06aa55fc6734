/*
 * Checks where the launch screen sends the user in three cases: a first run goes to the option
 * screen, a launch after the option screen was skipped goes home, and a launch carrying push
 * extras goes wherever its "type" extra points. route is the shared step. It waits until the
 * splash screen has started some activity and then takes that intent. Each routing assertion
 * therefore depends on the splash screen starting its next screen on its own after open returns.
 */
package com.ralvanix.hakeemchichi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvanix.hakeemchichi.activitymain.MainActivity;
import com.ralvanix.hakeemchichi.activitymain.OptionActivity;
import com.ralvanix.hakeemchichi.activitymain.Order_Notification;
import com.ralvanix.hakeemchichi.activitymain.SplashActivity;

import org.junit.Test;

public class LaunchTest extends AppTestBase {
    @Test
    public void firstRunOpensOptionScreen() {
        assertEquals(OptionActivity.class.getName(), route(open(SplashActivity.class)).getComponent().getClassName());
    }

    /** Skipping on the option screen sets the flag, so the next launch goes straight home. */
    @Test
    public void returningUserOpensHome() {
        OptionActivity option = open(OptionActivity.class);
        click(option, R.id.txtskip);
        // Skipping must itself start home, and only after that does a second splash launch see the
        // stored choice.
        assertEquals(MainActivity.class.getName(), next(option).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), route(open(SplashActivity.class)).getComponent().getClassName());
    }

    /** A tapped push opens the order notification (type 1) or home (2, 3); one with no type opens nothing. */
    @Test
    public void pushRoutesByType() {
        // All four splash screens are opened before any is routed. The one without a type is
        // checked last, after settle, so it has had time to start something if it were going to.
        SplashActivity none = open(SplashActivity.class, push(null, "103", "2"));
        SplashActivity order = open(SplashActivity.class, push("1", "103", "2"));
        SplashActivity offer = open(SplashActivity.class, push("2", "", ""));
        SplashActivity news = open(SplashActivity.class, push("3", "", ""));
        Intent toOrder = route(order);
        assertEquals(Order_Notification.class.getName(), toOrder.getComponent().getClassName());
        assertEquals("2", toOrder.getStringExtra("NOTI_STATUS"));
        assertEquals("103", toOrder.getStringExtra("NOTI_ORDER"));
        assertEquals(MainActivity.class.getName(), route(offer).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), route(news).getComponent().getClassName());
        settle();
        assertNull(next(none));
    }

    private static Intent push(String type, String orderId, String status) {
        Intent intent = new Intent().putExtra("google.message_id", "m1").putExtra("orderid", orderId)
                .putExtra("order_status", status);
        // The none case needs "type" left out entirely rather than present with a null value, so
        // the extra is only added when a type is given.
        return type == null ? intent : intent.putExtra("type", type);
    }

    private static Intent route(SplashActivity splash) {
        // waitFor must report success, so a splash screen that never starts anything fails here
        // instead of handing null to the caller.
        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        return next(splash);
    }
}
