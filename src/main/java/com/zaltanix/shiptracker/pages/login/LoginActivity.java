/*
 * Signs a user in with an email account and password, optionally prefilled from the launching
 * intent's extras. After the account name passes validation, a LoginTask runs on the thread pool.
 * It geocodes the device's address and collects device details, the push id and the encrypted
 * password, then posts them to the login endpoint. On success the server's data becomes the user
 * id in LoginManager, and the screen finishes with RESULT_OK and that id. Only the latest task is
 * kept: each new attempt cancels the previous one, and onDestroy cancels whatever is still
 * running.
 */
package com.zaltanix.shiptracker.pages.login;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.textfield.TextInputLayout;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.common.MainApplication;
import com.zaltanix.shiptracker.api.ApiTask;
import com.zaltanix.shiptracker.api.net.ApiClient;
import com.zaltanix.shiptracker.api.net.ApiRequest;
import com.zaltanix.shiptracker.api.net.ApiResponse;
import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.cdt.model.UserInfo;
import com.zaltanix.cdt.view.components.PwdEditText;
import com.zaltanix.cdt.view.components.TitleBar;
import com.zaltanix.shiptracker.pages.BaseActivity;
import com.zaltanix.cdt.push.PushManager;
import com.zaltanix.shiptracker.util.DeviceUtils;
import com.zaltanix.shiptracker.utils.EncryptUtils;
import com.zaltanix.cdt.util.OSUtil;
import com.zaltanix.cdt.util.ToastUtil;

public class LoginActivity extends BaseActivity {

    /**
     * These view fields are package-private rather than private, so other classes in this package
     * can read them.
     */
    EditText accountEdit;
    PwdEditText pwdEdit;
    TextInputLayout accountLayout;
    Button loginButton;
    private TitleBar titleBar;
    private TextView forgetPwdView;
    private TextView feedbackView;
    /**
     * Holds the most recent login request; startLogin cancels it before replacing it, and
     * onDestroy cancels it.
     */
    private LoginTask loginTask;

    /**
     * When InputValidator rejects the text, this sets the error on the account layout and returns
     * false; nothing here clears that error afterwards.
     */
    private boolean checkAccount() {
        if (!InputValidator.isValidAccountName(accountEdit.getText().toString())) {
            accountLayout.setError(getString(R.string.login_error_account_name));
            return false;
        }
        return true;
    }

    /**
     * A new attempt cancels the running task so only one request is pending. THREAD_POOL_EXECUTOR
     * runs it in parallel with other AsyncTasks instead of on the serial default executor.
     */
    private void startLogin() {
        if (loginTask != null) {
            loginTask.cancel(true);
        }
        loginTask = new LoginTask(this);
        loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initViews() {
        titleBar = findViewById(R.id.layout_title_bar);
        titleBar.setOnRightButtonClick(new HelpClickListener(this));
        ((TextView) findViewById(R.id.tv_login_title)).getPaint().setFakeBoldText(true);
        accountLayout = findViewById(R.id.til_account);
        accountEdit = findViewById(R.id.edit_account);
        // A missing extra gives null, which setText shows as an empty field.
        String lastAccount = getIntent().getStringExtra("EXTRA_ACCOUNT");
        accountEdit.setText(lastAccount);
        accountEdit.addTextChangedListener(new LoginAccountWatcher(this));
        pwdEdit = findViewById(R.id.edit_pwd_edit);
        String lastPwd = getIntent().getStringExtra("EXTRA_PASSWORD");
        pwdEdit.getEdit().setText(lastPwd);
        pwdEdit.getEdit().addTextChangedListener(new LoginPasswordWatcher(this));
        pwdEdit.getEdit().setOnEditorActionListener(new PasswordEditorActionListener(this));
        forgetPwdView = findViewById(R.id.tv_login_forget_password);
        forgetPwdView.setOnClickListener(new ForgetPasswordClickListener(this));
        loginButton = findViewById(R.id.btn_login);
        // The button starts enabled only when an account and password were both prefilled.
        loginButton.setEnabled(!TextUtils.isEmpty(accountEdit.getText()) && !TextUtils.isEmpty(pwdEdit.getEdit().getText()));
        loginButton.setOnClickListener(new LoginClickListener(this));
        feedbackView = findViewById(R.id.tv_login_feedback);
        feedbackView.setOnClickListener(new FeedbackClickListener(this));
    }

    /**
     * Nothing is sent for an invalid account name; the user sees the error set by checkAccount
     * instead.
     */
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
        // Only request code 1 is handled. RESULT_OK refills both fields from the same extra keys
        // that initViews reads. 1000 is the code RegistActivity sets when its VerifyActivity is
        // cancelled, and it closes this screen too.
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
        setContentView(R.layout.activity_login_email);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops AsyncTask from running its post-execute step after this screen is gone.
        if (loginTask != null) {
            loginTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Being an inner class, the task reads accountEdit and pwdEdit directly when it builds the
     * request.
     */
    private class LoginTask extends ApiTask {

        public LoginTask(Activity activity) {
            super(activity);
        }

        @Override
        protected ApiResponse doInBackground(Void... params) {

            Address address = DeviceUtils.getAddress(MainApplication.getAppContext());
            // Without a geocoded address no request is built or sent; ApiTask decides what a null
            // response means.
            if (address == null) {
                return null;
            }
            // MIUI and EMUI devices report a fixed vendor name as the phone model
            OSUtil.ROM_TYPE romType = OSUtil.getRomType();
            String phone_model = Build.MODEL;
            if (romType == OSUtil.ROM_TYPE.MIUI) {
                phone_model = "mi";
            } else if (romType == OSUtil.ROM_TYPE.EMUI) {
                phone_model = "huawei";
            }

            ApiRequest.ApiRequestBuilder builder = ApiRequest.ApiRequestBuilder.create("AppService/vessel/login");
            // Uses the first address line, or the thoroughfare when the geocoder supplied no line.
            builder.add("addr", (address.getAddressLine(0) == null) ? address.getThoroughfare() : address.getAddressLine(0));
            builder.add("app_version", "1.0.1");
            builder.add("channel_id", DeviceUtils.getChannelId(MainApplication.getAppContext()));
            builder.add("city", address.getLocality());
            builder.add("country", address.getCountryName());
            builder.add("email", accountEdit.getText().toString());
            builder.add("latitude", String.valueOf(address.getLatitude()));
            builder.add("longitude", String.valueOf(address.getLongitude()));
            builder.add("phone_model", phone_model);
            builder.add("phone_name", Build.PRODUCT);
            builder.add("phone_system_type", "android");
            builder.add("phone_version", Build.VERSION.RELEASE);
            builder.add("province", address.getAdminArea());
            // The email is sent as typed, while the password goes through EncryptUtils first.
            builder.add("pwd", EncryptUtils.encrypt(pwdEdit.getEdit().getText().toString()));
            builder.add("jpushUserId", PushManager.getInstance().getPushId());
            builder.add("language", DeviceUtils.getLanguage(MainApplication.getAppContext()));
            ApiRequest request = builder.build();
            return parseResponse(ApiClient.getInstance().execute(request));
        }

        @Override
        protected void onSuccess(Activity activity, ApiResponse response) {
            super.onSuccess(activity, response);
            UserInfo user = new UserInfo();
            // The response data is turned into text with String.valueOf, so null data would become
            // the string "null".
            user.setUserId(String.valueOf(response.getData()));
            LoginManager.getInstance().login(user);
            Intent intent = new Intent();
            // The id is read back from LoginManager after login, so the caller receives whatever
            // account LoginManager now holds.
            intent.putExtra("EXTRA_UID", LoginManager.getInstance().getLoginAccount().getUserId());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        protected void onFailure(Activity activity, ApiResponse response) {
            // A null response shows nothing. Server code "16" shows the local incorrect-password
            // text, and any other code shows the server's own message.
            if (response != null) {
                ToastUtil.show(activity, TextUtils.equals("16", response.getCode()) ? getString(R.string.login_error_incorrect_pwd) : response.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }
}
