package com.zaltanix.shiptracker.common.components;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * The back icon of a TitleBar: closes the screen it is on (when its context is an Activity).
 */
class BackClickListener implements View.OnClickListener {

    private final TitleBar host;
    private final Context context;

    BackClickListener(TitleBar host, Context context) {
        this.host = host;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
