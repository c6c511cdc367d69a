package com.zaltanix.shiptracker.pages.login;

import android.view.View;

/**
 * The send-code button: asks the server to text a code to the phone entered.
 */
class SendCodeClickListener implements View.OnClickListener {

    private final LoginByVerifyCodeActivity host;

    SendCodeClickListener(LoginByVerifyCodeActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.sendVerifyCode();
    }
}
