/*
 * Common setup for the app's Robolectric tests. Before each test it starts a StoreServer, points
 * every endpoint in ConstantDemo at it and clears the static filter strings; after each test it
 * stops the server. Subclasses open screens with open and press views with click. Both call
 * settle, so the app's AsyncTasks and main-looper work are done before a test reads any view. The
 * other helpers read texts, toasts, alert messages and adapter rows. cartRows reads the server's
 * own JSON, so a test can check what the app sent.
 */
package com.ralvanix.hakeemchichi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import store.StoreServer;

/** Starts the store stand-in for each test and points the app's settings at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Each test gets its own server. Its base() URL prefixes every endpoint set below, and tests
     * read and edit its data() JSON directly.
     */
    protected StoreServer store;

    @Before
    public void startStore() {
        store = StoreServer.start(0);
        // All four endpoints hang off the same base, so the app's API, image, payment and IP
        // requests all reach this one server.
        ConstantDemo.MainApi = store.base() + "cpadmin/api/?action=";
        ConstantDemo.ItemImageUrl = store.base() + "cpadmin/";
        ConstantDemo.PaymentApi = store.base() + "payment/payment.php?user_id=";
        ConstantDemo.IpApi = store.base() + "ip";
        // These statics outlive a test in the same JVM, so they are emptied here; otherwise a
        // value set by an earlier test would carry into the next one.
        ConstantDemo.str_brand = "";
        ConstantDemo.str_disease = "";
        ConstantDemo.str_GenderType = "";
        ConstantDemo.cartIdList = "";
        ConstantDemo.addressId = "";
        ConstantDemo.VirsionName = 1.0f; // as SplashActivity reads it from the manifest
    }

    @After
    public void stopStore() {
        store.stop();
    }

    /** Runs the main looper until the app's AsyncTasks have finished. */
    protected static void settle() {
        // AsyncTask's shared executor is a ThreadPoolExecutor, and the cast gives access to its
        // active and queued counts.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        // quiet counts consecutive rounds with no running or queued task. Four such rounds in a
        // row, about 100 ms, end the wait. The limit of 400 rounds of 25 ms caps the wait near 10
        // s. Example: if the last task ends during round 7, rounds 8 to 11 raise quiet to 4 and
        // the loop stops.
        for (int i = 0; i < 400 && quiet < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Any running or queued task resets the count to 0. Work that a main-looper callback
            // starts after a short gap is therefore still waited for.
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            sleep(25);
        }
        // A last idle runs callbacks that the final tasks posted after the last check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    protected static boolean waitFor(BooleanSupplier condition) {
        // 400 polls of 25 ms bound the wait near 10 s. The looper is idled before each check so
        // that results posted from background work are visible.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(25);
        }
        // Callers wrap this in assertTrue, so a timeout shows as a failed assertion rather than an
        // exception.
        return false;
    }

    /** Stores the seed member's session, as LoginActivity does after a login. */
    protected static void loginMember() {
        // Writes the session directly instead of going through the login screen. Tests that call
        // it start signed in as user id "1", the id that cartRows callers and the wishlist checks
        // compare against.
        new UserSessionManager(RuntimeEnvironment.getApplication())
                .createUserLoginSession("1", "member@store.example", "Asha Rao", "2026-01-01", "9876543210");
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup drives the activity through create, start, resume and visible; settle then lets
        // the screen's first requests finish.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    protected static void click(Activity activity, int id) {
        // findViewById returns null for an id missing from the current layout, so the click then
        // fails with NullPointerException.
        View view = activity.findViewById(id);
        view.performClick();
        settle();
    }

    protected static Intent next(Activity activity) {
        // Robolectric removes the intent as it returns it. A second call gives the next intent
        // started, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String alertMessage() {
        // Returns the most recently created alert, even if it has already been dismissed; null
        // only when none has been made.
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static View row(AdapterView<?> list, int position) {
        // Passing no convertView makes the adapter build and bind a fresh row for the current
        // data. The row is never attached to the list.
        return list.getAdapter().getView(position, null, (ViewGroup) list);
    }

    /** The text of textId in each row of the list. */
    protected static List<String> texts(AdapterView<?> list, int textId) {
        List<String> out = new ArrayList<>();
        // A list with no adapter yields an empty result instead of a failure.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** Every text below view, each followed by '|'. */
    protected static String texts(View view) {
        // A TextView ends the walk. Example: a group holding texts "a" and "b" gives "a|b|".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                b.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** The store's cart rows of a member or guest. */
    protected List<JsonObject> cartRows(String user) {
        List<JsonObject> rows = new ArrayList<>();
        // Reads the server's live JSON, so rows the app added through its requests appear without
        // a separate fetch.
        for (JsonElement row : store.data().getAsJsonArray("carts")) {
            if (row.getAsJsonObject().get("user_id").getAsString().equals(user)) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Rethrown unchecked so that settle and waitFor need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
