/*
 * Registers a new email account. Before anything is sent, the account name is validated and the
 * two password fields must match. A RegisterTask posts the credentials with fixed extra fields
 * and, on success, opens VerifyActivity under request code 1. When VerifyActivity returns OK, the
 * entered account and password go back to the caller in the same extras that LoginActivity reads.
 * A cancel is turned into result code 1000.
 */
package com.zaltanix.shiptracker.pages.login;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.textfield.TextInputLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltanix.cdt.R;
import com.zaltanix.shiptracker.api.ApiTask;
import com.zaltanix.shiptracker.api.net.ApiClient;
import com.zaltanix.shiptracker.api.net.ApiRequest;
import com.zaltanix.shiptracker.api.net.ApiResponse;
import com.zaltanix.cdt.view.components.TitleBar;
import com.zaltanix.shiptracker.pages.BaseActivity;
import com.zaltanix.cdt.util.ToastUtil;

public class RegistActivity extends BaseActivity {

    /**
     * The request in flight, if any; replaced by startRegister and cancelled in onDestroy.
     */
    private RegisterTask registerTask;
    EditText accountEdit;
    private EditText passwordEdit;
    private EditText confirmPwdEdit;
    private Button registButton;
    private TextView agreementView;
    private TitleBar titleBar;
    TextInputLayout accountLayout;
    TextInputLayout confirmPwdLayout;

    private void startRegister() {
        if (registerTask != null) {
            registerTask.cancel(true);
        }
        registerTask = new RegisterTask(this);
        registerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initViews() {
        titleBar = findViewById(R.id.layout_title_bar);
        // The title bar's right button is wired to BackClickListener.
        titleBar.setOnRightButtonClick(new BackClickListener(this));
        ((TextView) findViewById(R.id.tv_regist_title)).getPaint().setFakeBoldText(true);
        accountLayout = findViewById(R.id.til_account);
        confirmPwdLayout = findViewById(R.id.til_confirm_pwd);
        accountEdit = findViewById(R.id.edit_regist_account);
        accountEdit.addTextChangedListener(new RegistAccountWatcher(this));
        passwordEdit = findViewById(R.id.edit_regist_password);
        confirmPwdEdit = findViewById(R.id.edit_regist_password_confirm);
        confirmPwdEdit.setOnEditorActionListener(new ConfirmPasswordEditorActionListener(this));
        confirmPwdEdit.addTextChangedListener(new ConfirmPasswordWatcher(this));
        registButton = findViewById(R.id.btn_regist);
        registButton.setOnClickListener(new RegistClickListener(this));
        agreementView = findViewById(R.id.tv_regist_agreement);
        String hintStr = getString(R.string.login_agreement_remind);
        String nameStr = getString(R.string.login_agreement_remind_name);
        SpannableString spannableString = new SpannableString(hintStr + nameStr);
        int color = getResources().getColor(R.color.blue);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // Only the appended name text is coloured. For example, a 10-character hint followed by a
        // 6-character name gives a span from 10 to 16. With SPAN_INCLUSIVE_EXCLUSIVE, text
        // inserted at the span's start also takes the colour.
        spannableString.setSpan(colorSpan, hintStr.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementView.setText(spannableString);
        agreementView.setOnClickListener(new AgreementClickListener(this));
        // Setting a movement method lets the TextView handle touches on its spans.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Reads all three fields, and starts the request only when validateInput accepts them.
     */
    final void attemptRegister() {
        String account = accountEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String confirmPwd = confirmPwdEdit.getText().toString();
        if (validateInput(account, password, confirmPwd)) {
            startRegister();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the VerifyActivity request (code 1) is handled. The account and password are taken
        // from the fields at this point, not from the server's reply.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String account = accountEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("EXTRA_ACCOUNT", account);
                intent.putExtra("EXTRA_PASSWORD", password);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // 1000 tells LoginActivity to close as well, rather than treating this like an
                // ordinary cancel.
                setResult(1000, data);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (registerTask != null) {
            registerTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Checks run in order and stop at the first failure. A password mismatch is reported only once
     * the account name is valid, and each failure puts its error on its own layout.
     */
    private boolean validateInput(String account, String password, String confirmPwd) {
        // Check account
        if (!InputValidator.isValidAccountName(account)) {
            accountLayout.setError(getString(R.string.login_error_account_name));
            return false;
        }
        // Check same password
        if (!InputValidator.isSamePassword(password, confirmPwd)) {
            confirmPwdLayout.setError(getString(R.string.login_error_different_password));
            return false;
        }
        return true;
    }

    private class RegisterTask extends ApiTask {

        public RegisterTask(Activity activity) {
            super(activity);
        }

        @Override
        protected ApiResponse doInBackground(Void... params) {
            // The fields are read again here when the task runs, not copied when the register
            // button was clicked.
            String account = accountEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            String confirmPwd = confirmPwdEdit.getText().toString();
            ApiRequest.ApiRequestBuilder builder = ApiRequest.ApiRequestBuilder.create("AppService/vessel/register");
            builder.add("email", account);
            builder.add("password", password);
            builder.add("confirmpassword", confirmPwd);
            // These fixed values are sent unchanged with every registration.
            builder.add("category", "2");
            builder.add("source", "1");
            builder.add("industry", "6");
            builder.add("country", "china");
            builder.add("name", "harbor");
            ApiRequest request = builder.build();
            return parseResponse(ApiClient.getInstance().execute(request));
        }

        @Override
        protected void onSuccess(Activity activity, ApiResponse response) {
            super.onSuccess(activity, response);
            // The activity's onActivityResult handles VerifyActivity's result under request code
            // 1.
            startActivityForResult(new Intent(activity, VerifyActivity.class), 1);
        }

        @Override
        protected void onFailure(Activity activity, ApiResponse response) {
            if (response != null) {
                // A null response shows nothing. Server code "6" shows the local duplicate-email
                // text, and any other code shows the server's message.
                ToastUtil.show(activity, TextUtils.equals("6", response.getCode()) ? getString(R.string.login_error_email_duplicate) : response.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }
}
