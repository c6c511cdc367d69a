/*
 * Handles Huawei push callbacks: onEvent reads the pushMsg extra as a JSON list and passes the
 * first item's userinfo as JSON text to PushManager.onNotifyClicked. onToken forwards the token to
 * PushManager.onInitResult, and onPushMsg only logs the payload.
 */
package com.zaltanix.shiptracker.push.huawei;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.hms.support.api.push.PushReceiver;
import com.zaltanix.cdt.push.PushManager;
import com.zaltanix.cdt.util.LogUtil;

import java.util.List;

public class HuaweiPushReceiver extends PushReceiver {

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        LogUtil.d("hms onEvent:" + event + extras.toString());
        String content =  extras.getString("pushMsg");
        // An absent or empty pushMsg skips parsing.
        if(!TextUtils.isEmpty(content)){
            LogUtil.d("pushMsg:" + content);
            Gson gson = new Gson();
            List result = gson.fromJson(content, new HuaweiPushTypeToken(this).getType());
            // Only the first list element is used; a null or empty list does nothing.
            if(result != null && !result.isEmpty()){
                JsonObject item = (JsonObject) result.get(0);
                JsonElement user = item.get("userinfo");
                if(user != null){
                    // toString gives the JSON text of the userinfo element.
                    PushManager.getInstance().onNotifyClicked(context, user.toString());
                }
            }
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // Decoding or logging errors are printed and swallowed; the method returns false
            // either way.
            String content = new String(msg, "UTF-8");
            LogUtil.d("收到PUSH透传消息,消息内容为:" + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // belongId is only logged.
        String belongId = extras.getString("belongId");
        LogUtil.d("hms belongId:" + belongId);
        LogUtil.d("hms Token received");
        PushManager.getInstance().onInitResult(token);
    }
}
