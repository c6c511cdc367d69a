package com.zaltanix.shiptracker.pages.login;

import android.app.Activity;
import android.view.View;

/**
 * "Later": closes the verification, and with it the registration and the login.
 */
class LaterClickListener implements View.OnClickListener {

    private final VerifyActivity host;

    LaterClickListener(VerifyActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.setResult(Activity.RESULT_CANCELED);
        host.finish();
    }
}
