/*
 * Lets a password field's done key start a login on either kind of login screen, picking the call
 * by the host's type.
 */
package com.zaltanix.shiptracker.pages.login;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's done key in a login screen's password field: logs in.
 */
class PasswordEditorActionListener implements TextView.OnEditorActionListener {

    private final Activity host;

    PasswordEditorActionListener(Activity host) {
        this.host = host;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions return false, so the field handles them itself.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        // LoginActivity is tested first; a host of neither type still consumes the done key but
        // starts no login.
        if (host instanceof LoginActivity) {
            ((LoginActivity) host).attemptLogin();
        } else if (host instanceof BaseLoginCNActivity) {
            ((BaseLoginCNActivity) host).attemptLogin();
        }
        return true;
    }
}
