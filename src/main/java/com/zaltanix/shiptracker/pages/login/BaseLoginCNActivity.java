/*
 * Abstract login screen: subclasses supply the layout through initContentView and tailor
 * validation, password, verification code and an alternate login view through hooks. Two paths
 * reach the server: the login button flow runs LoginTask with the account plus password or code,
 * and a local broadcast carrying WeChat open and union ids runs WechatLoginTask. Both tasks send
 * device, push and location data, store the returned user id with LoginManager and finish with
 * RESULT_OK and that id. Each task kind keeps one running instance by canceling the previous one,
 * and onDestroy cancels both and unregisters the receiver.
 */
package com.zaltanix.shiptracker.pages.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.common.MainApplication;
import com.zaltanix.cdt.view.components.TitleBar;
import com.zaltanix.shiptracker.api.ApiTask;
import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.cdt.model.UserInfo;
import com.zaltanix.shiptracker.api.net.ApiClient;
import com.zaltanix.shiptracker.api.net.ApiRequest;
import com.zaltanix.shiptracker.api.net.ApiResponse;
import com.zaltanix.shiptracker.pages.BaseActivity;
import com.zaltanix.cdt.push.PushManager;
import com.zaltanix.cdt.util.LogUtil;
import com.zaltanix.shiptracker.util.DeviceUtils;
import com.zaltanix.cdt.util.OSUtil;

public abstract class BaseLoginCNActivity extends BaseActivity {

    private TitleBar titleBar;
    protected TextInputLayout accountLayout;
    protected EditText accountEdit;
    protected View pwdView;

    private TextView feedbackView;
    private TextView agreementView;
    private ImageView wechatView;
    private LoginTask loginTask;
    private WechatLoginTask wechatLoginTask;
    protected Button loginButton;
    protected TextView otherLoginView;

    private WechatLoginReceiver wechatReceiver;
    private String openId;
    private String unionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The subclass must set the layout here, before initViews looks views up.
        initContentView();
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (loginTask != null) loginTask.cancel(true);
        if (wechatLoginTask != null) wechatLoginTask.cancel(true);
        // Matches the registration in initViews, so the receiver does not outlive the screen.
        LocalBroadcastManager.getInstance(BaseLoginCNActivity.this).unregisterReceiver(wechatReceiver);
        super.onDestroy();
    }

    protected void initViews() {
        // While this screen exists, a local broadcast with this action starts the WeChat path.
        wechatReceiver = new WechatLoginReceiver();
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(wechatReceiver, new IntentFilter("com.zaltanix.shiptracker.action.WECHAT_LOGIN"));

        initTitleBar();
        initLoginButton();
        initAccountInput();
        initPwdInput();

        // 问题反馈
        feedbackView = findViewById(R.id.tv_login_feedback);
        feedbackView.setOnClickListener(new FeedbackClickListener(this));

        // 查看协议
        agreementView = findViewById(R.id.tv_login_agreement);
        String gray = getString(R.string.login_agreement_remind);
        String blue = getString(R.string.login_agreement_remind_name);
        SpannableString spannable = new SpannableString(gray + blue);
        int blueColor = getResources().getColor(R.color.blue);
        // Colors from the end of the gray text to the end; e.g. gray of 10 chars and name of 4
        // turns indices 10 to 14 blue.
        spannable.setSpan(new ForegroundColorSpan(blueColor), gray.length(), spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementView.setText(spannable);
        agreementView.setOnClickListener(new AgreementClickListener(this));
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());

        wechatView = findViewById(R.id.iv_login_wx);
        wechatView.setOnClickListener(new WechatLoginClickListener(this));
    }

    protected abstract void initContentView();

    protected void initOtherViews(){

    }

    private void initTitleBar() {
        getIntent().getBooleanExtra("EXTRA_SHOW_BACK", false);
        titleBar = findViewById(R.id.layout_title_bar);
        TextView loginTitle = findViewById(R.id.tv_login_title);
        // Fake bold thickens the title through the paint instead of loading a bold typeface.
        loginTitle.getPaint().setFakeBoldText(true);
    }

    private void initAccountInput() {
        accountLayout = findViewById(R.id.til_account);
        accountEdit = findViewById(R.id.edit_account);
        accountEdit.addTextChangedListener(new AccountTextWatcher(this));
    }

    private void initPwdInput() {
        pwdView = findViewById(R.id.edit_pwd_edit);
        getPwdEditText().addTextChangedListener(new PasswordTextWatcher(this));
        getPwdEditText().setOnEditorActionListener(new PasswordEditorActionListener(this));
    }

    private void initLoginButton() {
        loginButton = findViewById(R.id.btn_login);
        // The button starts disabled; this class itself never enables it.
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(new LoginButtonClickListener(this));
        otherLoginView = findViewById(R.id.tv_login_other);
        // Called after otherLoginView is found and before its listener is set, so a subclass
        // override can adjust that view.
        initOtherViews();
        otherLoginView.setOnClickListener(new OtherLoginClickListener(this));
    }

    protected EditText getPwdEditText() {
        // The view with id edit_pwd_edit must itself be an EditText, or this cast throws.
        return (EditText) pwdView;
    }

    /**
     * Default accepts everything; subclasses override it to validate before a request is sent.
     */
    protected boolean checkBeforeLogin() {
        return true;
    }

    protected void openOtherLogin() {
    }

    /**
     * Returns null unless a subclass overrides it, and the request then carries a null pwd.
     */
    protected String getPassword() {
        return null;
    }

    /**
     * A null or empty code makes LoginTask send loginType "1", otherwise "0".
     */
    protected String getVerifyCode() {
        return null;
    }

    /**
     * Login entry point; a false from checkBeforeLogin stops the request.
     */
    final void attemptLogin() {
        if (checkBeforeLogin()) {
            startLogin();
        }
    }

    private void startLogin() {
        // Canceling the previous task first keeps one login request at a time; cancel(true) may
        // interrupt its worker thread.
        if (loginTask != null) {
            loginTask.cancel(true);
        }
        loginTask = new LoginTask(this);
        // The thread pool executor runs this beside other AsyncTasks instead of queuing on the
        // default serial executor.
        loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    final void clearSession() {
        LoginManager.getInstance().logout();
    }


    /**
     * Sends the credential login; doInBackground runs off the main thread and reads the account
     * text and the subclass hooks from there.
     */
    private class LoginTask extends ApiTask {

        public LoginTask(Activity owner) {
            super(owner);
        }

        @Override
        protected ApiResponse doInBackground(Void... params) {
            // The address may be null, in which case the location fields below are omitted.
            Address addressGps = DeviceUtils.getAddress(MainApplication.getAppContext());

            OSUtil.ROM_TYPE romType = OSUtil.getRomType();
            String phone_model = Build.MODEL;
            // MIUI and EMUI devices send a fixed brand word instead of Build.MODEL.
            if (romType == OSUtil.ROM_TYPE.MIUI) {
                phone_model = "mi";
            } else if (romType == OSUtil.ROM_TYPE.EMUI) {
                phone_model = "huawei";
            }

            ApiRequest.ApiRequestBuilder build = ApiRequest.ApiRequestBuilder.create("AppService/login");
            build.add("user", accountEdit.getText().toString());
            build.add("code", getVerifyCode());
            build.add("pwd", getPassword());
            // E.g. code "1234" sends "0"; a null or empty code sends "1".
            build.add("loginType", TextUtils.isEmpty(getVerifyCode()) ? "1" : "0");
            build.add("phone_model", phone_model);
            build.add("phone_system_type", "android");
            build.add("phone_version", Build.VERSION.RELEASE);
            build.add("phone_name", Build.PRODUCT);
            build.add("app_version", "1.0.1");
            build.add("jpushUserId", PushManager.getInstance().getPushId());
            build.add("language", DeviceUtils.getLanguage(MainApplication.getAppContext()));

            if (addressGps != null) {
                build.add("country", addressGps.getCountryName());
                build.add("province", addressGps.getAdminArea());
                build.add("city", addressGps.getLocality());
                // Prefers the first address line and falls back to the street name when it is
                // null.
                build.add("addr", addressGps.getAddressLine(0) == null
                        ? addressGps.getThoroughfare() : addressGps.getAddressLine(0));
                build.add("latitude", String.valueOf(addressGps.getLatitude()));
                build.add("longitude", String.valueOf(addressGps.getLongitude()));
            }

            ApiRequest request = build.build();

            // The request is executed on this worker thread and its result passed through
            // parseResponse inherited from ApiTask.
            return parseResponse(ApiClient.getInstance().execute(request));
        }

        @Override
        protected void onSuccess(Activity owner, ApiResponse result) {
            // Lets ApiTask's own success handling run before the login is stored.
            super.onSuccess(owner, result);

            // 保持登录用户信息
            String uid = String.valueOf(result.getData());
            UserInfo user = new UserInfo();
            user.setUserId(uid);
            LoginManager.getInstance().login(user);

            Intent resultIntent = new Intent();
            // The id is read back from LoginManager, so the result carries what was stored.
            resultIntent.putExtra("EXTRA_UID", LoginManager.getInstance().getLoginAccount().getUserId());
            setResult(RESULT_OK, resultIntent);

            // Finishing returns the result to the screen that started this one.
            finish();
        }
    }

    /**
     * Stores the ids from the broadcast in the activity's fields, which WechatLoginTask reads, and
     * starts that task only when both are non-empty.
     */
    private class WechatLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d("receive login action" + intent.getExtras().toString());

            // Both fields are overwritten before the check, so a broadcast missing an id also
            // clears the stored value.
            openId = intent.getStringExtra("openId");
            unionId = intent.getStringExtra("unionId");

            if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(unionId)) {
                if (wechatLoginTask != null) {
                    wechatLoginTask.cancel(true);
                }
                wechatLoginTask = new WechatLoginTask(BaseLoginCNActivity.this);
                wechatLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Same device, push and location fields as LoginTask, but sends the WeChat union and open ids
     * in place of account, password and code.
     */
    private class WechatLoginTask extends ApiTask {

        public WechatLoginTask(Activity owner) {
            super(owner);
        }

        @Override
        protected ApiResponse doInBackground(Void... params) {

            Address addressGps = DeviceUtils.getAddress(MainApplication.getAppContext());

            OSUtil.ROM_TYPE romType = OSUtil.getRomType();
            String phone_model = Build.MODEL;
            if (romType == OSUtil.ROM_TYPE.MIUI) {
                phone_model = "mi";
            } else if (romType == OSUtil.ROM_TYPE.EMUI) {
                phone_model = "huawei";
            }
            ApiRequest.ApiRequestBuilder build = ApiRequest.ApiRequestBuilder.create("AppService/wechatLogin");
            build.add("union_id", unionId);
            build.add("open_id", openId);
            build.add("phone_model", phone_model);
            build.add("phone_system_type", "android");
            build.add("phone_version", Build.VERSION.RELEASE);
            build.add("phone_name", Build.PRODUCT);
            build.add("app_version", "1.0.1");
            build.add("jpushUserId", PushManager.getInstance().getPushId());
            build.add("language", DeviceUtils.getLanguage(MainApplication.getAppContext()));

            if (addressGps != null) {
                build.add("province", addressGps.getAdminArea());
                build.add("country", addressGps.getCountryName());
                build.add("city", addressGps.getLocality());
                build.add("addr", addressGps.getAddressLine(0) == null
                        ? addressGps.getThoroughfare() : addressGps.getAddressLine(0));
                build.add("latitude", String.valueOf(addressGps.getLatitude()));
                build.add("longitude", String.valueOf(addressGps.getLongitude()));
            }
            ApiRequest request = build.build();

            return parseResponse(ApiClient.getInstance().execute(request));
        }

        @Override
        protected void onSuccess(Activity owner, ApiResponse result) {
            super.onSuccess(owner, result);
            // 保持登录用户信息
            UserInfo user = new UserInfo();
            // Same id handling as LoginTask: null data becomes the text "null".
            user.setUserId(String.valueOf(result.getData()));
            LoginManager.getInstance().login(user);

            Intent resultIntent = new Intent();
            resultIntent.putExtra("EXTRA_UID", LoginManager.getInstance().getLoginAccount().getUserId());
            setResult(RESULT_OK, resultIntent);

            finish();
        }
    }
}
