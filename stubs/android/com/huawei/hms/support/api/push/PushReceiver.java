// Stand-in for com.huawei.hms.support.api.push.PushReceiver (Huawei push 2.x), which no package
// registry here serves, for a push service that can't be had here: a plain BroadcastReceiver that
// turns the stand-in's own broadcasts into the receiver's callbacks.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Base of an app's Huawei push receiver. {@link #onReceive} calls:
 * <ul>
 * <li>{@link #onToken} for {@link #ACTION_TOKEN}, with the string {@link #EXTRA_TOKEN} and the
 * intent's extras (any other extra, e.g. "belongId", is passed on);</li>
 * <li>{@link #onPushMsg} for {@link #ACTION_MESSAGE}, with the byte[] {@link #EXTRA_MESSAGE} and
 * the intent's extras;</li>
 * <li>{@link #onEvent} for {@link #ACTION_EVENT}, with the {@link Event} named by the string
 * {@link #EXTRA_EVENT} and the Bundle {@link #EXTRA_EVENT_BUNDLE} (e.g. holding "pushMsg"),
 * or an empty one.</li>
 * </ul>
 */
public abstract class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_TOKEN = "com.huawei.hms.support.api.push.action.TOKEN";
    public static final String ACTION_MESSAGE = "com.huawei.hms.support.api.push.action.MESSAGE";
    public static final String ACTION_EVENT = "com.huawei.hms.support.api.push.action.EVENT";

    /** String: the push token. */
    public static final String EXTRA_TOKEN = "token";
    /** byte[]: the pass-through message. */
    public static final String EXTRA_MESSAGE = "message";
    /** String: the name of an {@link Event}, e.g. "NOTIFICATION_OPENED". */
    public static final String EXTRA_EVENT = "event";
    /** Bundle: the event's extras, e.g. "pushMsg" with the notification's JSON. */
    public static final String EXTRA_EVENT_BUNDLE = "eventBundle";

    /** What happened to a notification. */
    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if (action == null) {
            return;
        }
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        switch (action) {
            case ACTION_TOKEN:
                onToken(context, intent.getStringExtra(EXTRA_TOKEN), extras);
                break;
            case ACTION_MESSAGE:
                byte[] message = intent.getByteArrayExtra(EXTRA_MESSAGE);
                onPushMsg(context, message != null ? message : new byte[0], extras);
                break;
            case ACTION_EVENT:
                Event event = eventNamed(intent.getStringExtra(EXTRA_EVENT));
                if (event != null) {
                    Bundle bundle = intent.getBundleExtra(EXTRA_EVENT_BUNDLE);
                    onEvent(context, event, bundle != null ? bundle : new Bundle());
                }
                break;
            default:
                break;
        }
    }

    private static Event eventNamed(String name) {
        if (name == null) {
            return null;
        }
        try {
            return Event.valueOf(name);
        } catch (IllegalArgumentException e) {
            Log.w("PushReceiver", "unknown event " + name);
            return null;
        }
    }

    /** A push token was delivered. */
    public void onToken(Context context, String token, Bundle extras) {
    }

    /** A pass-through message arrived; returns whether it was handled. */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    /** A notification was opened or one of its buttons clicked. */
    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
