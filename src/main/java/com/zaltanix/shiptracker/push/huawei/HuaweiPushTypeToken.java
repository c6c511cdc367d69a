package com.zaltanix.shiptracker.push.huawei;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The type of a Huawei push message's "pushMsg": a JSON array of objects.
 */
class HuaweiPushTypeToken extends TypeToken<List<JsonObject>> {

    HuaweiPushTypeToken(HuaweiPushReceiver host) {
    }
}
