/*
 * Passes a click on its view to LoginActivity.attemptLogin, the same call the password field's
 * done key makes.
 */
package com.zaltanix.shiptracker.pages.login;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

    private final LoginActivity host;

    LoginClickListener(LoginActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.attemptLogin();
    }
}
