package com.ralvanix.hakeemchichi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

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

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import store.StoreServer;

/** Starts the store stand-in for each test and points the app's settings at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StoreServer store;

    @Before
    public void startStore() {
        store = StoreServer.start(0);
        ConstantDemo.MainApi = store.base() + "cpadmin/api/?action=";
        ConstantDemo.ItemImageUrl = store.base() + "cpadmin/";
        ConstantDemo.PaymentApi = store.base() + "payment/payment.php?user_id=";
        ConstantDemo.IpApi = store.base() + "ip";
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
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        for (int i = 0; i < 400 && quiet < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    protected static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(25);
        }
        return false;
    }

    /** Stores the seed member's session, as LoginActivity does after a login. */
    protected static void loginMember() {
        new UserSessionManager(RuntimeEnvironment.getApplication())
                .createUserLoginSession("1", "member@store.example", "Asha Rao", "2026-01-01", "9876543210");
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        settle();
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String alertMessage() {
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
