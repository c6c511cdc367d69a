/*
 * Shows a centred, lightly dimmed progress dialog through one static instance that all
 * CustomProgress objects share. show builds a new dialog only when none is stored, and stop or
 * cancel dismisses it and clears the field so that the next show can build a fresh one.
 */
package com.zaltanix.common.progress;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltanix.common.R;

public class CustomProgress extends Dialog {
    /**
     * Shared by every instance, so at most one dialog is tracked at a time, whichever object shows
     * it.
     */
    static CustomProgress dialog = null;
    public CustomProgress(Context context) {
        super(context);
    }

    public CustomProgress(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The dialog that is shown is newly built from the given context, not the object this method
     * is called on.
     */
    public void show(Context context, CharSequence message,
                     boolean cancelable, DialogInterface.OnCancelListener cancelListener){
        if (dialog != null){
            // A repeat call while a dialog is stored is ignored, even if it carries a different
            // message.
            return;
        }
        dialog = new CustomProgress(context, R.style.NiceDialog);
        dialog.setTitle("");
        dialog.setContentView(R.layout.dialog_progress);
        // A null or empty message hides the text view, so only the spinner layout remains.
        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.tv_progress_des).setVisibility(View.GONE);
        }else {
            TextView txt = dialog.findViewById(R.id.tv_progress_des);
            txt.setText(message);
        }
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Dims the screen behind the dialog to 20%, lighter than a full dim.
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    public void stop(){
        if (dialog != null){
            dialog.dismiss();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Sets the dim back to full on this dialog window before the reference is dropped.
            lp.dimAmount = 1f;
            dialog.getWindow().setAttributes(lp);
            dialog = null;
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // super.cancel() has already dismissed it; clearing the shared dialog lets the next show()
        // build a new one.
        if (dialog != null){
            dialog.dismiss();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 1f;
            dialog.getWindow().setAttributes(lp);
            dialog = null;
        }
    }
}
