package com.zaltanix.shiptracker.pages.login;

import android.text.TextWatcher;

/**
 * The login screens' text watchers act only after a change: this holds the two callbacks that
 * they leave empty.
 */
abstract class AfterTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
