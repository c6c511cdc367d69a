package com.zaltanix.shiptracker.pages.login;

import android.webkit.WebViewClient;

/**
 * The agreement screen's WebView client: the agreement's links open in the same WebView.
 */
class AgreementWebViewClient extends WebViewClient {

    private final AgreementActivity host;

    AgreementWebViewClient(AgreementActivity host) {
        this.host = host;
    }
}
