/*
 * A click starts ForgetPassActivity from the LoginActivity it holds, and the login screen stays
 * open beneath it.
 */
package com.zaltanix.shiptracker.pages.login;

import android.content.Intent;
import android.view.View;

import com.zaltanix.cdt.pages.login.ForgetPassActivity;

/**
 * The forgotten-password link: opens the app's password reset.
 */
class ForgetPasswordClickListener implements View.OnClickListener {

    private final LoginActivity host;

    ForgetPasswordClickListener(LoginActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The "forget" extra rides on the same Intent under the key "Tag".
        host.startActivity(new Intent(host, ForgetPassActivity.class).putExtra("Tag", "forget"));
    }
}
