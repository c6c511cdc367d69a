package com.zaltanix.shiptracker.pages.login;

import android.view.View;

/**
 * The registration's title button: back to the login screen.
 */
class BackClickListener implements View.OnClickListener {

    private final RegistActivity host;

    BackClickListener(RegistActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.finish();
    }
}
