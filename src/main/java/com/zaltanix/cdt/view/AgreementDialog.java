/*
 * Dialog that shows the user agreement page in a WebView, with close and cancel buttons that
 * dismiss it and an OK button that runs the caller's listener and then dismisses.
 */
package com.zaltanix.cdt.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltanix.cdt.R;

public class AgreementDialog extends Dialog {

    private WebView webView;
    private ImageView close;
    private TextView cancel;
    private TextView ok;
    private View.OnClickListener mRightBtnOnClickListener;

    public AgreementDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_agreement_dialog);
        init();
    }

    private void init() {
        close = findViewById(R.id.close);
        webView = findViewById(R.id.webView);
        cancel = findViewById(R.id.cancel);
        ok = findViewById(R.id.ok);
        // The page address comes from a string resource and is loaded each time the dialog is
        // created.
        webView.loadUrl(getContext().getString(R.string.user_agreement_url));

        close.setOnClickListener(view -> this.dismiss());
        cancel.setOnClickListener(view -> this.dismiss());
        ok.setOnClickListener(view -> {
            // setPositiveButton must be called before OK is pressed, since the listener is called
            // without a null check; it runs before the dialog is dismissed.
            this.mRightBtnOnClickListener.onClick(view);
            this.dismiss();
        });
    }

    /**
     * Returns this so the call can be chained before show.
     */
    public AgreementDialog setPositiveButton(View.OnClickListener onClickListener) {
        mRightBtnOnClickListener = onClickListener;
        return this;
    }
}
