/*
 * Checks the splash screen's routing. Each run builds and sets up a fresh SplashActivity, lets its
 * delayed work run, then reads which activity it started. The first run has no stored user id and
 * must reach LoginActivity; the second comes after storing user id 1 and must reach HomeActivity.
 */
package com.solmeria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dordanor.delivers.phasetwodesigns.utils.AppPreferences;
import com.solmeria.activities.HomeActivity;
import com.solmeria.activities.LoginActivity;
import com.solmeria.activities.SplashActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1: the splash opens login without a stored user, home with one. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Intent afterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper by two seconds so that work the splash posted with a delay runs
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void routesToLoginWithoutUserAndHomeWithOne() {
        assertEquals(LoginActivity.class.getName(), afterSplash().getComponent().getClassName());
        AppPreferences.INSTANCE.setUserId("1");
        assertEquals(HomeActivity.class.getName(), afterSplash().getComponent().getClassName());
    }
}
