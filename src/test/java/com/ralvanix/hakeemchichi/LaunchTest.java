package com.ralvanix.hakeemchichi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralvanix.hakeemchichi.activitymain.OptionActivity;
import com.ralvanix.hakeemchichi.activitymain.SplashActivity;

import org.junit.Test;

public class LaunchTest extends AppTestBase {
    @Test
    public void firstRunOpensOptionScreen() {
        SplashActivity splash = open(SplashActivity.class);
        assertTrue(waitFor(() -> org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity() != null));
        Intent intent = next(splash);
        assertEquals(OptionActivity.class.getName(), intent.getComponent().getClassName());
    }
}
