/*
 * Covers registration. An email the server already knows gets no code as soon as it is typed. A
 * new email gets a code, passes the code check and moves on to SettingPassActivity. There, commit
 * rejects a too-short password and a mismatched repeat before registering and logging the user in.
 * setText types into a plain EditText found by id.
 */
package com.zaltanix.cdt.pages.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zaltanix.cdt.Async;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.ServerRule;
import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.cdt.pages.HomeActivity;
import com.zaltanix.cdt.view.components.PwdEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private static void setText(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void anExistingAccountGetsNoCode() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        setText(signUp, R.id.edit_account, "demo@example.com");
        // No button is tapped here: typing the account alone leads to the server's answer, shown
        // as a toast. The code button is then disabled.
        Async.until("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(signUp.getString(R.string.register_email_exits), ShadowToast.getTextOfLatestToast());
        assertFalse(signUp.findViewById(R.id.codeBtn).isEnabled());
    }

    @Test
    public void aNewAccountGetsACodeSetsItsPasswordAndIsLoggedIn() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        String email = "new.user@example.com";
        setText(signUp, R.id.edit_account, email);
        Button codeButton = signUp.findViewById(R.id.codeBtn);
        codeButton.performClick();
        // login_pass_code formatted with "60" is the first countdown label. Waiting for it as well
        // as for the code confirms the button switched to its countdown after sending.
        String countdown = signUp.getString(R.string.login_pass_code, "60");
        Async.until("the code", () -> server.server().codeFor(email) != null
                && countdown.equals(codeButton.getText().toString()));

        setText(signUp, R.id.codeEditText, server.server().codeFor(email));
        // With the code filled but the agreement checkbox unticked, register stays disabled. It is
        // tapped only after the box is ticked.
        assertFalse(signUp.findViewById(R.id.btn_register).isEnabled());
        ((CheckBox) signUp.findViewById(R.id.checkbox)).setChecked(true);
        signUp.findViewById(R.id.btn_register).performClick();
        Async.until("the code check", () -> shadowOf(signUp).peekNextStartedActivity() != null);
        Intent setPassword = shadowOf(signUp).getNextStartedActivity();
        assertEquals(SettingPassActivity.class.getName(), setPassword.getComponent().getClassName());
        // The email reaches SettingPassActivity as the email extra. The next activity is built
        // from this exact intent so it sees that extra.
        assertEquals(email, setPassword.getStringExtra("email"));

        SettingPassActivity settingPass = Robolectric.buildActivity(SettingPassActivity.class, setPassword).setup().get();
        EditText password = settingPass.findViewById(R.id.edit_pass);
        EditText again = ((PwdEditText) settingPass.findViewById(R.id.edit_pass_reset)).getEdit();
        password.setText("abc");
        again.setText("abc");
        settingPass.findViewById(R.id.btn_commit).performClick();
        // These checks run right after the click with no wait, so this validation happens on the
        // click itself. "abc" fails the length rule. The next pair has a valid length but
        // differing repeats, so it fails the equality rule.
        assertEquals(settingPass.getString(R.string.edit_pass_length_toast), ShadowToast.getTextOfLatestToast());
        password.setText("secret12");
        again.setText("secret13");
        settingPass.findViewById(R.id.btn_commit).performClick();
        assertEquals(settingPass.getString(R.string.register_pass_atypism), ShadowToast.getTextOfLatestToast());
        again.setText("secret12");
        settingPass.findViewById(R.id.btn_commit).performClick();

        // The third commit is valid. Its end is seen as the activity finishing, after which the
        // logged-in account is the new email and home is started with TAG "login".
        Async.until("the registration", settingPass::isFinishing);
        assertEquals(email, LoginManager.getInstance().getLoginAccount().getPhoneOrEmail());
        Intent home = shadowOf(settingPass).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("login", home.getStringExtra("TAG"));
        LoginManager.getInstance().logout();
    }
}
