/*
 * Receives WeChat SDK callbacks and, after a successful auth, exchanges the auth code with the
 * backend. The backend reply chooses what opens next: the home screen for a fully linked account,
 * the bind screen for an account without a phone or email, or the bind screen in register mode
 * when no user exists. The activity finishes after every outcome, so it never stays on screen.
 */
package com.zaltanix.cdt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zaltanix.cdt.api.ApiService;
import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.cdt.model.UserInfo;
import com.zaltanix.cdt.model.WeChatLoginBean;
import com.zaltanix.cdt.pages.HomeActivity;
import com.zaltanix.cdt.pages.login.BindActivity;
import com.zaltanix.cdt.push.PushManager;
import com.zaltanix.cdt.util.OSUtil;
import com.zaltanix.common.HttpClientFactory;
import com.zaltanix.common.RxUtilsKt;
import com.zaltanix.common.Type;
import com.zaltanix.common.subscribers.ProgressSubscriber;
import com.zaltanix.common.subscribers.SubscriberListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static String TAG = "MicroMsg.WXEntryActivity";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The API object is created here before the intent is handled; onNewIntent relies on it
        // already existing.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates the stored intent so that later getIntent calls see the new callback and not the
        // launching one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d(TAG, "onReq" + req.getType());
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any non-OK code, such as a user cancel or denial, just closes the activity.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // The cast assumes an OK response is always an auth reply.
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                getUserInfo(authResp.code);
                break;
            default:
                finish();
                break;
        }
    }

    private void getUserInfo(String code) {
        // Device model reported to the backend; two ROM types replace it with fixed short names.
        String model = Build.MODEL;   // 手机型号
        OSUtil.ROM_TYPE romType = OSUtil.getRomType();
        if (romType == OSUtil.ROM_TYPE.MIUI) {
            model = "mi";
        }else if (romType == OSUtil.ROM_TYPE.EMUI){
            model = "huawei";
        }
        // ProgressSubscriber takes this activity as its context, which it likely uses to show
        // progress while the request runs.
        HttpClientFactory.INSTANCE.get(ApiService.class, Type.NEW)
                .weChatLogin(code, "android", Build.VERSION.RELEASE, model,
                        PushManager.getInstance().getPushId(), "2.2.6",
                        "1", "Android")
                .compose(RxUtilsKt.rxSchedulerHelper())
                .subscribe(new ProgressSubscriber<WeChatLoginBean>(this, new SubscriberListener<WeChatLoginBean>() {
                    @Override
                    public void onSuccess(WeChatLoginBean weChatLoginBean) {
                        // Code "0" is the success case; any other code only shows the server
                        // message, if there is one, before finishing.
                        if (weChatLoginBean != null && "0".equals(weChatLoginBean.getCode())){
                            WeChatLoginBean.WeChatUserBean weChatUserBean = weChatLoginBean.getWeChatUserBean();
                            if (weChatUserBean != null && weChatUserBean.getUserId() != null){
                                // An account that has a phone or an email counts as linked and is
                                // logged in directly.
                                if (!TextUtils.isEmpty(weChatUserBean.getMobile()) || !TextUtils.isEmpty(weChatUserBean.getMail())) {
                                    UserInfo userInfo = new UserInfo();
                                    userInfo.setUserId(weChatUserBean.getUserId());
                                    if (weChatUserBean.getHeadImg() != null) {
                                        userInfo.setHeadUrl(weChatUserBean.getHeadImg());
                                    }
                                    if (weChatUserBean.getMail() != null && !"".equals(weChatUserBean.getMail())) {
                                        userInfo.setPhoneOrEmail(weChatUserBean.getMail());
                                    }
                                    // The mobile is applied after the email, so when both are
                                    // present the stored contact is the phone number.
                                    if (weChatUserBean.getMobile() != null && !"".equals(weChatUserBean.getMobile())) {
                                        userInfo.setPhoneOrEmail(weChatUserBean.getMobile());
                                    }
                                    LoginManager.getInstance().login(userInfo);
                                    Intent intent = new Intent(WXEntryActivity.this, HomeActivity.class);
                                    intent.putExtra("TAG", "login");
                                    startActivity(intent);
                                }else {
                                    // Account exists but has no contact yet; the bind screen
                                    // receives its userId.
                                    Intent intent = new Intent(WXEntryActivity.this, BindActivity.class);
                                    intent.putExtra("TAG", "bind");
                                    intent.putExtra("userId", weChatUserBean.getUserId());
                                    startActivity(intent);
                                }
                            }else if (weChatUserBean != null) {
                                Intent intent = new Intent(WXEntryActivity.this, BindActivity.class);
                                intent.putExtra("TAG", "wxRegister");
                                intent.putExtra("TOKEN",weChatUserBean.getAccessToken());
                                intent.putExtra("OPENID",weChatUserBean.getOpenId());
                                intent.putExtra("UNIONID",weChatUserBean.getUnionId());
                                startActivity(intent);
                            }
                        }else {
                            if (weChatLoginBean != null && weChatLoginBean.getMessage() != null) {
                                Toast.makeText(WXEntryActivity.this,weChatLoginBean.getMessage(),Toast.LENGTH_LONG).show();
                            }
                        }
                        // Runs for every success path, including a "0" code with a null user bean,
                        // in which case nothing else happens.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        finish();
                    }
                }));
    }
}
