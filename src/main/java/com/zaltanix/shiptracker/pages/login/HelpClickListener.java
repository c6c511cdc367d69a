/*
 * Hands a click on its view to LoginActivity.showHelpDialog.
 */
package com.zaltanix.shiptracker.pages.login;

import android.view.View;

class HelpClickListener implements View.OnClickListener {

    private final LoginActivity host;

    HelpClickListener(LoginActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.showHelpDialog();
    }
}
