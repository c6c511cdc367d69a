package com.zaltanix.shiptracker.pages.login;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltanix.cdt.R;
import com.zaltanix.shiptracker.MainApplication;
import com.zaltanix.shiptracker.api.ApiTask;
import com.zaltanix.shiptracker.api.net.ApiClient;
import com.zaltanix.shiptracker.api.net.ApiRequest;
import com.zaltanix.shiptracker.api.net.ApiResponse;
import com.zaltanix.shiptracker.api.user.UserSession;
import com.zaltanix.shiptracker.common.components.PwdEditText;
import com.zaltanix.shiptracker.common.components.TitleBar;
import com.zaltanix.shiptracker.pages.BaseActivity;
import com.zaltanix.shiptracker.push.PushManager;
import com.zaltanix.shiptracker.utils.DeviceUtils;
import com.zaltanix.shiptracker.utils.EncryptUtils;
import com.zaltanix.shiptracker.utils.RomUtils;
import com.zaltanix.shiptracker.utils.ToastUtils;

/**
 * Account and password login screen. On success it returns RESULT_OK with the user id in
 * EXTRA_UID.
 */
public class LoginActivity extends BaseActivity {

    EditText accountEdit;
    PwdEditText pwdEdit;
    TextInputLayout accountLayout;
    Button loginButton;
    private TitleBar titleBar;
    private TextView forgetPwdView;
    private TextView feedbackView;
    private LoginTask loginTask;

    private boolean checkAccount() {
        if (!InputValidator.isValidAccountName(accountEdit.getText().toString())) {
            accountLayout.setError(getString(R.string.login_error_account_name));
            return false;
        }
        return true;
    }

    /**
     * Any login task still running is cancelled first, so only one login task is tracked at a
     * time.
     */
    private void startLogin() {
        if (loginTask != null) {
            loginTask.cancel(true);
        }
        loginTask = new LoginTask(this);
        // Runs on the thread pool rather than the default serial executor, so the login is not
        // queued behind other AsyncTasks.
        loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
        titleBar.setOnRightButtonClick(new HelpClickListener(this));
        ((TextView) findViewById(R.id.tv_login_title)).getPaint().setFakeBoldText(true);
        accountLayout = (TextInputLayout) findViewById(R.id.til_account);
        accountEdit = (EditText) findViewById(R.id.edit_account);
        // Both fields can be prefilled from the launching intent. An absent extra gives null, and
        // setText(null) leaves the field empty.
        String lastAccount = getIntent().getStringExtra("EXTRA_ACCOUNT");
        accountEdit.setText(lastAccount);
        accountEdit.addTextChangedListener(new LoginAccountWatcher(this));
        pwdEdit = (PwdEditText) findViewById(R.id.edit_pwd_edit);
        String lastPwd = getIntent().getStringExtra("EXTRA_PASSWORD");
        pwdEdit.getEdit().setText(lastPwd);
        pwdEdit.getEdit().addTextChangedListener(new LoginPasswordWatcher(this));
        pwdEdit.getEdit().setOnEditorActionListener(new PasswordEditorActionListener(this));
        forgetPwdView = (TextView) findViewById(R.id.tv_login_forget_password);
        forgetPwdView.setOnClickListener(new ForgetPasswordClickListener(this));
        loginButton = (Button) findViewById(R.id.btn_login);
        // The button starts disabled even when an account and password were prefilled.
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(new LoginClickListener(this));
        feedbackView = (TextView) findViewById(R.id.tv_login_feedback);
        feedbackView.setOnClickListener(new FeedbackClickListener(this));
    }

    final void attemptLogin() {
        if (checkAccount()) {
            startLogin();
        }
    }

    final void showHelpDialog() {
        HelpDialog dialog = new HelpDialog(this);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 handles a result from the registration screen. RESULT_OK carries the new
        // account and password and prefills both fields. 1000 means registration was abandoned, so
        // this screen closes as well.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String account = data.getStringExtra("EXTRA_ACCOUNT");
                accountEdit.setText(account);
                String password = data.getStringExtra("EXTRA_PASSWORD");
                pwdEdit.getEdit().setText(password);
            } else if (resultCode == 1000) {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelled here so the task is not left running for a destroyed activity.
        if (loginTask != null) {
            loginTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Sends the login with the device's location and details. On success it stores the user id and
     * finishes.
     */
    private class LoginTask extends ApiTask {

        public LoginTask(Activity activity) {
            super(activity);
        }

        @Override
        protected ApiResponse doInBackground(Void... params) {

            // With no address, this returns null without contacting the server. onFailure below
            // shows nothing for a null response.
            Address address = DeviceUtils.getAddress(MainApplication.getAppContext());
            if (address == null) {
                return null;
            }
            // MIUI and EMUI devices report a fixed vendor name as the phone model
            RomUtils.RomType romType = RomUtils.getRomType();
            String phone_model = Build.MODEL;
            if (romType == RomUtils.RomType.MIUI) {
                phone_model = "mi";
            } else if (romType == RomUtils.RomType.EMUI) {
                phone_model = "huawei";
            }

            ApiRequest.ApiRequestBuilder builder = ApiRequest.ApiRequestBuilder.forPath("AppService/vessel/login");
            // Uses the first address line, or the thoroughfare when there is none.
            builder.put("addr", (address.getAddressLine(0) == null) ? address.getThoroughfare() : address.getAddressLine(0));
            builder.put("app_version", "1.0.1");
            builder.put("channel_id", DeviceUtils.getChannelId(MainApplication.getAppContext()));
            builder.put("city", address.getLocality());
            builder.put("country", address.getCountryName());
            builder.put("email", accountEdit.getText().toString());
            builder.put("latitude", String.valueOf(address.getLatitude()));
            builder.put("longitude", String.valueOf(address.getLongitude()));
            builder.put("phone_model", phone_model);
            builder.put("phone_name", Build.PRODUCT);
            builder.put("phone_system_type", "android");
            builder.put("phone_version", Build.VERSION.RELEASE);
            builder.put("province", address.getAdminArea());
            // Only the EncryptUtils result of the password is put in the request, not the typed
            // text.
            builder.put("pwd", EncryptUtils.encrypt(pwdEdit.getEdit().getText().toString()));
            builder.put("jpushUserId", PushManager.getInstance().getRegistrationId());
            builder.put("language", DeviceUtils.getLanguage(MainApplication.getAppContext()));
            ApiRequest request = builder.build();
            return parseResponse(ApiClient.getInstance().execute(request));
        }

        @Override
        protected void onSuccess(Activity activity, ApiResponse response) {
            super.onSuccess(activity, response);
            // The id is saved in the session first. EXTRA_UID is then read back from the session
            // user, not from the response.
            UserSession.getInstance().saveUserId(String.valueOf(response.getUserId()));
            Intent intent = new Intent();
            intent.putExtra("EXTRA_UID", UserSession.getInstance().getUser().getUserId());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        protected void onFailure(Activity activity, ApiResponse response) {
            if (response != null) {
                // Code "16" becomes the localized incorrect-password text. Any other code shows
                // the server's message as it is.
                ToastUtils.show(activity, TextUtils.equals("16", response.getCode()) ? getString(R.string.login_error_incorrect_pwd) : response.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }
}
