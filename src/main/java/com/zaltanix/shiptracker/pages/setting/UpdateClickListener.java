package com.zaltanix.shiptracker.pages.setting;

import android.view.View;

import com.zaltanix.cdt.listener.UpdateListener;
import com.zaltanix.cdt.util.UpdateUtils;

/**
 * The update row: the app's version check, which offers a newer version or says there is none.
 */
class UpdateClickListener implements View.OnClickListener {

    private final SettingActivity host;

    UpdateClickListener(SettingActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        UpdateUtils.INSTANCE.getVersion(host, new UpdateListener() {
            @Override
            public void newVersion() {
            }

            @Override
            public void noneNewVersion() {
            }
        }, true);
    }
}
