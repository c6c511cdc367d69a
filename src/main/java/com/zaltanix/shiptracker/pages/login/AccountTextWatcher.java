package com.zaltanix.shiptracker.pages.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * The account field of a CN login screen: clears its error; the login button needs both fields.
 */
class AccountTextWatcher implements TextWatcher {

    private final BaseLoginCNActivity host;

    AccountTextWatcher(BaseLoginCNActivity host) {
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
        host.accountLayout.setError(null);
        host.loginButton.setEnabled(!TextUtils.isEmpty(s) && !TextUtils.isEmpty(host.getPwdEditText().getText()));
    }
}
