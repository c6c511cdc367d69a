package com.zaltanix.shiptracker.pages.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.zaltanix.cdt.Async;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.ServerRule;
import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.cdt.view.components.PwdEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The other-version login screens against the legacy paths of the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private final Context app = RuntimeEnvironment.getApplication();

    /** The email login sends the phone's position, so the device has one, as a phone would. */
    @Before
    public void aLastKnownPosition() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setTime(System.currentTimeMillis());
        // Robolectric's LocationManager shadow returns this fix from getLastKnownLocation for the
        // GPS provider.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @After
    public void logout() {
        LoginManager.getInstance().logout();
    }

    /**
     * setup runs create, start and resume, so the returned screen is shown and ready for clicks.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void text(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Returns null when the layout shows no error, so a cleared error can be checked with
     * assertNull.
     */
    private static String error(Activity screen, int layout) {
        CharSequence error = ((TextInputLayout) screen.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Waits for the screen to finish, then checks the result code is RESULT_OK. It also checks
     * that the same user id sits in both the EXTRA_UID result extra and the account LoginManager
     * holds.
     */
    private static void loggedIn(Activity screen, String userId) {
        Async.until("the login", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(userId, shadowOf(screen).getResultIntent().getStringExtra("EXTRA_UID"));
        assertEquals(userId, LoginManager.getInstance().getLoginAccount().getUserId());
    }

    @Test
    public void anEmailAndItsPasswordLogIn() {
        LoginActivity login = start(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("EXTRA_ACCOUNT", "demo@example.com"));
        // With only the account given, the button stays disabled. The second screen below, given
        // both extras, enables it, so the password extra is what turns the button on.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        assertTrue(start(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("EXTRA_ACCOUNT", "demo@example.com")
                .putExtra("EXTRA_PASSWORD", "demo1234")).findViewById(R.id.btn_login).isEnabled());
        ((PwdEditText) login.findViewById(R.id.edit_pwd_edit)).getEdit().setText("demo1234");

        login.findViewById(R.id.btn_login).performClick();

        loggedIn(login, "u1002");
    }

    @Test
    public void aBadEmailIsNotSentAndAWrongPasswordGetsTheIncorrectPasswordText() {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        text(login, R.id.edit_account, "demo.example.com");
        ((PwdEditText) login.findViewById(R.id.edit_pwd_edit)).getEdit().setText("demo12345");
        login.findViewById(R.id.btn_login).performClick();
        // The address has no @, and the account error appears at once, without waiting for any
        // reply.
        assertEquals(app.getString(R.string.login_error_account_name), error(login, R.id.til_account));

        text(login, R.id.edit_account, "demo@example.com");
        // Typing a new account clears the earlier error.
        assertNull(error(login, R.id.til_account));
        login.findViewById(R.id.btn_login).performClick();

        // This toast comes from the server's reply, so the loop waits for it. demo12345 differs
        // from the seeded password demo1234.
        Async.until("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // The failed login leaves the screen open and no account stored.
        assertNull(LoginManager.getInstance().getLoginAccount());
    }

    @Test
    public void registrationWantsMatchingPasswordsAndAFreeEmailThenTheLoginGetsTheNewAccount() {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        // The register screen is started for a result with request code 1, so its result can later
        // be handed back to the login screen by hand.
        login.startActivityForResult(new Intent(login, RegistActivity.class), 1);
        ShadowActivity.IntentForResult toRegist = shadowOf(login).getNextStartedActivityForResult();
        RegistActivity regist = start(RegistActivity.class, toRegist.intent);
        text(regist, R.id.edit_regist_account, "new@example.com");
        text(regist, R.id.edit_regist_password, "secret12");
        text(regist, R.id.edit_regist_password_confirm, "secret21");
        regist.findViewById(R.id.btn_regist).performClick();
        // The mismatch error is shown at once, with no wait for the server.
        assertEquals("The two passwords differ", error(regist, R.id.til_confirm_pwd));

        text(regist, R.id.edit_regist_password_confirm, "secret12");
        text(regist, R.id.edit_regist_account, "demo@example.com");
        regist.findViewById(R.id.btn_regist).performClick();
        Async.until("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This email address is already registered", ShadowToast.getTextOfLatestToast());

        text(regist, R.id.edit_regist_account, "new@example.com");
        regist.findViewById(R.id.btn_regist).performClick();
        // With a free email, the register screen starts VerifyActivity for a result after the
        // server's answer, so the loop waits for that start.
        Async.until("the verification screen", () -> shadowOf(regist).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toVerify = shadowOf(regist).getNextStartedActivityForResult();
        assertEquals(VerifyActivity.class.getName(), toVerify.intent.getComponent().getClassName());
        VerifyActivity verify = start(VerifyActivity.class, toVerify.intent);
        verify.findViewById(R.id.btn_verify_login).performClick();
        // Robolectric does not pass results between activities. Each finished screen's result is
        // therefore fed by hand to the screen that started it: verify to register, then register
        // to login.
        shadowOf(regist).receiveResult(toVerify.intent, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        assertTrue(regist.isFinishing());
        shadowOf(login).receiveResult(toRegist.intent, shadowOf(regist).getResultCode(), shadowOf(regist).getResultIntent());

        // The result from registration puts the new email into the login account field.
        assertEquals("new@example.com", ((EditText) login.findViewById(R.id.edit_account)).getText().toString());
        login.findViewById(R.id.btn_login).performClick();
        Async.until("the login", login::isFinishing);
        String newUser = shadowOf(login).getResultIntent().getStringExtra("EXTRA_UID");
        // The new account gets a user id different from the seeded email account's.
        assertNotEquals("u1002", newUser);
        assertEquals(newUser, LoginManager.getInstance().getLoginAccount().getUserId());
    }

    @Test
    public void aCodeGoesOnlyToAGoodPhoneCountsDownAndLogsIn() {
        LoginByVerifyCodeActivity login = start(LoginByVerifyCodeActivity.class,
                new Intent(app, LoginByVerifyCodeActivity.class));
        Button send = login.findViewById(R.id.btn_login_send_verify_code);
        text(login, R.id.edit_account, "1380013800");
        send.performClick();
        // Ten digits are rejected with this error when send is tapped.
        assertEquals("Please enter a valid phone number", error(login, R.id.til_account));

        text(login, R.id.edit_account, "13800138000");
        send.performClick();
        Async.until("the code sent", () -> !send.isEnabled());
        // After a send, the button is disabled and counts down. No clock time has passed yet, so
        // it still reads 59s.
        assertEquals("Resend 59s", send.getText().toString());
        String code = server.server().codeFor("13800138000");
        // The code is read from the server, which records the one it issued for this phone.
        text(login, R.id.edit_pwd_edit, code);
        login.findViewById(R.id.btn_login).performClick();

        loggedIn(login, "u1001");
    }

    @Test
    public void aPhoneAndItsPasswordLogInAndTheOtherWayIsOneTapAway() {
        LoginByPwdActivity login = start(LoginByPwdActivity.class, new Intent(app, LoginByPwdActivity.class));
        login.findViewById(R.id.tv_login_other).performClick();
        Intent other = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginByVerifyCodeActivity.class.getName(), other.getComponent().getClassName());
        // The verify-code screen is started with EXTRA_SHOW_BACK set to true.
        assertTrue(other.getBooleanExtra("EXTRA_SHOW_BACK", false));

        text(login, R.id.edit_account, "13800138000");
        ((PwdEditText) login.findViewById(R.id.edit_pwd_edit)).getEdit().setText("abc12345");
        login.findViewById(R.id.btn_login).performClick();

        loggedIn(login, "u1001");
    }
}
