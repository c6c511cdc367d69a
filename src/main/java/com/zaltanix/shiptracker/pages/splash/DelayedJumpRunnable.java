package com.zaltanix.shiptracker.pages.splash;

import android.content.Intent;

import com.zaltanix.cdt.pages.HomeActivity;
import com.zaltanix.shiptracker.pages.welcome.WelcomeActivity;

/**
 * The splash screen's timed jump: to the welcome pages when they have not been shown yet, else to
 * the app's home; the splash screen closes.
 */
class DelayedJumpRunnable implements Runnable {

    private final SplashActivity host;
    private final boolean hasShown;

    DelayedJumpRunnable(SplashActivity host, boolean hasShown) {
        this.host = host;
        this.hasShown = hasShown;
    }

    @Override
    public void run() {
        if (host.isFinishing()) {
            return;
        }
        host.startActivity(new Intent(host, hasShown ? HomeActivity.class : WelcomeActivity.class));
        host.finish();
    }
}
