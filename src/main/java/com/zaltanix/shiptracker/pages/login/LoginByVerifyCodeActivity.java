/*
 * Verification-code variant of the CN login screen. The account field holds a phone number, and
 * the password field holds the code. A send request goes to the code endpoint, and on success a
 * Handler ticks once a second. Each tick counts a shared counter down from 60 on the send button
 * until it becomes a resend button again. Like the password variant, it can open the other login
 * mode as a child and forward that child's OK or cancelled result.
 */
package com.zaltanix.shiptracker.pages.login;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.widget.Button;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.common.MainApplication;
import com.zaltanix.shiptracker.api.ApiTask;
import com.zaltanix.shiptracker.api.net.ApiClient;
import com.zaltanix.shiptracker.api.net.ApiRequest;
import com.zaltanix.shiptracker.api.net.ApiResponse;
import com.zaltanix.shiptracker.util.DeviceUtils;

public class LoginByVerifyCodeActivity extends BaseLoginCNActivity {

    private Button sendCodeButton;
    private SendCodeTask sendCodeTask;
    private Handler countdownHandler;
    /**
     * Seconds left before another code can be requested; the ReSend state resets it to 60.
     */
    private int countdown = 60;

    /**
     * Also gates sendVerifyCode, so an invalid phone number neither requests a code nor starts a
     * countdown.
     */
    @Override
    protected boolean checkBeforeLogin() {
        if (!InputValidator.isValidPhone(accountEdit.getText().toString())) {
            accountLayout.setError(getString(R.string.login_error_invalid_phone));
            return false;
        }
        return true;
    }

    @Override
    protected String getVerifyCode() {
        return getPwdEditText().getText().toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (sendCodeTask != null) {
            sendCodeTask.cancel(true);
        }
        // Drops any queued countdown ticks so they cannot touch the button after the screen is
        // destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        super.initViews();
        countdownHandler = new Handler(new CountdownCallback());
        sendCodeButton = findViewById(R.id.btn_login_send_verify_code);
        sendCodeButton.setOnClickListener(new SendCodeClickListener(this));
    }

    @Override
    protected void openOtherLogin() {
        Intent intent = new Intent(this, LoginByPwdActivity.class);
        intent.putExtra("EXTRA_SHOW_BACK", true);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_login_by_verify_code);
    }

    @Override
    protected void initOtherViews() {
        otherLoginView.setText(R.string.login_by_pwd);
    }

    /**
     * As with login, a new request cancels the previous one and runs on the thread pool.
     */
    protected void sendVerifyCode() {
        if (!checkBeforeLogin()) {
            return;
        }
        if (sendCodeTask != null) {
            sendCodeTask.cancel(true);
        }
        sendCodeTask = new SendCodeTask(this);
        sendCodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * States handled by updateSendState to drive the send button's label and enabled state.
     */
    enum SendState {
        BeforeSend, Sended, ReSend
    }

    private class CountdownCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // Worked trace: after Sended, the first tick shows 59s and disables the button. Each
            // later tick is 1000 ms apart, down to 0s. The next tick sees countdown 0 and switches
            // to ReSend, about 61 seconds after the send succeeded.
            if (msg.what == 1) {
                if (countdown > 0) {
                    countdown--;
                    sendCodeButton.setText(getString(R.string.login_reget_verify_code) + countdown + "s");
                    sendCodeButton.setEnabled(false);
                    countdownHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    updateSendState(SendState.ReSend);
                }
            }
            // Returning false lets the Handler's own handleMessage run as well; for a Handler
            // built only from a callback, that does nothing.
            return false;
        }
    }

    private class SendCodeTask extends ApiTask {

        public SendCodeTask(Activity activity) {
            super(activity);
        }

        @Override
        protected ApiResponse doInBackground(Void... params) {
            ApiRequest.ApiRequestBuilder builder = ApiRequest.ApiRequestBuilder.create("AppService/getValidateCode");
            builder.add("user", accountEdit.getText().toString());
            builder.add("language", DeviceUtils.getLanguage(MainApplication.getAppContext()));
            ApiRequest request = builder.build();
            return parseResponse(ApiClient.getInstance().execute(request));
        }

        @Override
        protected void onSuccess(Activity activity, ApiResponse response) {
            super.onSuccess(activity, response);
            // The countdown starts only after the server accepts the request, not when the button
            // is clicked.
            updateSendState(SendState.Sended);
        }
    }

    private void updateSendState(SendState state) {
        switch (state) {
            case BeforeSend:
                sendCodeButton.setText(R.string.login_get_verify_code);
                break;
            case Sended:
                // The first tick is sent with no delay, so the label changes right away.
                countdownHandler.sendEmptyMessage(1);
                break;
            case ReSend:
                sendCodeButton.setText(R.string.login_reget_verify_code);
                sendCodeButton.setEnabled(true);
                countdown = 60;
                break;
            default:
                break;
        }
    }

}
