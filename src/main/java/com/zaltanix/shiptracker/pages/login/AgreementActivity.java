/*
 * Shows the user agreement in a WebView loaded from a fixed address, with JavaScript on and page
 * handling given to AgreementWebViewClient, which receives this activity.
 */
package com.zaltanix.shiptracker.pages.login;

import android.os.Bundle;
import android.webkit.WebView;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.common.MainApplication;
import com.zaltanix.shiptracker.pages.BaseActivity;
import com.zaltanix.cdt.util.LogUtil;
import com.zaltanix.shiptracker.util.DeviceUtils;

public class AgreementActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        initWebView();
    }

    private void initWebView() {
        webView = findViewById(R.id.webview_agreement);

        // The device language is only logged; the address loaded below does not use it.
        String language = DeviceUtils.getLanguage(MainApplication.getAppContext());
        LogUtil.d("lang:" + language);

        webView.loadUrl("http://www.agreement.example/android/#/userAgreement");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AgreementWebViewClient(this));
    }
}
