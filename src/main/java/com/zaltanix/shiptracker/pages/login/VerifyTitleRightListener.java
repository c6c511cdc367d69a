/*
 * Closes the verification screen with RESULT_CANCELED, as LaterClickListener does, so the screen
 * that started it sees the same result either way.
 */
package com.zaltanix.shiptracker.pages.login;

import android.app.Activity;
import android.view.View;

/**
 * The verification's title button (close): as "later".
 */
class VerifyTitleRightListener implements View.OnClickListener {

    private final VerifyActivity host;

    VerifyTitleRightListener(VerifyActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.setResult(Activity.RESULT_CANCELED);
        host.finish();
    }
}
