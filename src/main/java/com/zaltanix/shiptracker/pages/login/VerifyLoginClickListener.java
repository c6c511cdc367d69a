package com.zaltanix.shiptracker.pages.login;

import android.app.Activity;
import android.view.View;

/**
 * "Verified, log in": the registration hands the new account and password back to the login.
 */
class VerifyLoginClickListener implements View.OnClickListener {

    private final VerifyActivity host;

    VerifyLoginClickListener(VerifyActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.setResult(Activity.RESULT_OK);
        host.finish();
    }
}
