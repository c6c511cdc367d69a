package com.zaltanix.shiptracker.pages.login;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.zaltanix.cdt.R;

/**
 * The login screen's help: what to log in with, and where to turn for help.
 */
class HelpDialog extends AlertDialog {

    HelpDialog(Activity activity) {
        super(activity);
        setTitle(R.string.help);
        setMessage(activity.getString(R.string.login_help_message));
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.confirm), (OnClickListener) null);
    }
}
