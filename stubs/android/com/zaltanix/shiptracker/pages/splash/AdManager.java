// Stand-in for the splash ad service (an ad service that is not rebuilt here): it never has an ad.
package com.zaltanix.shiptracker.pages.splash;

import android.util.Log;

/**
 * Stand-in for the splash ad service: preload() only logs, and there is never an ad ready.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void preload() {
        Log.d("AdManager", "preload: no ad service here");
    }

    /** The ad that is ready to show: always null. */
    public Object getAd() {
        return null;
    }
}
