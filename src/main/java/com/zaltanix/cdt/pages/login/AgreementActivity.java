/*
 * Shows either the user agreement or the privacy agreement in a WebView. The title and the URL
 * both come from the "type" intent extra, which is read in initData along with the views.
 * JavaScript is turned on before any page loads.
 */
package com.zaltanix.cdt.pages.login;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.common.BaseActivity;
import com.zaltanix.cdt.view.components.TitleBar;

public class AgreementActivity extends BaseActivity {

    int type = 1;//1用户协议 2隐私协议

    private WebView mWebView;

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type", 1);
        mWebView = findViewById(R.id.webview_agreement);
        TitleBar titleBar = findViewById(R.id.title_bar);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links inside the document keep loading in this WebView.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false means the WebView loads each link itself, so a link is not
                // handed to another app.
                return false;
            }
        });
        // Only 1 picks the user agreement; 2, or any other value passed in, shows the privacy
        // agreement.
        if (type == 1) {
            titleBar.setmTvTitle(getString(R.string.user_agreement_title));
            mWebView.loadUrl(getString(R.string.user_agreement_url));
        } else {
            titleBar.setmTvTitle(getString(R.string.private_agreement_title));
            mWebView.loadUrl(getString(R.string.private_agreement_url));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }
}
