// Stand-in for the WeChat app (a sign-in service that can't be had here): it is "installed" on
// the Robolectric device, takes the sign-in request that the WeChat SDK sends it and, as the person
// approving it, answers the requesting app's WXEntryActivity with an authorisation code. Which
// WeChat user that code belongs to is held by the server replacement (stubs/server/seed.json).
package stubwechat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WeChatApp {

    public static final String PACKAGE = "com.tencent.mm";

    /** Puts the WeChat package on the device, so that the SDK sends its requests. */
    public static void install(Context context) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Answers a sign-in request: the person approves it, and the app that asked gets the code.
     * Returns false when the intent is no sign-in request to WeChat.
     */
    public static boolean approve(Context context, Intent request, String code) {
        Bundle extras = request == null ? null : request.getExtras();
        if (extras == null || !PACKAGE.equals(request.getComponent().getPackageName())
                || extras.getInt("_wxapi_command_type") != ConstantsAPI.COMMAND_SENDAUTH) {
            return false;
        }
        SendAuth.Req req = new SendAuth.Req(extras);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = req.state;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        answer.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        String caller = extras.getString(ConstantsAPI.APP_PACKAGE);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = caller;
        args.targetClassName = caller + ".wxapi.WXEntryActivity";
        args.bundle = answer;
        Context wechat = new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        };
        return MMessageActV2.send(wechat, args);
    }
}
