package com.zaltanix.shiptracker.pages.login;

import android.view.View;

/**
 * The "log in with the other way" link: opens the other CN login screen.
 */
class OtherLoginClickListener implements View.OnClickListener {

    private final BaseLoginCNActivity host;

    OtherLoginClickListener(BaseLoginCNActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.openOtherLogin();
    }
}
