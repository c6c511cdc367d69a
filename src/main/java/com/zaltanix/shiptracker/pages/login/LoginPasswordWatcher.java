package com.zaltanix.shiptracker.pages.login;

import android.text.Editable;
import android.text.TextUtils;

/**
 * The password field of the login screen: the login button needs both fields.
 */
class LoginPasswordWatcher extends AfterTextWatcher {

    private final LoginActivity host;

    LoginPasswordWatcher(LoginActivity host) {
        this.host = host;
    }

    @Override
    public void afterTextChanged(Editable s) {
        host.loginButton.setEnabled(!TextUtils.isEmpty(s) && !TextUtils.isEmpty(host.accountEdit.getText()));
    }
}
