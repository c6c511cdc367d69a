package com.zaltanix.cdt;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: a WebView shadow that keeps every URL loaded, so a test sees each call the app
 * makes to the map page.
 */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {

    public final List<String> urls = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        urls.add(url);
        super.loadUrl(url);
    }
}
