/*
 * Passes a click on its view to RegistActivity.attemptRegister, the same call the confirmation
 * field's done key makes.
 */
package com.zaltanix.shiptracker.pages.login;

import android.view.View;

class RegistClickListener implements View.OnClickListener {

    private final RegistActivity host;

    RegistClickListener(RegistActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.attemptRegister();
    }
}
