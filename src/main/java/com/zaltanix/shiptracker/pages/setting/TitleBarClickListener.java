package com.zaltanix.shiptracker.pages.setting;

import android.view.View;

/**
 * Taps on the title bar count towards the debug screen.
 */
class TitleBarClickListener implements View.OnClickListener {

    private final SettingActivity host;

    TitleBarClickListener(SettingActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.checkDebugClicks();
    }
}
