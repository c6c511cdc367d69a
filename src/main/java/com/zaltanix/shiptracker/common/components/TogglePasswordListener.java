package com.zaltanix.shiptracker.common.components;

import android.view.View;

/**
 * The show/hide label of a PwdEditText: flips whether the password shows.
 */
class TogglePasswordListener implements View.OnClickListener {

    private final PwdEditText host;

    TogglePasswordListener(PwdEditText host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.passwordVisible = !host.passwordVisible;
        host.updatePasswordVisibility();
    }
}
