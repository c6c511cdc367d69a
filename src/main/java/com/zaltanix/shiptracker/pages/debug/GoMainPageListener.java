package com.zaltanix.shiptracker.pages.debug;

import android.content.Intent;
import android.view.View;

import com.zaltanix.cdt.pages.HomeActivity;

/**
 * The debug screen's main-page button: opens the app's home (map) page.
 */
class GoMainPageListener implements View.OnClickListener {

    private final DebugActivity host;

    GoMainPageListener(DebugActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.startActivity(new Intent(host, HomeActivity.class));
    }
}
