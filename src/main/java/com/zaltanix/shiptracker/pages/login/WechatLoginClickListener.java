package com.zaltanix.shiptracker.pages.login;

import android.view.View;

import com.zaltanix.cdt.common.login.LoginManager;

/**
 * The WeChat icon: asks WeChat to sign the user in.
 */
class WechatLoginClickListener implements View.OnClickListener {

    private final BaseLoginCNActivity host;

    WechatLoginClickListener(BaseLoginCNActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        LoginManager.getInstance().loginByWeChat();
    }
}
