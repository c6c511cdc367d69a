/*
 * Login screen that keeps the login button disabled until both the account and password fields
 * have text. On login it sends the credentials, a device model tag and the push id to the login
 * API. On a response code of "0" it hands the result to LoginManager, opens HomeActivity and
 * finishes itself. Other clicks open sign-up, contact, forget-password or WeChat login. The WeChat
 * option is shown only when the app language is exactly "zh-CN". The view fields are filled and
 * later cleared by LoginActivity_ViewBinding.
 */
package com.zaltanix.cdt.pages.login;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputLayout;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.annotation.EventAnalyticTrace;
import com.zaltanix.cdt.api.ApiService;
import com.zaltanix.cdt.common.BaseActivity;
import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.cdt.model.LoginResponse;
import com.zaltanix.cdt.pages.HomeActivity;
import com.zaltanix.cdt.pages.mine.activity.ContactUsActivity;
import com.zaltanix.cdt.push.PushManager;
import com.zaltanix.cdt.util.KeyboardUtil;
import com.zaltanix.cdt.util.OSUtil;
import com.zaltanix.cdt.view.components.PwdEditText;
import com.zaltanix.cdt.view.components.TitleBar;
import com.zaltanix.common.HttpClientFactory;
import com.zaltanix.common.RxUtilsKt;
import com.zaltanix.common.Type;
import com.zaltanix.common.subscribers.ProgressSubscriber;
import com.zaltanix.common.subscribers.SubscriberListener;
import com.zaltanix.common.utils.LanguageUtils;

/**
 * 登录页面
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set by LoginActivity_ViewBinding from the layout and reset to null by its unbind.
     */
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.btn_login)
    Button mBtnLogin;

    @BindView(R.id.tv_feedback)
    TextView mTvFeedback;

    @BindView(R.id.til_account)
    TextInputLayout mTextLayoutAccount;

    @BindView(R.id.edit_account_edit)
    EditText mEditAccount;

    @BindView(R.id.edit_pwd_edit)
    PwdEditText mEditPassword;

    @BindView(R.id.iv_login_wx)
    ImageView mIvLoginByWx;

    @BindView(R.id.tv_forget_password)
    TextView forgetPass;

    @BindView(R.id.weChatLayout)
    RelativeLayout weChatLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        // The watcher only reacts to later edits, so the button has to start disabled until both
        // fields get text.
        mBtnLogin.setEnabled(false);
        initInputListener();
        mBtnLogin.setOnClickListener(this);
        mTvFeedback.setOnClickListener(this);
        mIvLoginByWx.setOnClickListener(this);
        forgetPass.setOnClickListener(this);
        mTitleBar.setOnRightButtonClick(v -> {
            startActivity(new Intent(this, SignUpActivity.class));
        });
        // Calling equals on the literal also copes with a null language; "zh-TW" or "en" hides the
        // WeChat row.
        if("zh-CN".equals(LanguageUtils.INSTANCE.getLanguage())){
            weChatLayout.setVisibility(View.VISIBLE);
        }else{
            weChatLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                //隐藏键盘
                KeyboardUtil.hideKeyboard(v);
                doLogin();
                break;
            case R.id.tv_feedback:
                contactUs();
                break;
            case R.id.iv_login_wx:
                loginByWx();
                break;
            case R.id.tv_forget_password:
                forgetPass();
                break;

            // Clicks from any other view are ignored.
            default:
        }
    }

    @EventAnalyticTrace(eventName = "登录_忘记密码", eventId = "onClick")
    private void forgetPass() {
        Intent intent = new Intent(this,ForgetPassActivity.class);
        intent.putExtra("Tag","forget");
        startActivity(intent);
    }

    @EventAnalyticTrace(eventName = "登录_联系我们", eventId = "onClick")
    private void contactUs() {
        Intent intent = new Intent(this,ContactUsActivity.class);
        startActivity(intent);
    }

    private void initInputListener() {
        // One watcher serves both fields, so editing either one rechecks both.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, account "a" with an empty password leaves the button disabled;
                // typing one password character enables it.
                if (!TextUtils.isEmpty(mEditAccount.getText()) && !TextUtils.isEmpty(getPwdEdit().getText())) {
                    mBtnLogin.setEnabled(true);
                } else {
                    mBtnLogin.setEnabled(false);
                }
                // Any edit to either field clears the error shown on the account layout.
                mTextLayoutAccount.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        mEditAccount.addTextChangedListener(watcher);
        getPwdEdit().addTextChangedListener(watcher);
        // The keyboard's Done action on the password field starts login just like the button, and
        // only when the button is enabled.
        getPwdEdit().setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE && mBtnLogin.isEnabled()) {
                doLogin();
            }
            // Returning false leaves the action unconsumed, so the keyboard's default handling of
            // Done still runs.
            return false;
        });
    }

    @EventAnalyticTrace(eventName = "登录", eventId = "onClick")
    private void doLogin() {
        // Build.MODEL is sent as is, unless the ROM is MIUI or EMUI. In that case it is replaced
        // by "mi" or "huawei"; for example, any MIUI device reports "mi" whatever its real model.
        String model = Build.MODEL;
        OSUtil.ROM_TYPE romType = OSUtil.getRomType();
        if (romType == OSUtil.ROM_TYPE.MIUI) {
            model = "mi";
        } else if (romType == OSUtil.ROM_TYPE.EMUI) {
            model = "huawei";
        }
        // The account text and the password are read at the moment of the call, followed by fixed
        // platform and value strings and the current push id.
        HttpClientFactory.INSTANCE.get(ApiService.class, Type.NEW)
                .loginNew(mEditAccount.getText().toString(), getPwd(), "android", null, model, PushManager.getInstance().getPushId(), "2.2.6" ,"1")
                .compose(RxUtilsKt.rxSchedulerHelper())
                .subscribe(new ProgressSubscriber<>(this, new SubscriberListener<LoginResponse>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSuccess(LoginResponse loginResponse) {
                        // "0".equals also covers a null code. A non-success response with a
                        // message shows it in a toast, and one without a message shows nothing.
                        if (loginResponse != null && "0".equals(loginResponse.getCode())) {
                                //保存登录信息
                                LoginManager.getInstance().login(loginResponse.getResult());
                                //跳转主页
                                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                                // Marks the HomeActivity launch as coming from login under the
                                // "TAG" key.
                                intent.putExtra("TAG","login");
                                startActivity(intent);
                                // Finishing removes the login screen, so going back from the home
                                // screen does not return here.
                                finish();
                        } else if (loginResponse != null && loginResponse.getMessage() != null) {
                            Toast.makeText(LoginActivity.this, loginResponse.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Shows the exception message prefixed with "onFailure".
                        Toast.makeText(LoginActivity.this, "onFailure" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }));

    }

    @EventAnalyticTrace(eventName = "登录_微信登录", eventId = "onClick")
    private void loginByWx() {
        LoginManager.getInstance().loginByWeChat();
    }

    /**
     * The password text lives in an EditText held inside the PwdEditText wrapper. The watcher, the
     * Done action and getPwd all reach it through this method.
     */
    public EditText getPwdEdit() {
        return mEditPassword.getEdit();
    }

    protected String getPwd() {
        return getPwdEdit().getText().toString();
    }

    /**
     * Adds nothing beyond the base class.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
