package com.zaltanix.shiptracker;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.zaltanix.shiptracker.core.AppConfig;
import com.zaltanix.shiptracker.core.AppContainer;
import com.zaltanix.shiptracker.core.account.UserSession;
import com.zaltanix.shiptracker.push.PushManager;
import com.xiaomi.mipush.sdk.g;

public class MainApplication extends Application {

    /**
     * Both are set in onCreate; the static getters below fail if called before it runs.
     */
    private static MainApplication instance;
    private static AppContainer appContainer;

    public static AppConfig getAppServices() {
        return appContainer.getConfig();
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * True only when this process's name equals the package name, not for other processes the app
     * runs in.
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

        instance = this;
        appContainer = new AppContainer();
        // Push init runs in the main process only; the session load below runs in every process.
        if (isMainProcess()) {
            PushManager.getInstance().init();
        }

        UserSession.getInstance().load();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static void initPush(Context context) {
        g.c(context.getApplicationContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
    }
}
