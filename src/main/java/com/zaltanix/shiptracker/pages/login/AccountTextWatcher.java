package com.zaltanix.shiptracker.pages.login;

import android.text.Editable;
import android.text.TextUtils;

/**
 * The account field of a CN login screen: clears its error; the login button needs both fields.
 */
class AccountTextWatcher extends AfterTextWatcher {

    private final BaseLoginCNActivity host;

    AccountTextWatcher(BaseLoginCNActivity host) {
        this.host = host;
    }

    @Override
    public void afterTextChanged(Editable s) {
        host.accountLayout.setError(null);
        host.loginButton.setEnabled(!TextUtils.isEmpty(s) && !TextUtils.isEmpty(host.getPwdEditText().getText()));
    }
}
