/*
 * Walks a WeChat sign-in from the login screen's WeChat icon to WXEntryActivity, which asks the
 * server and routes by the account it finds. WeChatApp is installed into the test application and
 * approves the request with a chosen code. A known user goes straight to HomeActivity. An account
 * without phone or email, or an unknown WeChat user, goes to BindActivity with a TAG naming the
 * case. The new user then goes on to SettingPassActivity to set a password before Home. The
 * helpers chain these screens by taking each activity's next started intent and building the next
 * screen from it.
 */
package com.zaltanix.cdt.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zaltanix.cdt.Async;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.ServerRule;
import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.cdt.pages.HomeActivity;
import com.zaltanix.cdt.pages.login.BindActivity;
import com.zaltanix.cdt.pages.login.LoginActivity;
import com.zaltanix.cdt.pages.login.SettingPassActivity;
import com.zaltanix.cdt.view.components.PwdEditText;
import com.zaltanix.common.utils.LanguageUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import stubwechat.WeChatApp;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void logout() {
        LoginManager.getInstance().logout();
    }

    /** The WeChat icon of the login screen, and the WeChat user who approves in WeChat. */
    private WXEntryActivity signInWithWeChatAs(String code) {
        // Both settings come before the screen is built, so the WeChat row is already laid out
        // when the assertion below checks that it is shown.
        WeChatApp.install(app);
        LanguageUtil.saveUserLocale(Locale.SIMPLIFIED_CHINESE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.findViewById(R.id.weChatLayout).isShown());
        login.findViewById(R.id.iv_login_wx).performClick();
        // The first intent the application started is the request the icon sent. approve answers
        // it with the code, and the intent it leaves behind becomes WXEntryActivity's launch
        // intent.
        assertTrue(WeChatApp.approve(app, shadowOf(app).getNextStartedActivity(), code));
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        // WXEntryActivity finishes itself after the server's answer, so by the time this returns,
        // the screen it started can be read.
        Async.until("the server's answer", entry::isFinishing);
        return entry;
    }

    /**
     * getNextStartedActivity also removes the intent from the queue, so each started screen can be
     * fetched only once.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Fills the bind form with the account, then requests a code and reads it back from the
     * server. It checks the agreement box and submits. It returns once the screen has started
     * something, and peek leaves that intent unread for the caller.
     */
    private <T extends Activity> T bind(Intent intent, Class<T> bindActivity, String account) {
        T bind = Robolectric.buildActivity(bindActivity, intent).setup().get();
        ((EditText) bind.findViewById(R.id.edit_account)).setText(account);
        bind.findViewById(R.id.codeBtn).performClick();
        // The code request is asynchronous, so the loop waits until the server holds a code for
        // this account.
        Async.until("the code", () -> server.server().codeFor(account) != null);
        ((EditText) bind.findViewById(R.id.codeEdit)).setText(server.server().codeFor(account));
        ((CheckBox) bind.findViewById(R.id.checkbox)).setChecked(true);
        bind.findViewById(R.id.submit).performClick();
        Async.until("the binding", () -> shadowOf(bind).peekNextStartedActivity() != null);
        return bind;
    }

    @Test
    public void aBoundWeChatUserLogsIn() {
        WXEntryActivity entry = signInWithWeChatAs("wx-code-alice");
        // The code wx-code-alice resolves to account u1001, and Home is started with TAG "login".
        assertEquals("login", next(entry, HomeActivity.class).getStringExtra("TAG"));
        assertEquals("u1001", LoginManager.getInstance().getLoginAccount().getUserId());
    }

    @Test
    public void aWeChatAccountWithoutPhoneOrEmailBindsAnExistingOne() {
        Intent bindIntent = next(signInWithWeChatAs("wx-code-bob"), BindActivity.class);
        assertEquals("bind", bindIntent.getStringExtra("TAG"));
        // For an existing account the bind intent carries the user id. For the new user in the
        // next test it carries OPENID instead.
        assertEquals("u1003", bindIntent.getStringExtra("userId"));

        // Binding to the email of an existing account leaves that email as the logged-in account's
        // phone or email.
        BindActivity bind = bind(bindIntent, BindActivity.class, "demo@example.com");
        assertEquals("login", next(bind, HomeActivity.class).getStringExtra("TAG"));
        assertEquals("demo@example.com", LoginManager.getInstance().getLoginAccount().getPhoneOrEmail());
    }

    @Test
    public void aNewWeChatUserRegistersWithAPassword() {
        Intent bindIntent = next(signInWithWeChatAs("wx-code-carol"), BindActivity.class);
        assertEquals("wxRegister", bindIntent.getStringExtra("TAG"));
        assertEquals("oCarol003", bindIntent.getStringExtra("OPENID"));

        BindActivity bind = bind(bindIntent, BindActivity.class, "13900000003");
        Intent setPassword = next(bind, SettingPassActivity.class);
        // This screen reads its tag under the key "Tag", not the "TAG" key the bind intent uses.
        assertEquals("wxRegister", setPassword.getStringExtra("Tag"));
        SettingPassActivity settingPass = Robolectric.buildActivity(SettingPassActivity.class, setPassword).setup().get();
        ((EditText) settingPass.findViewById(R.id.edit_pass)).setText("carol123");
        ((PwdEditText) settingPass.findViewById(R.id.edit_pass_reset)).getEdit().setText("carol123");
        settingPass.findViewById(R.id.btn_commit).performClick();

        Async.until("the registration", settingPass::isFinishing);
        // The password typed on this screen must not appear in the query the registration sent to
        // the server.
        assertFalse(server.server().queryOf("SERVICE-USER/user/wechatRegister").contains("carol123"));
        assertEquals("13900000003", LoginManager.getInstance().getLoginAccount().getPhoneOrEmail());
        // Home is only checked for being started once the registration has finished.
        next(settingPass, HomeActivity.class);
    }
}
