/*
 * Opens AboutActivity when its view is tapped; the settings screen is not finished and stays below
 * it.
 */
package com.zaltanix.shiptracker.pages.setting;

import android.content.Intent;
import android.view.View;

class AboutClickListener implements View.OnClickListener {

    private final SettingActivity host;

    AboutClickListener(SettingActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.startActivity(new Intent(host, AboutActivity.class));
    }
}
