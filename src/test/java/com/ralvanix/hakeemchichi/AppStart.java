/*
 * The app runner (the README's start command), not a test: it starts the store stand-in
 * (stubs/store) in-process, points the app's settings at it, launches SplashActivity under
 * Robolectric, follows the screens the app opens and prints each screen's class and visible texts.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.ralvanix.hakeemchichi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.activitymain.SplashActivity;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        StoreServer store = StoreServer.start(0);
        try {
            ConstantDemo.MainApi = store.base() + "cpadmin/api/?action=";
            ConstantDemo.ItemImageUrl = store.base() + "cpadmin/";
            ConstantDemo.PaymentApi = store.base() + "payment/payment.php?user_id=";
            ConstantDemo.IpApi = store.base() + "ip";
            System.out.println("Store stand-in at " + store.base());

            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            for (int step = 1; step <= 10; step++) {
                Intent next = settle(activity);
                System.out.println("Screen " + step + ": " + activity.getClass().getName());
                for (String text : texts(activity)) {
                    System.out.println("    " + text);
                }
                if (next == null) {
                    break;
                }
                if (next.getComponent() == null) {
                    System.out.println("Opens outside the app: " + next);
                    break;
                }
                @SuppressWarnings("unchecked")
                Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                activity = Robolectric.buildActivity(screen, next).setup().get();
            }
        } finally {
            store.stop();
        }
    }

    /**
     * Runs the main looper while the app's background work finishes: returns the screen the
     * activity starts, or null once its texts have not changed for 4 s (at most 30 s).
     */
    private static Intent settle(Activity activity) throws InterruptedException {
        List<String> last = null;
        long stableSince = System.currentTimeMillis();
        long end = stableSince + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                shadowOf(Looper.getMainLooper()).idle();
                return next;
            }
            List<String> now = texts(activity);
            if (!now.equals(last)) {
                last = now;
                stableSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - stableSince > 4000) {
                return null;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** The shown TextViews' texts of the screen, then of a dialog that is showing. */
    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), texts, "dialog: ");
        }
        return texts;
    }

    private static void collect(View view, List<String> texts, String prefix) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(prefix + text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, prefix);
            }
        }
    }
}
