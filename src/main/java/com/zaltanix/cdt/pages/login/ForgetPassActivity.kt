/*
 * Runs a password reset screen where the user enters an account (phone number or email), requests
 * a verification code, then types a new password twice and submits. onClick routes each button to
 * getCode, updatePass or the contact screen. getCode picks the SMS or mail endpoint by looking for
 * "@". On a "0" reply it disables the code button and starts a 60-second countdown held in timer,
 * which onFinish clears and onDestroy cancels. Each edit in the four watched fields calls
 * btnEnable, so submit is enabled only while all four are non-empty, and updatePass repeats
 * stricter checks before sending.
 */
package com.zaltanix.cdt.pages.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG
import android.widget.Toast.makeText

import com.zaltanix.cdt.R
import com.zaltanix.cdt.annotation.EventAnalyticTrace
import com.zaltanix.cdt.api.ApiService
import com.zaltanix.cdt.common.BaseActivity
import com.zaltanix.cdt.model.NewBaseResponse
import com.zaltanix.cdt.model.RegisterResponse
import com.zaltanix.cdt.pages.mine.activity.ContactUsActivity
import com.zaltanix.cdt.view.components.ClearableEditText
import com.zaltanix.cdt.view.components.PwdEditText
import com.zaltanix.common.HttpClientFactory
import com.zaltanix.common.Type
import com.zaltanix.common.rxSchedulerHelper
import com.zaltanix.common.subscribers.ProgressSubscriber
import com.zaltanix.common.subscribers.SubscriberListener

/**
 * The activity is both the click listener and the text watcher for its own views, so onClick
 * switches on the view id and afterTextChanged serves all four inputs.
 */
class ForgetPassActivity : BaseActivity(), View.OnClickListener, TextWatcher {

    override fun getLayoutId(): Int {
        return R.layout.activity_forget
    }

    /**
     * btnEnable runs before the watchers are attached, so the submit button's first state comes
     * from whatever the fields already hold.
     */
    override fun initData() {
        findViewById<Button>(R.id.codeBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_login_feedback).setOnClickListener(this)
        findViewById<Button>(R.id.btn_update_pass).setOnClickListener(this)
        btnEnable()

        findViewById<ClearableEditText>(R.id.edit_account).addTextChangedListener(this)
        findViewById<EditText>(R.id.codeEdit).addTextChangedListener(this)
        findViewById<ClearableEditText>(R.id.edit_pass).addTextChangedListener(this)
        // PwdEditText exposes an inner EditText as edit, and both the watcher and every later read
        // of the repeated password go through that inner field.
        findViewById<PwdEditText>(R.id.edit_pass_reset).edit.addTextChangedListener(this)
    }

    @SuppressLint("StringFormatInvalid")
    private fun countDown() {
        // The label shows the 60-second value at once. A new timer is created only when none
        // exists, so a second success reply during a countdown does not start a second one.
        val codeBtn = findViewById<Button>(R.id.codeBtn)
        codeBtn.text = getString(R.string.login_pass_code, "60")
        if (timer == null) {
            // 60 000 ms in total, with a tick every 1 000 ms.
            timer = object : CountDownTimer(60 * 1000, 1000) {
                override fun onFinish() {
                    // Re-enables the button that getCode disabled and clears timer, so the next
                    // successful request can build a fresh countdown.
                    findViewById<Button>(R.id.codeBtn).isEnabled = true
                    timer = null
                    findViewById<Button>(R.id.codeBtn).text =
                        getString(R.string.login_get_verify_code)
                }

                @SuppressLint("StringFormatInvalid")
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates, so 59 400 ms left shows as 59.
                    val process = millisUntilFinished / 1000
                    findViewById<Button>(R.id.codeBtn).text =
                        getString(R.string.login_pass_code, process.toString())
                }
            }
            // The !! holds because timer was assigned on the line above.
            timer!!.start()
        }
    }

    /**
     * Any string containing "@" goes to sendMail and everything else to sendSms, with no other
     * format check. Both branches treat the reply the same way: code "0" starts the countdown and
     * disables the button, and any other code shows the server message.
     */
    private fun getCode(phoneOrEmail: String) {
        if (!phoneOrEmail.contains("@")) {
            //手机号
            HttpClientFactory[ApiService::class.java, Type.NEW].sendSms(phoneOrEmail)
                .compose(rxSchedulerHelper())
                .subscribe(
                    ProgressSubscriber<NewBaseResponse>(
                        this,
                        object : SubscriberListener<NewBaseResponse> {
                            override fun onSuccess(response: NewBaseResponse) {
                                if (response.code == "0") {
                                    countDown()
                                    // The button is disabled only on success, so a failed request
                                    // leaves it clickable for a retry.
                                    findViewById<Button>(R.id.codeBtn).isEnabled = false
                                } else {
                                    // An empty message is skipped, so no blank toast appears.
                                    if (!TextUtils.isEmpty(response.message))
                                        makeText(
                                            this@ForgetPassActivity,
                                            response.message,
                                            LENGTH_LONG
                                        ).show()
                                }
                            }
                        },
                        false
                    )
                )
        } else {
            //邮箱
            HttpClientFactory[ApiService::class.java, Type.NEW].sendMail(phoneOrEmail)
                .compose(rxSchedulerHelper())
                .subscribe(
                    ProgressSubscriber<NewBaseResponse>(
                        this,
                        object : SubscriberListener<NewBaseResponse> {
                            override fun onSuccess(response: NewBaseResponse) {
                                if (response.code == "0") {
                                    countDown()
                                    findViewById<Button>(R.id.codeBtn).isEnabled = false
                                } else {
                                    if (!TextUtils.isEmpty(response.message))
                                        makeText(
                                            this@ForgetPassActivity,
                                            response.message,
                                            LENGTH_LONG
                                        ).show()
                                }
                            }
                        },
                        false
                    )
                )
        }
    }

    /**
     * Recomputes the enabled state from scratch on every call. It checks only that fields are
     * non-empty; length and matching are left to updatePass.
     */
    private fun btnEnable() {
        val enable: Boolean = !TextUtils.isEmpty(findViewById<ClearableEditText>(R.id.edit_account).text.toString()) &&
                !TextUtils.isEmpty(findViewById<EditText>(R.id.codeEdit).text.toString()) &&
                !TextUtils.isEmpty(findViewById<ClearableEditText>(R.id.edit_pass).text.toString()) &&
                !TextUtils.isEmpty(findViewById<PwdEditText>(R.id.edit_pass_reset).edit.text.toString())
        findViewById<Button>(R.id.btn_update_pass).isEnabled = enable
    }

    /**
     * The checks run in order and stop at the first failure. An empty account or code returns
     * silently, a password under 6 characters shows the length toast, and empty or differing
     * entries show the mismatch toast. Example: "abc12" fails at the length check even when both
     * entries match.
     */
    private fun updatePass() {
        if (TextUtils.isEmpty(findViewById<ClearableEditText>(R.id.edit_account).text.toString())) {
            return
        }

        if (TextUtils.isEmpty(findViewById<EditText>(R.id.codeEdit).text.toString())) {
            return
        }
        if (findViewById<ClearableEditText>(R.id.edit_pass).text.toString().length < 6) {
            Toast.makeText(this, getString(R.string.edit_pass_length_toast), Toast.LENGTH_LONG)
                .show()
            return
        }
        if (TextUtils.isEmpty(findViewById<ClearableEditText>(R.id.edit_pass).text.toString())) {
            Toast.makeText(this, getString(R.string.register_pass_atypism), Toast.LENGTH_LONG)
                .show()
            return
        }
        if (TextUtils.isEmpty(findViewById<PwdEditText>(R.id.edit_pass_reset).edit.text.toString())) {
            Toast.makeText(this, getString(R.string.register_pass_atypism), Toast.LENGTH_LONG)
                .show()
            return
        }
        // Compares the full strings, so a trailing space in only one entry counts as a mismatch.
        if (findViewById<ClearableEditText>(R.id.edit_pass).text.toString() != findViewById<PwdEditText>(
                R.id.edit_pass_reset
            ).edit.text.toString()
        ) {
            Toast.makeText(this, getString(R.string.register_pass_atypism), Toast.LENGTH_LONG)
                .show()
            return
        }

        // The arguments are passed as code, new password, account, in that order.
        HttpClientFactory[ApiService::class.java, Type.NEW].updatePwByCode(
            findViewById<EditText>(R.id.codeEdit).text.toString(),
            findViewById<ClearableEditText>(R.id.edit_pass).text.toString(),
            findViewById<ClearableEditText>(R.id.edit_account).text.toString()
        )
            .compose(rxSchedulerHelper())
            .subscribe(
                ProgressSubscriber<RegisterResponse>(
                    this,
                    object : SubscriberListener<RegisterResponse> {
                        // A null response is ignored. Code "0" opens the login screen, and any
                        // other code shows the server message.
                        override fun onSuccess(response: RegisterResponse?) {
                            if (response != null) {
                                if (response.code == "0") {
                                    val intent =
                                        Intent(this@ForgetPassActivity, LoginActivity::class.java)
                                    startActivity(intent)
                                } else {
                                    // Unlike in getCode, the message is shown here without an
                                    // emptiness check.
                                    makeText(
                                        this@ForgetPassActivity,
                                        response.message,
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                        }
                    }
                )
            )

    }

    override fun onClick(p0: View?) {
        // The code button requests a code only when the account field is non-empty; otherwise the
        // click does nothing.
        when (p0!!.id) {
            R.id.codeBtn -> {
                if (!TextUtils.isEmpty(findViewById<ClearableEditText>(R.id.edit_account).text.toString())) {
                    getCode(findViewById<ClearableEditText>(R.id.edit_account).text.toString())
                }
            }
            R.id.btn_update_pass -> {
                updatePass()
            }

            R.id.tv_login_feedback -> contactUs()
        }
    }

    @EventAnalyticTrace(eventId = "onClick", eventName = "\u5fd8\u8bb0\u5bc6\u7801_\u8054\u7cfb\u6211\u4eec")
    private fun contactUs() {
        startActivity(Intent(this, ContactUsActivity::class.java))
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    /**
     * Fires after every edit in any of the four watched fields, keeping the submit button in step
     * with their contents.
     */
    override fun afterTextChanged(p0: Editable?) {
        btnEnable()
    }

    /**
     * Non-null only while a countdown runs. countDown reads it to avoid starting twice, and
     * onFinish resets it.
     */
    var timer: CountDownTimer? = null

    override fun onDestroy() {
        // Cancels a running countdown so its callbacks stop updating the button once the activity
        // is destroyed.
        timer?.cancel()
        super.onDestroy()
    }
}
