/*
 * Application subclass that stores itself and a new AppContainer in static fields so any code can
 * reach the app, its context and its config. onCreate starts the common SDKs only when the current
 * process is the package's main process, then loads the saved login in whichever process it runs.
 * The static getters read fields set in onCreate, so they must not be called before it has run.
 */
package com.zaltanix.cdt.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.zaltanix.shiptracker.core.AppConfig;
import com.zaltanix.shiptracker.core.AppContainer;
import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.cdt.util.CommonSDKInit;
import com.zaltanix.common.BaseApplication;
import com.xiaomi.mipush.sdk.MiPushClient;

public class MainApplication extends BaseApplication {

    private static MainApplication instance;
    private static AppContainer appContainer;

    public static AppConfig getAppConfig() {
        return appContainer.getConfig();
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Application getApp() {
        return instance;
    }

    /**
     * Looks for the running-process entry whose pid is this process; returns true only if that
     * entry's name also equals the package name, and false when no entry matches both.
     */
    private boolean isMainProcess() {
        ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        String mainProcessName = this.getPackageName();
        int myPid = android.os.Process.myPid();

        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == myPid && mainProcessName.equals(info.processName))
                return true;
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the SDK setup and login load below, so code they call can already use the
        // static getters.
        instance = this;
        appContainer = new AppContainer();
        // The SDKs (push among them) start in the main process only, and only once the user has
        // agreed; the saved login is restored in every process.
        if (isMainProcess()) {
            CommonSDKInit.INSTANCE.initSdk(this);
        }

        LoginManager.getInstance().load();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Registers with the MiPush client using the application context of the given context;
     * onCreate does not call it, so a caller has to.
     */
    public static void initPush(Context context) {
        MiPushClient.registerPush(context.getApplicationContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
    }
}
