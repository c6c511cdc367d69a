package com.zaltanix.shiptracker.pages.login;

import android.text.Editable;
import android.text.TextUtils;

/**
 * The password (or code) field of a CN login screen: the login button needs both fields.
 */
class PasswordTextWatcher extends AfterTextWatcher {

    private final BaseLoginCNActivity host;

    PasswordTextWatcher(BaseLoginCNActivity host) {
        this.host = host;
    }

    @Override
    public void afterTextChanged(Editable s) {
        host.loginButton.setEnabled(!TextUtils.isEmpty(s) && !TextUtils.isEmpty(host.accountEdit.getText()));
    }
}
