package com.zaltanix.shiptracker.pages.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The registration's password confirmation: a new entry clears its error.
 */
class ConfirmPasswordWatcher implements TextWatcher {

    private final RegistActivity host;

    ConfirmPasswordWatcher(RegistActivity host) {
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
        host.confirmPwdLayout.setError(null);
    }
}
