// Stand-in for the splash ad service's loader (an ad service that is not rebuilt here): it shows
// nothing.
package com.zaltanix.shiptracker.pages.splash;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the splash ad loader: attaching it to a screen shows nothing there.
 */
public class SplashAdLoader {

    public void attach(Activity activity) {
        Log.d("SplashAdLoader", "attach " + activity.getClass().getSimpleName() + ": no ad service here");
    }
}
