/*
 * Runs a screen where the user enters a phone number or email, requests a verification code and
 * submits it, either to bind an existing account or to continue a WeChat registration. initData
 * copies the TAG extra and the flow's identifiers from the launching intent into fields. onClick
 * sends the code button to getCode, which starts a 60 second countdown on success, and the submit
 * button to userIsExist. If the server reports the account exists and a userId is held,
 * weChatBindTelAndEmail binds and getUserInfo logs in; otherwise verifyCode forwards the collected
 * fields to SettingPassActivity.
 */
package com.zaltanix.cdt.pages.login

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.CountDownTimer
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.zaltanix.cdt.R
import com.zaltanix.cdt.annotation.EventAnalyticTrace
import com.zaltanix.cdt.api.ApiService
import com.zaltanix.cdt.common.BaseActivity
import com.zaltanix.cdt.common.login.LoginManager
import com.zaltanix.cdt.model.LoginResponse
import com.zaltanix.cdt.model.NewBaseResponse
import com.zaltanix.cdt.model.PhoneIsExistResponse
import com.zaltanix.cdt.model.RegisterResponse
import com.zaltanix.cdt.pages.HomeActivity
import com.zaltanix.cdt.pages.mine.activity.ContactUsActivity
import com.zaltanix.cdt.push.PushManager
import com.zaltanix.cdt.util.OSUtil
import com.zaltanix.cdt.view.AgreementDialog
import com.zaltanix.cdt.view.components.ClearableEditText
import com.zaltanix.common.HttpClientFactory
import com.zaltanix.common.rxSchedulerHelper
import com.zaltanix.common.Type
import com.zaltanix.common.subscribers.ProgressSubscriber
import com.zaltanix.common.subscribers.SubscriberListener

class BindActivity : BaseActivity(), View.OnClickListener, TextWatcher {
    /**
     * Non-null only while a countdown is running; onFinish sets it back to null so the next
     * countDown call can build a fresh timer.
     */
    var timer: CountDownTimer? = null

    override fun onDestroy() {
        // Cancelling first stops further onTick and onFinish callbacks, both of which look up
        // views of this activity.
        timer?.cancel()
        super.onDestroy()
    }
    /**
     * Filled only when tag is "bind". An empty value also makes userIsExist choose verifyCode over
     * binding.
     */
    var userId = ""
    var token = ""
    /**
     * These three are filled only when tag is "wxRegister" and are only passed on to
     * SettingPassActivity.
     */
    var openId = ""
    var unionId = ""
    /**
     * Copied from the "TAG" extra; the values "bind" and "wxRegister" decide which extras are read
     * here and forwarded in verifyCode.
     */
    var tag = ""

    override fun initData() {
        val colorStyle = ForegroundColorSpan(Color.parseColor("#656565"))
        val agreementStar = getString(R.string.agreement_star)
        val agreementEnd = getString(R.string.agreement_end)
        val spannableString = SpannableStringBuilder(agreementStar + agreementEnd)
        // Only the first part gets the gray span, covering indexes 0 up to agreementStar.length;
        // for a 10 character start text, characters 0 to 9 are gray and the end text keeps the
        // default color.
        spannableString.setSpan(colorStyle, 0, agreementStar.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.agreement).text = spannableString
        // Sets the submit button's starting state before any input arrives.
        initSubmitStatus()
        findViewById<Button>(R.id.codeBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.agreement).setOnClickListener(this)
        findViewById<Button>(R.id.submit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_login_feedback).setOnClickListener(this)
        // The activity is the TextWatcher for both inputs, so any edit reaches afterTextChanged
        // and rechecks the submit button.
        findViewById<EditText>(R.id.codeEdit).addTextChangedListener(this)
        findViewById<ClearableEditText>(R.id.edit_account).addTextChangedListener(this)
        findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener{
            _,_ -> initSubmitStatus()
        }
        // Must run before any request, because userIsExist and verifyCode branch on tag and
        // userId.
        tag = intent.getStringExtra("TAG")
        if (tag == "bind") {
            userId = intent.getStringExtra("userId")
        } else if (tag == "wxRegister") {
            token = intent.getStringExtra("TOKEN")
            openId = intent.getStringExtra("OPENID")
            unionId = intent.getStringExtra("UNIONID")
        }
    }

    private fun initSubmitStatus() {
        val submit = findViewById<Button>(R.id.submit)
        // Enabled only when both fields are non-empty and the box is checked; with an account and
        // a code typed but the box unchecked, the button stays disabled.
        submit.isEnabled = !TextUtils.isEmpty(findViewById<ClearableEditText>(R.id.edit_account).text.toString()) &&!TextUtils.isEmpty(findViewById<EditText>(R.id.codeEdit).text.toString()) && findViewById<CheckBox>(R.id.checkbox).isChecked
    }

    private fun countDown() {
        // The label is set before the timer starts, so it changes at once instead of waiting for
        // the first tick.
        findViewById<Button>(R.id.codeBtn).text = getString(R.string.login_pass_code, "60")
        // A new timer is built only when none is running.
        if (timer == null) {
            timer = object : CountDownTimer(60000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates, so 59500 ms left shows as 59.
                    val residue = millisUntilFinished / 1000
                    findViewById<Button>(R.id.codeBtn).text = getString(R.string.login_pass_code, residue.toString())
                }

                override fun onFinish() {
                    // Re-enables the button that getCode disabled after a successful send.
                    findViewById<Button>(R.id.codeBtn).isEnabled = true
                    timer = null
                    findViewById<Button>(R.id.codeBtn).text = getString(R.string.login_get_verify_code)
                }
            }.start()
        }
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.tv_login_feedback -> contactUs()
            R.id.agreement -> {
                // Accepting the dialog checks the box, which fires the checked-change listener and
                // so refreshes the submit button too.
                AgreementDialog(this).setPositiveButton(View.OnClickListener {
                    findViewById<CheckBox>(R.id.checkbox).isChecked = true
                }).show()
            }
            R.id.codeBtn -> {
                // An empty account sends no request.
                if (!TextUtils.isEmpty(findViewById<ClearableEditText>(R.id.edit_account).text.toString())) {
                    getCode(findViewById<ClearableEditText>(R.id.edit_account).text.toString())
                }
            }
            R.id.submit -> {
                userIsExist(findViewById<ClearableEditText>(R.id.edit_account).text.toString())
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind
    }

    /**
     * 判断手机号或邮箱是否存在
     */
    private fun userIsExist(phoneOrEmail: String) {
        // A response code of "0" leads to binding when isResult is true and userId is non-empty,
        // and to verifyCode in every other "0" case; other codes trigger nothing in this listener.
        HttpClientFactory
                .get(ApiService::class.java, Type.NEW)
                .userIsExist(phoneOrEmail)
                .compose(rxSchedulerHelper())
                .subscribe(ProgressSubscriber(this,
                        object : SubscriberListener<PhoneIsExistResponse> {
                            override fun onSuccess(response: PhoneIsExistResponse?) {
                                if (response!!.code == "0") {
                                    if (response.isResult&&!TextUtils.isEmpty(userId)) {
//                                        微信绑定账号和邮箱
                                        weChatBindTelAndEmail()
                                    }else{
                                        verifyCode()
                                    }
                                }
                            }

                        }, false))
    }

    /**
     * 发送短信或邮箱验证码
     */
    private fun getCode(phoneOrEmail: String) {
        if (phoneOrEmail.contains("@")) {
            HttpClientFactory
                    .get(ApiService::class.java, Type.NEW)
                    .sendMail(phoneOrEmail)
                    .compose(rxSchedulerHelper())
                    .subscribe(ProgressSubscriber(this, object : SubscriberListener<NewBaseResponse> {
                        override fun onSuccess(response: NewBaseResponse?) {
                            if (response!!.code == "0") {
                                // The countdown and the disabled button start only after the
                                // server accepts the send; the button is enabled again in the
                                // timer's onFinish.
                                countDown()
                                findViewById<Button>(R.id.codeBtn).isEnabled = false
                            } else {
                                // A failed send shows the server message, but only when it is
                                // non-empty.
                                if (!TextUtils.isEmpty(response.message)) {
                                    Toast.makeText(this@BindActivity, response.message, Toast.LENGTH_LONG).show()
                                }
                            }
                        }
                    }, false))
        } else {
            // Same success and failure handling as the email branch, using the SMS endpoint.
            HttpClientFactory
                    .get(ApiService::class.java, Type.NEW)
                    .sendSms(phoneOrEmail)
                    .compose(rxSchedulerHelper())
                    .subscribe(ProgressSubscriber(this, object : SubscriberListener<NewBaseResponse> {
                        override fun onSuccess(response: NewBaseResponse?) {
                            if (response!!.code == "0") {
                                countDown()
                                findViewById<Button>(R.id.codeBtn).isEnabled = false
                            } else {
                                if (!TextUtils.isEmpty(response.message)) {
                                    Toast.makeText(this@BindActivity, response.message, Toast.LENGTH_LONG).show()
                                }
                            }
                        }
                    }, false))
        }
    }

    @EventAnalyticTrace(eventId = "onClick", eventName = "微信-绑定手机号")
    private fun weChatBindTelAndEmail() {
        // Sends the typed code, the held userId, the account text and two fixed "0" arguments; on
        // success the returned result string is passed to getUserInfo as the user id.
        HttpClientFactory
                .get(ApiService::class.java, Type.NEW)
                .weChatBindTelAndEmail2(findViewById<EditText>(R.id.codeEdit).text.toString(), userId, findViewById<ClearableEditText>(R.id.edit_account).text.toString(), "0", "0")
                .compose(rxSchedulerHelper())
                .subscribe(ProgressSubscriber<RegisterResponse>(this, object : SubscriberListener<RegisterResponse> {
                    override fun onSuccess(response: RegisterResponse?) {
                        // Requires both code "0" and a non-empty result, because the result is
                        // used as the user id for the next request.
                        if (response!!.code == "0" && !TextUtils.isEmpty(response.result)) {
                            getUserInfo(response.result)
                        } else {
                            if (!TextUtils.isEmpty(response.message)) {
                                Toast.makeText(this@BindActivity, response.message, Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                }))
    }

    /**
     * 验证验证码
     */
    private fun verifyCode() {
        // Exactly one of phone and email ends up non-empty, chosen by whether the account text
        // contains "@".
        var phone = ""
        var email = ""
        if (!findViewById<ClearableEditText>(R.id.edit_account).text.toString().contains("@")) {
            phone = findViewById<ClearableEditText>(R.id.edit_account).text.toString()
        } else {
            email = findViewById<ClearableEditText>(R.id.edit_account).text.toString()
        }
        // The code is read once here so the value sent for verification is the same one forwarded
        // to the next screen.
        val code = findViewById<EditText>(R.id.codeEdit).text.toString()
        HttpClientFactory
                .get(ApiService::class.java, Type.NEW)
                .verifyCode(phone, code, email)
                .compose(rxSchedulerHelper())
                .subscribe(ProgressSubscriber(this, object : SubscriberListener<NewBaseResponse> {
                    override fun onSuccess(response: NewBaseResponse?) {
                        if (response != null && response.code == "0") {
                            val intent = Intent(this@BindActivity, SettingPassActivity::class.java)
                            intent.putExtra("code", code)
                            intent.putExtra("phone", phone)
                            intent.putExtra("email", email)
                            // Forwarded under the key "Tag", with this spelling, together with the
                            // flow-specific identifiers below.
                            intent.putExtra("Tag", tag)
                            if (tag == "bind") {
                                intent.putExtra("userId", userId)
                            } else if (tag == "wxRegister") {
                                intent.putExtra("token", token)
                                intent.putExtra("openId", openId)
                                intent.putExtra("unionId", unionId)
                            }
                            startActivity(intent)
                        } else {
                            Toast.makeText(this@BindActivity, response!!.message, Toast.LENGTH_LONG).show()
                        }
                    }

                    // Failures reported through onFailure show the generic error text, not a
                    // server message.
                    override fun onFailure(throwable: Throwable) {
                        Toast.makeText(this@BindActivity, getString(R.string.error_default), Toast.LENGTH_LONG).show()
                    }
                }))
    }

    /*
        * 获取用户信息
        * */
    private fun getUserInfo(userId: String) {
        // Build.MODEL is sent unless ROM detection finds MIUI or EMUI, which are sent as "mi" and
        // "huawei".
        var model = Build.MODEL
        val romType = OSUtil.getRomType()
        if (romType === OSUtil.ROM_TYPE.MIUI) {
            model = "mi"
        } else if (romType === OSUtil.ROM_TYPE.EMUI) {
            model = "huawei"
        }
        HttpClientFactory.get(ApiService::class.java, Type.NEW)
                .getUserInfo(userId, "android", Build.VERSION.RELEASE, model, PushManager.getInstance().pushId ?: "", "2.2.6", "1")
                .compose(rxSchedulerHelper())
                .subscribe(ProgressSubscriber<LoginResponse>(this,
                        object : SubscriberListener<LoginResponse> {
                            override fun onSuccess(data: LoginResponse?) {
                                // The code is compared by its string form, so a result counts as
                                // success only when it converts to "0".
                                if (data != null && "0" == data.code.toString()) {
                                    // The login result is stored before HomeActivity starts with
                                    // TAG "login".
                                    LoginManager.getInstance().login(data.result)
                                    val intent = Intent(this@BindActivity, HomeActivity::class.java)
                                    intent.putExtra("TAG", "login")
                                    startActivity(intent)
                                    finish()
                                } else if (data?.message != null) {
                                    Toast.makeText(this@BindActivity, data?.message, Toast.LENGTH_LONG).show()
                                }
                                // Reached after every response, so the screen closes whether the
                                // login succeeded or a message was shown.
                                finish()
                            }
                        }))
    }


    @EventAnalyticTrace(eventId = "onClick", eventName = "绑定_联系我们")
    private fun contactUs() {
        startActivity(Intent(this, ContactUsActivity::class.java))
    }

    /**
     * Required by TextWatcher; only afterTextChanged does work here.
     */
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun onTextChanged(p1: CharSequence?, p2: Int, p3: Int, p4: Int) {}

    override fun afterTextChanged(p0: Editable?) {
        initSubmitStatus()
    }
}
