/*
 * Builds AgreementActivity from a plain launch intent and checks its WebView. The WebView must
 * last load the user agreement URL, have JavaScript turned on, and use an AgreementWebViewClient.
 */
package com.zaltanix.shiptracker.pages.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zaltanix.cdt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    @Test
    public void showsTheAgreementPageWithJavaScriptInItsOwnView() {
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class)).setup().get();
        WebView page = agreement.findViewById(R.id.webview_agreement);

        // getLastLoadedUrl is recorded by Robolectric's WebView shadow, so the check needs no page
        // to be fetched.
        assertEquals("http://www.agreement.example/android/#/userAgreement", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(page).getWebViewClient() instanceof AgreementWebViewClient);
    }
}
