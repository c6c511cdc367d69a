/*
 * Lets the confirmation field's done key start registration through attemptRegister, as the
 * register button does.
 */
package com.zaltanix.shiptracker.pages.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's done key in the password confirmation: registers.
 */
class ConfirmPasswordEditorActionListener implements TextView.OnEditorActionListener {

    private final RegistActivity host;

    ConfirmPasswordEditorActionListener(RegistActivity host) {
        this.host = host;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions return false, so the field keeps its default handling.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        host.attemptRegister();
        // True marks the done key as consumed.
        return true;
    }
}
