/*
 * Runs the password reset from start to finish against the test server. It requests a code for an
 * email, types the code the server recorded, and enters the new password twice. It then logs in
 * with that password from a freshly built LoginActivity. The code is read from
 * server.server().codeFor(email), so no mail delivery is involved. The final login checks that the
 * server stored the new password, not just that the form was accepted.
 */
package com.zaltanix.cdt.pages.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.zaltanix.cdt.Async;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.ServerRule;
import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.cdt.view.components.PwdEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgetPassActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void aMailedCodeSetsANewPasswordThatThenLogsIn() {
        ForgetPassActivity forget = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
        String email = "demo@example.com";
        ((EditText) forget.findViewById(R.id.edit_account)).setText(email);
        forget.findViewById(R.id.codeBtn).performClick();
        // codeFor stays null until the server has handled the code request, so the code field is
        // filled only after this wait.
        Async.until("the code", () -> server.server().codeFor(email) != null);
        ((EditText) forget.findViewById(R.id.codeEdit)).setText(server.server().codeFor(email));
        ((EditText) forget.findViewById(R.id.edit_pass)).setText("newpass1");
        ((PwdEditText) forget.findViewById(R.id.edit_pass_reset)).getEdit().setText("newpass1");
        // Account, code and both password fields are set here, and the button must already be
        // enabled before it is tapped.
        assertTrue(forget.findViewById(R.id.btn_update_pass).isEnabled());
        forget.findViewById(R.id.btn_update_pass).performClick();
        // A successful reset is seen as LoginActivity being started from the reset screen.
        Async.until("the new password", () -> shadowOf(forget).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(forget).getNextStartedActivity().getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_account_edit)).setText(email);
        ((PwdEditText) login.findViewById(R.id.edit_pwd_edit)).getEdit().setText("newpass1");
        login.findViewById(R.id.btn_login).performClick();
        Async.until("the login", login::isFinishing);
        assertEquals("u1002", LoginManager.getInstance().getLoginAccount().getUserId());
        // LoginManager is a process-wide singleton, so logging out here keeps the account from
        // leaking into other tests.
        LoginManager.getInstance().logout();
    }
}
