/*
 * Keeps the push registration id in a lazily created singleton and bridges push SDK events into
 * the app. init starts the JPush SDK with debug output on, onInitResult keeps the first non-empty
 * id it receives, and getPushId returns it. A tapped notification opens HomeActivity in a fresh
 * task with the notification text as an extra. A newly arrived message is announced only inside
 * the app through a local broadcast.
 */
package com.zaltanix.cdt.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.zaltanix.cdt.common.MainApplication;
import com.zaltanix.cdt.pages.HomeActivity;
import com.zaltanix.cdt.util.LogUtil;
import com.zaltanix.cdt.util.OSUtil;

public class PushManager {

    /**
     * Action of the in-process broadcast sent by onMessageArrived; receivers must register for it
     * with LocalBroadcastManager, since a global receiver never sees it.
     */
    public static final String ACTION_PUSH_ARRIVED = "com.zaltanix.shiptracker.action.PUSH_ARRIVED";

    private String mPushId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return Holder.sInstance;
    }

    /**
     * The JVM creates sInstance when Holder is first loaded, which happens on the first
     * getInstance call, so creation is lazy and needs no locking.
     */
    private static class Holder {
        private static PushManager sInstance = new PushManager();
    }

    public void init() {
        OSUtil.getRomType();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(MainApplication.getAppContext());
    }

    /**
     * Only the first non-empty id sticks and later ids are ignored; a null or empty pushId leaves
     * the field empty, so a later call can still set it.
     */
    public void onInitResult(String pushId) {
        if (TextUtils.isEmpty(this.mPushId)) {
            this.mPushId = pushId;
        }
    }

    public String getPushId() {
        return this.mPushId;
    }

    public void onNotifyClicked(Context context, String notifyInfo) {
        try {
            Intent intent = new Intent(context, HomeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_NOTIFY_INFO", notifyInfo);
            // NEW_TASK lets this start from a non-activity context such as a receiver; CLEAR_TASK
            // drops the existing task so HomeActivity becomes its only activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
    }

    public void onMessageArrived() {
        Intent intent = new Intent(PushManager.ACTION_PUSH_ARRIVED);
        LocalBroadcastManager
                .getInstance(MainApplication.getAppContext())
                .sendBroadcast(intent);
    }
}
