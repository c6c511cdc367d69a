/*
 * Password variant of the CN login screen, built on BaseLoginCNActivity. It reads the password
 * from a PwdEditText and can switch to verify-code login as a child screen. When that child
 * finishes with OK or cancelled, it passes the result on and closes.
 */
package com.zaltanix.shiptracker.pages.login;

import android.app.Activity;
import android.content.Intent;
import androidx.annotation.Nullable;
import android.widget.EditText;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.view.components.PwdEditText;

public class LoginByPwdActivity extends BaseLoginCNActivity {

    @Override
    protected String getPassword() {
        return getPwdEditText().getText().toString();
    }

    @Override
    protected EditText getPwdEditText() {
        // Assumes this layout's pwdView is a PwdEditText; any other view type would throw
        // ClassCastException here.
        return ((PwdEditText) pwdView).getEdit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child's result is forwarded as-is, so a login in either variant closes the whole
        // chain; other result codes leave this screen open.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void openOtherLogin() {
        Intent intent = new Intent(this, LoginByVerifyCodeActivity.class);
        intent.putExtra("EXTRA_SHOW_BACK", true);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_login_by_pwd);
    }

    @Override
    protected void initOtherViews() {
        otherLoginView.setText(R.string.login_by_verify_code);
    }
}
