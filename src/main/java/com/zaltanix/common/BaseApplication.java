package com.zaltanix.common;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the common library (language, network header).
 */
public class BaseApplication extends Application {

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }
}
