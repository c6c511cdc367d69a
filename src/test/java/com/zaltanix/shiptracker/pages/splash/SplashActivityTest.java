/*
 * Launches SplashActivity and drives the main looper's clock to check its delayed hand-off. With
 * no ad, it inflates the default view and waits two seconds. It then starts WelcomeActivity until
 * the HAS_SHOW_WELCOME preference is set, and HomeActivity after that.
 */
package com.zaltanix.shiptracker.pages.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewStub;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.pages.HomeActivity;
import com.zaltanix.cdt.util.PrefUtil;
import com.zaltanix.shiptracker.pages.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).setup().get();
    }

    private static String next(SplashActivity splash) {
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // Returns null when nothing has been started yet, so an early look can be checked with
        // assertNull.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void withNoAdTheDefaultViewShowsThenWelcomeUntilSeenThenHome() {
        SplashActivity splash = launch();
        // An inflated ViewStub is replaced in the hierarchy, so looking up its id gives null. The
        // ad stub is still a ViewStub, so it was never inflated.
        assertNull("the default stub is inflated", splash.findViewById(R.id.stub_splash_default));
        assertTrue("the ad stub is not", splash.findViewById(R.id.stub_splash_ad) instanceof ViewStub);

        // 1900 ms start nothing and 100 ms more start Welcome, so the delay is above 1900 ms and
        // at most 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(WelcomeActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());

        // Once the flag is set, a second launch goes to Home after the same two seconds.
        PrefUtil.setBoolean(app, "HAS_SHOW_WELCOME", true);
        SplashActivity again = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(HomeActivity.class.getName(), next(again));
    }
}
