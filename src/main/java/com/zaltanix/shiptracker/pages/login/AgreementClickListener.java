package com.zaltanix.shiptracker.pages.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The agreement line of the login and registration screens: opens the agreement.
 */
class AgreementClickListener implements View.OnClickListener {

    private final Activity host;

    AgreementClickListener(Activity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.startActivity(new Intent(host, AgreementActivity.class));
    }
}
