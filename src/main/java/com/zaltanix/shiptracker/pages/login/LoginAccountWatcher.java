package com.zaltanix.shiptracker.pages.login;

import android.text.Editable;
import android.text.TextUtils;

/**
 * The email field of the login screen: clears its error; the login button needs both fields.
 */
class LoginAccountWatcher extends AfterTextWatcher {

    private final LoginActivity host;

    LoginAccountWatcher(LoginActivity host) {
        this.host = host;
    }

    @Override
    public void afterTextChanged(Editable s) {
        host.accountLayout.setError(null);
        host.loginButton.setEnabled(!TextUtils.isEmpty(s) && !TextUtils.isEmpty(host.pwdEdit.getEdit().getText()));
    }
}
