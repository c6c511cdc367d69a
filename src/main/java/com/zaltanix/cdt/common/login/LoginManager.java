package com.zaltanix.cdt.common.login;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaltanix.cdt.common.MainApplication;
import com.zaltanix.cdt.model.UserInfo;
import com.zaltanix.cdt.util.PrefUtil;

/**
 * The one logged-in account. It is kept in the settings, so it survives a restart, and its id goes
 * to "USER_ID", which HeaderInterceptor sends with every request.
 */
public class LoginManager {

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String KEY_ACCOUNT = "LOGIN_ACCOUNT";
    private static final String KEY_USER_ID = "USER_ID";

    private UserInfo loginAccount;
    private IWXAPI wxApi;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return Holder.sInstance;
    }

    private static class Holder {
        private static final LoginManager sInstance = new LoginManager();
    }

    /**
     * Null when nobody is logged in.
     */
    public UserInfo getLoginAccount() {
        return loginAccount;
    }

    public void login(UserInfo userInfo) {
        loginAccount = userInfo;
        PrefUtil.setString(MainApplication.getAppContext(), KEY_ACCOUNT, new Gson().toJson(userInfo));
        PrefUtil.setString(MainApplication.getAppContext(), KEY_USER_ID, userInfo.getUserId());
    }

    public void logout() {
        loginAccount = null;
        PrefUtil.setString(MainApplication.getAppContext(), KEY_ACCOUNT, "");
        PrefUtil.setString(MainApplication.getAppContext(), KEY_USER_ID, "");
    }

    /**
     * Restores the account saved by login.
     */
    public void load() {
        String json = PrefUtil.getString(MainApplication.getAppContext(), KEY_ACCOUNT, "");
        loginAccount = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfo.class);
    }

    public void registerToWx() {
        getWxApi().registerApp(WX_APP_ID);
    }

    /**
     * Asks WeChat for an authorisation code; WeChat answers through WXEntryActivity.
     */
    public void loginByWeChat() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "cdt_login";
        getWxApi().sendReq(req);
    }

    private IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(MainApplication.getAppContext(), WX_APP_ID, false);
        }
        return wxApi;
    }
}
