/*
 * Collects a new password twice, checks it, and sends one of three account requests chosen by the
 * "Tag" extra: WeChat bind, WeChat register or plain phone/email register. initData reads the
 * extras into locals that the commit listener captures, so it must run before any click. Each
 * request, on a success code, passes the returned result as a user id to getUserInfo. getUserInfo
 * fetches the profile, hands it to LoginManager and opens HomeActivity.
 */
package com.zaltanix.cdt.pages.login

import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import com.zaltanix.cdt.R
import com.zaltanix.cdt.annotation.EventAnalyticTrace
import com.zaltanix.cdt.api.ApiService
import com.zaltanix.cdt.common.BaseActivity
import com.zaltanix.cdt.common.login.LoginManager
import com.zaltanix.cdt.model.LoginResponse
import com.zaltanix.cdt.model.RegisterResponse
import com.zaltanix.cdt.pages.HomeActivity
import com.zaltanix.cdt.pages.mine.activity.ContactUsActivity
import com.zaltanix.cdt.push.PushManager
import com.zaltanix.cdt.util.OSUtil
import com.zaltanix.common.HttpClientFactory
import com.zaltanix.common.Type
import com.zaltanix.common.rxSchedulerHelper
import com.zaltanix.common.subscribers.ProgressSubscriber
import com.zaltanix.common.subscribers.SubscriberListener
import kotlinx.android.synthetic.main.activity_setting_pass.*

class SettingPassActivity : BaseActivity() {

    // Mode read from the "Tag" extra: "bind" and "wxRegister" pick the WeChat flows, and any other
    // value, including the empty default, picks plain registration.
    var tag: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_setting_pass
    }

    override fun initData() {
        // Turns a missing "Tag" extra into an empty string, so the comparisons below never see
        // null.
        tag = if (intent.getStringExtra("Tag") == null) {
            ""
        } else {
            intent.getStringExtra("Tag")
        }
        // Missing extras become empty strings, so the isEmpty checks and request arguments further
        // down never receive null.
        val phone = intent.getStringExtra("phone") ?: ""
        val email = intent.getStringExtra("email") ?: ""
        val code = intent.getStringExtra("code") ?: ""

        //微信登陆的参数
        val token = intent.getStringExtra("token") ?: ""
        // openId, unionId and token are used only by wxRegister.
        val openId = intent.getStringExtra("openId") ?: ""
        val unionId = intent.getStringExtra("unionId") ?: ""
        //微信绑定手机或者邮箱的参数
        val userId = intent.getStringExtra("userId") ?: ""
        //设置密码页面
        if (tag == "bind") {
            // The "bind" and "wxRegister" modes show identical labels; only the default mode
            // labels the button as register.
            tv_login_title.text = getString(R.string.wx_setting_pass)
            btn_commit.text = getString(R.string.setting_pass)
        } else if (tag == "wxRegister") {
            tv_login_title.text = getString(R.string.wx_setting_pass)
            btn_commit.text = getString(R.string.setting_pass)
        } else {
            tv_login_title.text = getString(R.string.setting_pass)
            btn_commit.text = getString(R.string.regist)
        }

        tv_login_feedback.setOnClickListener {
            contactUs()
        }

        btn_commit.setOnClickListener {
            // Empty fields abort silently; only the length and mismatch checks below show a toast.
            if (TextUtils.isEmpty(edit_pass.text.toString())) {
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(edit_pass_reset.edit.text.toString())) {
                return@setOnClickListener
            }
            // Length is checked on the first field only, and the equality check then covers the
            // second; for example "abc12" (5 characters) gets the length toast.
            if (edit_pass.text.toString().length < 6) {
                Toast.makeText(this@SettingPassActivity, getString(R.string.edit_pass_length_toast), Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            if (edit_pass.text.toString() != edit_pass_reset.edit.text.toString()) {
                Toast.makeText(this@SettingPassActivity, getString(R.string.register_pass_atypism), Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // Bind sends the phone if one was passed, otherwise the email; with phone "" and email
            // "a@b" it sends "a@b".
            if (tag == "bind") {
                weChatBindTelAndEmail(code, userId, if (TextUtils.isEmpty(phone)) email else phone, edit_pass.text.toString())
            } else if (tag == "wxRegister") {
                wxRegister(code, edit_pass.text.toString(), phone, email, openId, token, unionId)
            } else {
                // The first field goes in as both pass and passReset, since the two fields were
                // already confirmed equal.
                register(code, phone, email, edit_pass.text.toString(), edit_pass.text.toString())
            }

        }


    }

    @EventAnalyticTrace(eventId = "onClick", eventName = "微信注册-设置密码")
    private fun wxRegister(code: String, passReset: String, phone: String, email: String, openId: String, accessToken: String, unionId: String) {
        // Success needs code "0" and a non-empty result, which is then used as the user id;
        // otherwise a non-empty message is toasted, and if both are empty nothing visible happens.
        HttpClientFactory.get(ApiService::class.java,Type.NEW)
            .wechatRegister(code, passReset, phone, email, openId, accessToken,"Android",unionId)
            .compose(rxSchedulerHelper())
            .subscribe(
                ProgressSubscriber(this@SettingPassActivity, object: SubscriberListener<RegisterResponse> {
                    override fun onSuccess(response: RegisterResponse) {
                        if (response.code == "0" && !TextUtils.isEmpty(response.result)) {
                            getUserInfo(response.result)

                        } else if (!TextUtils.isEmpty(response.message)) {
                            Toast.makeText(this@SettingPassActivity, response.message, Toast.LENGTH_LONG).show()
                        }
                    }
                }))
    }

    @EventAnalyticTrace(eventId = "onClick", eventName = "微信绑定-设置密码")
    private fun weChatBindTelAndEmail(code: String, userId: String, phoneOrEmail: String, pass: String) {
        // Uses the same success rule as wxRegister: code "0" with a non-empty result leads to
        // getUserInfo, otherwise the message is toasted if present.
        HttpClientFactory.get(ApiService::class.java,Type.NEW)
            .weChatBindTelAndEmail(code, userId, phoneOrEmail, pass,"0","0")
            .compose(rxSchedulerHelper())
            .subscribe(
                ProgressSubscriber(this@SettingPassActivity, object: SubscriberListener<RegisterResponse> {
                    override fun onSuccess(response: RegisterResponse) {
                        if (response.code == "0" && !TextUtils.isEmpty(response.result)) {
                            getUserInfo(response.result)

                        } else if (!TextUtils.isEmpty(response.message)) {
                            Toast.makeText(this@SettingPassActivity, response.message, Toast.LENGTH_LONG).show()
                        }
                    }
                }))

    }

    @EventAnalyticTrace(eventId = "onClick", eventName = "注册-设置密码")
    private fun register(code: String, phone: String, email: String, pass: String, passReset: String) {
        //手机注册
        if (!TextUtils.isEmpty(phone)) {
            HttpClientFactory.get(ApiService::class.java,Type.NEW)
                    .mobileRegister(code, passReset, pass, phone)
                    .compose(rxSchedulerHelper())
                    .subscribe(
                            ProgressSubscriber(this@SettingPassActivity, object: SubscriberListener<RegisterResponse> {
                                override fun onFailure(t: Throwable?) {
                                }

                                override fun onSuccess(response: RegisterResponse?) {
                                    if (response != null) {
                                        // Unlike the WeChat flows, code "0" alone leads to
                                        // getUserInfo, without checking that result is non-empty.
                                        if (response.code == "0") {
                                            getUserInfo(response.result)
                                        } else {
                                            Toast.makeText(this@SettingPassActivity, response.message, Toast.LENGTH_LONG).show()
                                        }

                                    }
                                }
                            }))
        } else {
            //邮件注册
            HttpClientFactory.get(ApiService::class.java,Type.NEW)
                    .mailRegister(code, passReset, pass, email)
                    .compose(rxSchedulerHelper())
                    .subscribe(ProgressSubscriber(this@SettingPassActivity, object: SubscriberListener<RegisterResponse> {
                        override fun onFailure(t: Throwable?) {
                        }

                        override fun onSuccess(response: RegisterResponse?) {
                            if (response != null) {
                                if (response.code == "0") {
                                    getUserInfo(response.result)
                                } else {
                                    Toast.makeText(this@SettingPassActivity, response.message, Toast.LENGTH_LONG).show()
                                }

                            }
                        }
                    }))

        }
    }
    // Reports the device as "mi" on MIUI, "huawei" on EMUI and Build.MODEL otherwise, and sends
    // the push id, or an empty string when no push instance or id exists.
    private fun getUserInfo(userId: String) {
        var device = Build.MODEL
        val romType = OSUtil.getRomType()
        if (romType == OSUtil.ROM_TYPE.MIUI) {
            device = "mi"
        } else if (romType == OSUtil.ROM_TYPE.EMUI) {
            device = "huawei"
        }
        var registrationId = ""
        // getInstance is null-checked before use; the !! calls below rely on it returning the same
        // non-null instance each time.
        if (PushManager.getInstance() != null) {
            if (!TextUtils.isEmpty(PushManager.getInstance()!!.pushId))
                registrationId = PushManager.getInstance()!!.pushId
        }

        // Sends the Android release string from Build.VERSION.RELEASE along with the device name
        // and registration id chosen above.
        HttpClientFactory.get(ApiService::class.java,Type.NEW).getUserInfo(userId, "android", Build.VERSION.RELEASE, device, registrationId, "2.2.6", "1")
            .compose(rxSchedulerHelper())
            .subscribe(
                ProgressSubscriber(this@SettingPassActivity, object: SubscriberListener<LoginResponse> {
                    override fun onSuccess(response: LoginResponse?) {
                        // Compares through toString, so the check holds whatever type code has, as
                        // long as it prints as "0".
                        if (response != null && "0" == response.code.toString()) {
//                            保存信息
                            LoginManager.getInstance().login(response.result)
                            val intent = Intent(this@SettingPassActivity, HomeActivity::class.java)
                            intent.putExtra("TAG", "login")
                            this@SettingPassActivity.startActivity(intent)
                            finish()
                        } else if (response != null && response.message != null) {
                            Toast.makeText(this@SettingPassActivity, response.message, Toast.LENGTH_LONG).show()
                        }
                        // Runs after every onSuccess branch, so the screen closes whether the
                        // profile call succeeded or not.
                        finish()
                    }
                }))
    }
    @EventAnalyticTrace(eventId = "onClick", eventName = "设置密码_联系我们")
    private fun contactUs() {
        // Opens the contact page without finishing, so back returns to this screen.
        startActivity(Intent(this, ContactUsActivity::class.java))
    }
}
