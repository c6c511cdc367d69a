/*
 * Passes a click on its view to BaseLoginCNActivity.attemptLogin, so any screen built on that base
 * can use it.
 */
package com.zaltanix.shiptracker.pages.login;

import android.view.View;

class LoginButtonClickListener implements View.OnClickListener {

    private final BaseLoginCNActivity host;

    LoginButtonClickListener(BaseLoginCNActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.attemptLogin();
    }
}
