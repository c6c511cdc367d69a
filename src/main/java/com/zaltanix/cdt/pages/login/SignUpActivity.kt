/*
 * Drives a sign-up screen where the user picks a phone or e-mail tab, enters an account, requests
 * a verification code and verifies it before moving on to password setup. initData builds the
 * tabs, hints and listeners. Text and checkbox listeners keep the register button in step, and
 * each account edit triggers an existence lookup that can lock the code button. A successful code
 * request starts a 60-second timer held in the timer field, which tab switches and onDestroy
 * cancel. isPhone is read at every step, so the tab order in initData and isPhone must stay
 * matched.
 */
package com.zaltanix.cdt.pages.login

import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.tabs.TabLayout
import com.zaltanix.cdt.R
import com.zaltanix.cdt.annotation.EventAnalyticTrace
import com.zaltanix.cdt.api.ApiService
import com.zaltanix.cdt.common.BaseActivity
import com.zaltanix.cdt.model.NewBaseResponse
import com.zaltanix.cdt.model.PhoneIsExistResponse
import com.zaltanix.cdt.pages.mine.activity.ContactUsActivity
import com.zaltanix.cdt.view.AgreementDialog
import com.zaltanix.common.HttpClientFactory
import com.zaltanix.common.rxSchedulerHelper
import com.zaltanix.common.Type
import com.zaltanix.common.subscribers.ProgressSubscriber
import com.zaltanix.common.subscribers.SubscriberListener
import com.zaltanix.common.utils.LanguageUtils
import kotlinx.android.synthetic.main.activity_sign_up.*

class SignUpActivity: BaseActivity(), TabLayout.OnTabSelectedListener, View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_sign_up
    }

    // Non-null only while a countdown runs; onFinish sets it back to null, which is how countDown
    // and userIsExist tell whether one is active.
    var timer: CountDownTimer? = null

    override fun onDestroy() {
        // Cancelled first so that no further tick writes to the code button's label once the
        // activity is destroyed.
        timer?.cancel()
        super.onDestroy()
    }

    override fun onClick(p0: View?) {
        // p0 is forced non-null; each branch maps a clicked view id to its action.
        when(p0!!.id){
            R.id.btn_register -> verifyCode()
            R.id.tv_login_feedback -> contactUs()
            // Accepting the agreement dialog ticks the checkbox, and the checkbox's change
            // listener then re-evaluates the register button.
            R.id.agreement -> AgreementDialog(this).setPositiveButton {
                findViewById<CheckBox>(R.id.checkbox).isChecked = true
            }.show()

            R.id.codeBtn-> {
                (if (!TextUtils.isEmpty(edit_account.text.toString())) {
                    getCode(edit_account.text.toString())
                } else {
                    if (isPhone()) {
                        Toast.makeText(this, getString(R.string.register_phone_none_toast), Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(this, getString(R.string.register_email_none_toast), Toast.LENGTH_LONG)
                            .show()
                    }
                })
            }
        }
    }

    override fun initData() {
        val span = ForegroundColorSpan(Color.parseColor("#656565"))
        val spanStart = getString(R.string.agreement_star)
        val spanEnd = getString(R.string.agreement_end)
        val builder = SpannableStringBuilder(spanStart + spanEnd)


        // Only the leading part, indices 0 to spanStart.length, gets the grey colour; the appended
        // end text keeps the view's default colour.
        builder.setSpan(span, 0, spanStart.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.agreement).text = builder

        // Under English the two tabs are added in reverse order, so register_tab_1 sits at
        // position 1. isPhone mirrors this and treats register_tab_1 as the phone tab in both
        // cases.
        if (LanguageUtils.getLanguage() == "en") {
            signTabLayout.addTab(
                signTabLayout.newTab().setText(
                    getString(R.string.register_tab_2)
                )
            )
            signTabLayout.addTab(
                signTabLayout.newTab().setText(
                    getString(R.string.register_tab_1)
                )
            )
        } else {
            signTabLayout.addTab(
                signTabLayout.newTab().setText(
                    getString(R.string.register_tab_1)
                )
            )
            signTabLayout.addTab(
                signTabLayout.newTab().setText(
                    getString(R.string.register_tab_2)
                )
            )
        }

        // The first added tab is selected at this point, so the hint matches position 0: e-mail
        // under English, phone otherwise.
        if (isPhone()) {
            edit_account.hint = getString(R.string.login_placeholder_account_input_phone)
        } else {
            edit_account.hint = getString(R.string.login_placeholder_account_input_email)
        }


        // The tab listener is attached after the tabs are added, so adding them does not run
        // onTabSelected or clear the fields.
        signTabLayout.addOnTabSelectedListener(this)
        btn_register.setOnClickListener(this)
        tv_login_feedback.setOnClickListener(this)

        findViewById<TextView>(R.id.agreement).setOnClickListener(this)
        findViewById<Button>(R.id.codeBtn).setOnClickListener(this)
        edit_account.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Each edit of a non-empty account fires a server lookup; an emptied field skips
                // it.
                if (!TextUtils.isEmpty(edit_account.text.toString())) {
                    userIsExist(edit_account.text.toString())
                }
                registerBtnEnable()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
        codeEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                registerBtnEnable()
            }

            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })

        checkbox.setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                registerBtnEnable()
            }
        })
        // Run once so the button starts disabled while the fields are empty and the box is
        // unticked.
        registerBtnEnable()
    }

    private fun registerBtnEnable() {

        // Enabled only when the account and the code are both non-empty and the agreement box is
        // ticked. For example, a filled account and a ticked box with an empty code give false.
        btn_register.isEnabled =
            (!TextUtils.isEmpty(edit_account.text.toString()) && checkbox.isChecked && !TextUtils.isEmpty(
                codeEditText.text.toString()
            ))
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Clearing both fields runs their watchers. The empty account skips the lookup, and the
        // register button is disabled.
        edit_account.setText("")
        codeEditText.setText("")


        timer?.let {
            // cancel alone does not call onFinish, so it is invoked here to re-enable the code
            // button, restore its label and null the timer so a later countDown can start a fresh
            // one.
            it.cancel()
            it.onFinish()

        }
        if (isPhone()) {
            edit_account.setHint(getString(R.string.login_placeholder_account_input_phone))
        } else {
            edit_account.setHint(getString(R.string.login_placeholder_account_input_email))
        }

    }


    private fun userIsExist(phoneOrEmail: String) {

        HttpClientFactory.get(ApiService::class.java, Type.NEW)
            .userIsExist(phoneOrEmail)
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(this, SubscriberListener<PhoneIsExistResponse> {
                // Acts only on code "0"; other responses leave the button as it is. isResult true
                // locks the code button and shows the tab-specific exists message.
                if (it.code == "0") {
                    if (it.isResult) {
                        findViewById<Button>(R.id.codeBtn).isEnabled = false
                        if(isPhone()){
                            Toast.makeText(this@SignUpActivity, getString(R.string.register_phone_exits), Toast.LENGTH_LONG).show()
                        }else{
                            Toast.makeText(this@SignUpActivity, getString(R.string.register_email_exits), Toast.LENGTH_LONG).show()
                        }
                    } else {
                        // Not while a countdown runs; its onFinish enables the button.
                        findViewById<Button>(R.id.codeBtn).isEnabled = timer == null
                    }

                }
            }, false))
    }

    private fun countDown() {
        // The label shows 60 at once, before the first tick arrives.
        codeBtn.text = getString(R.string.login_pass_code, "60")
        // A new timer is created only when none is active; otherwise only the label is reset.
        if (null == timer) {
            // 60000 ms in total, ticking every 1000 ms.
            timer = object : CountDownTimer(60000, 1000) {
                override fun onFinish() {
                    codeBtn.isEnabled = true
                    timer = null
                    codeBtn.text = getString(R.string.login_get_verify_code)

                }

                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates: 59400 ms left shows 59.
                    val time = millisUntilFinished / 1000
                    codeBtn.text = getString(R.string.login_pass_code, time.toString())

                }
            }.also { it.start() }
        }
    }

    /** Requests a verification code by SMS or by e-mail, depending on the selected tab. */
    private fun getCode(phoneOrEmail: String) {
        if (isPhone()) {
            HttpClientFactory.get(ApiService::class.java, Type.NEW)
                .sendSms(phoneOrEmail)
                .compose(rxSchedulerHelper())
                .subscribe(ProgressSubscriber(this, SubscriberListener<NewBaseResponse> {
                    if (it.code == "0") {
                        // The button stays disabled for the countdown; the timer's onFinish
                        // re-enables it.
                        findViewById<Button>(R.id.codeBtn).isEnabled = false
                        countDown()

                    } else {
                        // A failure is shown only when the server sends a non-empty message.
                        if (!TextUtils.isEmpty(it.message)) {
                            Toast.makeText(this@SignUpActivity, it.message, Toast.LENGTH_LONG).show()
                        }
                    }
                }, false))
        } else {
            HttpClientFactory.get(ApiService::class.java, Type.NEW)
                .sendMail(phoneOrEmail)
                .compose(rxSchedulerHelper())
                .subscribe(ProgressSubscriber(this, SubscriberListener<NewBaseResponse> {
                    if (it.code == "0") {
                        // Same success path as the SMS branch above.
                        findViewById<Button>(R.id.codeBtn).isEnabled = false
                        countDown()
                    } else {
                        if (!TextUtils.isEmpty(it.message)) {
                            Toast.makeText(this@SignUpActivity, it.message, Toast.LENGTH_LONG).show()
                        }
                    }
                }, false))
        }

    }

    @EventAnalyticTrace(eventId = "onClick", eventName = "\u6ce8\u518c-\u4e0b\u4e00\u6b65")
    private fun verifyCode() {
        // Exactly one of phone and email carries the account text, chosen by tab. The other stays
        // an empty string in both the request and the extras.
        var phone = ""
        if (isPhone()) {
            phone = edit_account.text.toString()
        }
        var email = ""
        if (!isPhone()) {
            email = edit_account.text.toString()
        }
        val code = codeEditText.text.toString()
        HttpClientFactory.get(ApiService::class.java, Type.NEW)
            .verifyCode(phone, code, email)
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(this, object : SubscriberListener<NewBaseResponse> {
                override fun onSuccess(data: NewBaseResponse?) {
                    if (data?.code == "0") {
                        // The verified code and the account are passed to SettingPassActivity
                        // under the keys code, phone and email.
                        var intent = Intent(this@SignUpActivity, SettingPassActivity::class.java)
                        intent.putExtra("code", code)
                        intent.putExtra("phone", phone)
                        intent.putExtra("email", email)
                        startActivity(intent)
                    } else {
                        Toast.makeText(this@SignUpActivity, data!!.message, Toast.LENGTH_LONG).show()
                    }
                }

                // Transport errors show a generic message rather than any server text.
                override fun onFailure(e: Throwable) {
                    Toast.makeText(this@SignUpActivity, getString(R.string.error_default), Toast.LENGTH_LONG).show()
                }
            }))
    }

    @EventAnalyticTrace(eventId = "onClick", eventName = "\u6ce8\u518c_\u8054\u7cfb\u6211\u4eec")
    private fun contactUs() {
        startActivity(Intent(this, ContactUsActivity::class.java))
    }

    /** Whether the phone tab is selected; the tab order depends on the UI language. */
    private fun isPhone(): Boolean {
        // Example: under English, a selected position of 1 returns true; any other language needs
        // position 0.
        if (LanguageUtils.getLanguage() == "en") {
            if (signTabLayout.selectedTabPosition != 0) {
                return true
            }
        } else {
            if (signTabLayout.selectedTabPosition == 0) {
                return true
            }
        }
        return false
    }


}
