/*
 * Tests SplashActivity's first-run agreement flow and its later-launch timing. When
 * AGREE_AGREEMENT is not set, AgreementTipDialog appears, and its cancel leads to
 * AgreementConfirmDialog. Agreeing in either dialog saves the flag and opens home, while a second
 * cancel closes without saving it. When the flag is set, no dialog appears. After two seconds the
 * splash hands off to WelcomeActivity, or to HomeActivity once HAS_SHOW_WELCOME is set. next turns
 * the last started intent into its class, or null when nothing was started.
 */
package com.zaltanix.cdt.pages.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.pages.HomeActivity;
import com.zaltanix.cdt.pages.login.AgreementActivity;
import com.zaltanix.cdt.util.PrefUtil;
import com.zaltanix.cdt.view.AgreementConfirmDialog;
import com.zaltanix.cdt.view.AgreementTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static Class<?> next(SplashActivity splash) throws ClassNotFoundException {
        Intent intent = shadowOf(splash).getNextStartedActivity();
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    @Test
    public void firstLaunchAgreeSavesFlagStartsSdksAndOpensHome() throws Exception {
        SplashActivity splash = launch();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof AgreementTipDialog);

        tip.findViewById(R.id.tv_ok).performClick();

        assertTrue(PrefUtil.getBoolean(app, "AGREE_AGREEMENT", false));
        // Agreeing also starts the push SDK, seen as a log entry starting with "init" under the
        // JPushInterface tag.
        assertTrue(ShadowLog.getLogsForTag("JPushInterface").stream().anyMatch(l -> l.msg.startsWith("init")));
        assertTrue(splash.isFinishing());
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home is built from the started intent to check that it loads the bundled map page into
        // its WebView.
        WebView map = Robolectric.buildActivity(HomeActivity.class, home).setup().get().findViewById(R.id.webView);
        assertEquals("file:///android_asset/map.html", shadowOf(map).getLastLoadedUrl());
    }

    @Test
    public void agreementLinksOpenUserAgreementAndPrivacy() throws Exception {
        SplashActivity splash = launch();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_2);
        Spanned text = (Spanned) content.getText();
        // The tip text must carry exactly two clickable spans. The first must cover the
        // login_protocol_2 string, which fixes which link opens the user agreement.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals(app.getString(R.string.login_protocol_2),
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

        links[0].onClick(content);
        // Each started intent is read right after its click, so the two launches stay apart.
        Intent user = shadowOf(splash).getNextStartedActivity();
        links[1].onClick(content);
        Intent privacy = shadowOf(splash).getNextStartedActivity();

        assertEquals(AgreementActivity.class.getName(), user.getComponent().getClassName());
        // type 1 opens the user agreement and type 2 the privacy page. getIntExtra defaults to 0,
        // so a missing extra fails.
        assertEquals(1, user.getIntExtra("type", 0));
        assertEquals(2, privacy.getIntExtra("type", 0));
        for (Intent agreement : new Intent[]{user, privacy}) {
            WebView page = Robolectric.buildActivity(AgreementActivity.class, agreement).setup().get().findViewById(R.id.webview_agreement);
            // The loaded URL is an asset path plus an anchor. The asset file is read from the
            // app's assets and must contain an element whose id equals the anchor, so a link to a
            // missing section fails.
            String[] url = shadowOf(page).getLastLoadedUrl().split("#");
            String shipped = new String(app.getAssets().open(url[0].replace("file:///android_asset/", "")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(url[1], shipped.contains("id=\"" + url[1] + "\""));
        }
    }

    @Test
    public void declineThenAgreeOpensHome() throws Exception {
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof AgreementConfirmDialog);

        confirm.findViewById(R.id.tv_ok).performClick();

        assertTrue(PrefUtil.getBoolean(app, "AGREE_AGREEMENT", false));
        assertEquals(HomeActivity.class, next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void declineTwiceClosesWithoutSavingTheFlag() throws Exception {
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // The second cancel is tapped on the confirm dialog, since getLatestDialog now returns
        // that one.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();

        assertTrue(splash.isFinishing());
        assertFalse(PrefUtil.getBoolean(app, "AGREE_AGREEMENT", false));
        assertNull(next(splash));
    }

    @Test
    public void laterLaunchWaitsTwoSecondsAndShowsWelcomeUntilSeen() throws Exception {
        PrefUtil.setBoolean(app, "AGREE_AGREEMENT", true);
        SplashActivity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        // After 1900 ms nothing has been started. The next 100 ms, reaching two seconds, starts
        // the welcome screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(WelcomeActivity.class, next(splash));
        assertTrue(splash.isFinishing());

        // With the welcome flag set, the same two-second wait leads straight to home.
        PrefUtil.setBoolean(app, "HAS_SHOW_WELCOME", true);
        SplashActivity again = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(HomeActivity.class, next(again));
    }
}
