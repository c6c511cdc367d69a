package com.zaltanix.shiptracker.pages.login;

import android.text.Editable;

/**
 * The registration's email field: a new entry clears its error.
 */
class RegistAccountWatcher extends AfterTextWatcher {

    private final RegistActivity host;

    RegistAccountWatcher(RegistActivity host) {
        this.host = host;
    }

    @Override
    public void afterTextChanged(Editable s) {
        host.accountLayout.setError(null);
    }
}
