/*
 * Bridges Huawei push callbacks into PushManager. A token from the system goes to onInitResult. An
 * event whose extras carry a pushMsg JSON array passes the first element's userinfo to
 * onNotifyClicked. Pass-through message payloads are only decoded and logged.
 */
package com.zaltanix.cdt.push.huawei;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.support.api.push.PushReceiver;
import com.zaltanix.cdt.push.PushManager;
import com.zaltanix.cdt.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HuaweiPushReceiver extends PushReceiver {
    //当系统成功为应用程序获取了token，会调用这个方法
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        LogUtil.d("hms belongId:" + extras.getString("belongId"));
        LogUtil.d("hms Token:" + token);
        // The token is forwarded unchanged; belongId is only logged.
        PushManager.getInstance().onInitResult(token);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // The payload is decoded as UTF-8 for logging only; any decoding error is printed and
            // otherwise ignored.
            String content = new String(msg, "UTF-8");
            LogUtil.d("收到PUSH透传消息,消息内容为:" + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        LogUtil.d("hms onEvent:" + event + extras.toString());
        String pushMsg = extras.getString("pushMsg");
        if (!TextUtils.isEmpty(pushMsg)) {
            LogUtil.d("pushMsg:" + pushMsg);
            Gson gson = new Gson();
            // pushMsg must parse as a JSON array of objects, and only the first object's userinfo
            // field is used, re-serialized by toString, so [{"userinfo":{"id":1}}] yields
            // {"id":1}.
            List<JsonObject> list = gson.fromJson(pushMsg, new TypeToken<ArrayList<JsonObject>>() {
            }.getType());
            if (list != null && !list.isEmpty()) {
                JsonElement userinfo = list.get(0).get("userinfo");
                if (userinfo != null) {
                    PushManager.getInstance().onNotifyClicked(context, userinfo.toString());
                }
            }
        }
    }
}
