package com.zaltanix.shiptracker.core;

/**
 * The app's start settings: whether the splash screen asks the ad service for an ad, and how long
 * the splash screen stays before it moves on.
 */
public class AppConfig {

    private final boolean adPreloadEnabled = true;
    private final long splashDelay = 2000;

    public boolean isAdPreloadEnabled() {
        return adPreloadEnabled;
    }

    public long getSplashDelay() {
        return splashDelay;
    }
}
