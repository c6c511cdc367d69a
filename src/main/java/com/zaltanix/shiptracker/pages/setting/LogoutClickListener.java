/*
 * Passes a click on its view to SettingActivity.logout and holds no state of its own.
 */
package com.zaltanix.shiptracker.pages.setting;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {

    private final SettingActivity host;

    LogoutClickListener(SettingActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.logout();
    }
}
