package com.zaltanix.shiptracker.pages.login;

import android.text.Editable;

/**
 * The registration's password confirmation: a new entry clears its error.
 */
class ConfirmPasswordWatcher extends AfterTextWatcher {

    private final RegistActivity host;

    ConfirmPasswordWatcher(RegistActivity host) {
        this.host = host;
    }

    @Override
    public void afterTextChanged(Editable s) {
        host.confirmPwdLayout.setError(null);
    }
}
