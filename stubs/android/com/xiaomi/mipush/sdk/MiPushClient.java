// Stand-in for the Xiaomi push service's client (not served by a registry, and a push service that
// can't be had here): registration is only logged.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        Log.d("MiPushClient", "registerPush " + context.getPackageName() + " " + appId);
    }
}
