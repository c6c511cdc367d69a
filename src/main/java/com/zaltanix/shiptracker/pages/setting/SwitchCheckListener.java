package com.zaltanix.shiptracker.pages.setting;

import android.widget.CompoundButton;

/**
 * The reminder switch: sends its new state (the screen skips changes that came from the server).
 */
class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingActivity host;

    SwitchCheckListener(SettingActivity host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        host.syncReminder();
    }
}
