package com.zaltanix.shiptracker.pages.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zaltanix.cdt.pages.mine.activity.ContactUsActivity;

/**
 * The login screens' feedback link: opens the app's contact (feedback) screen.
 */
class FeedbackClickListener implements View.OnClickListener {

    private final Activity host;

    FeedbackClickListener(Activity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.startActivity(new Intent(host, ContactUsActivity.class));
    }
}
