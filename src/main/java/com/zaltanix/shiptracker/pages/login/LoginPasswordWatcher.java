package com.zaltanix.shiptracker.pages.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * The password field of the login screen: the login button needs both fields.
 */
class LoginPasswordWatcher implements TextWatcher {

    private final LoginActivity host;

    LoginPasswordWatcher(LoginActivity host) {
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        host.loginButton.setEnabled(!TextUtils.isEmpty(s) && !TextUtils.isEmpty(host.accountEdit.getText()));
    }
}
