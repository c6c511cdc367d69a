/*
 * Collects a contact request made of a name, a phone or email, and a message, and posts it to the
 * server. initData marks the first character of the title, the name label and the message hint in
 * red. It also prefills the contact field from the logged-in account depending on the language,
 * and caps the message length. The activity is its own text watcher, keeping a character counter
 * up to date as the message changes, and its own click listener for the submit button. submit
 * checks the fields in a fixed order and sends the request only when all three are filled.
 */
package com.zaltanix.cdt.pages.mine.activity

import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.zaltanix.cdt.R
import com.zaltanix.cdt.api.ApiService
import com.zaltanix.cdt.common.BaseActivity
import com.zaltanix.cdt.common.login.LoginManager
import com.zaltanix.cdt.model.BaseResponse
import com.zaltanix.cdt.model.UserInfo
import com.zaltanix.cdt.view.components.ClearableEditText
import com.zaltanix.common.HttpClientFactory
import com.zaltanix.common.rxSchedulerHelper
import com.zaltanix.common.Type
import com.zaltanix.common.subscribers.ProgressSubscriber
import com.zaltanix.common.subscribers.SubscriberListener
import com.zaltanix.common.utils.LanguageUtils

/**
 * 联系我们
 */
class ContactUsActivity : BaseActivity(), View.OnClickListener, TextWatcher {
    private val userInfo: UserInfo? = LoginManager.getInstance().loginAccount // 登录账号的用户信息
    /**
     * Upper bound for the message. The LengthFilter enforces it, and the counter shows it as the
     * denominator.
     */
    private val maxCount = 500
    override fun initData() {
        val redSpan = ForegroundColorSpan(Color.RED)
        val titleText = SpannableStringBuilder(getString(R.string.contact_us_title))
        // The span covers index 0 to 1, the first character only, so each of these string
        // resources must be non-empty.
        titleText.setSpan(redSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.contact_us_title).text = titleText
        val nameText = SpannableStringBuilder(getString(R.string.contact_us_name))
        nameText.setSpan(redSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.name_text).text = nameText
        val contentHint = SpannableStringBuilder(getString(R.string.contact_us_text_hint))
        contentHint.setSpan(redSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<EditText>(R.id.contact_us_text).hint = contentHint
        // For "en", the account value is prefilled only when it contains "@". For "zh-CN" it is
        // prefilled whatever it holds, and other languages get no prefill.
        if (userInfo != null && userInfo.phoneOrEmail.contains("@") && LanguageUtils.getLanguage() == "en") {
            findViewById<ClearableEditText>(R.id.contact_us_phone).setText(
                userInfo.phoneOrEmail
            )
        }
        if (userInfo != null && LanguageUtils.getLanguage() == "zh-CN") {
            findViewById<ClearableEditText>(R.id.contact_us_phone).setText(
                userInfo.phoneOrEmail
            )
        }

        // The LengthFilter blocks input beyond maxCount, including pasted text, so
        // afterTextChanged never sees a longer message.
        findViewById<EditText>(R.id.contact_us_text).filters =
            arrayOf(InputFilter.LengthFilter(maxCount))
        findViewById<EditText>(R.id.contact_us_text).addTextChangedListener(this)
        findViewById<Button>(R.id.contact_btn).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.contact_btn) {
            submit()
        }
    }

    /**
     * Checks the contact field, then the message, then the name. The first empty field shows its
     * own toast and returns, so a tap produces at most one warning.
     */
    private fun submit() {
        if (findViewById<ClearableEditText>(R.id.contact_us_phone).text == null
            || findViewById<ClearableEditText>(R.id.contact_us_phone).text!!.isEmpty()
        ) {
            Toast
                .makeText(
                    this@ContactUsActivity,
                    getString(R.string.contact_us_contact_empty),
                    Toast.LENGTH_LONG
                ).show()
            return
        }

        if (findViewById<EditText>(R.id.contact_us_text).text == null
            || findViewById<EditText>(R.id.contact_us_text).text!!.isEmpty()
        ) {
            Toast
                .makeText(
                    this@ContactUsActivity,
                    getString(R.string.contact_us_content_empty),
                    Toast.LENGTH_LONG
                ).show()
            return
        }

        if (findViewById<ClearableEditText>(R.id.contact_us_name).text == null
            || findViewById<ClearableEditText>(R.id.contact_us_name).text!!.isEmpty()
        ) {
            Toast
                .makeText(
                    this@ContactUsActivity,
                    getString(R.string.contact_us_name_empty),
                    Toast.LENGTH_LONG
                ).show()
            return
        }
        // A guest sends an empty user id. The other arguments are the field texts as typed plus
        // fixed literal strings.
        HttpClientFactory.get(
            ApiService::class.java,
            Type.NEW
        ).contactUs(
            userInfo?.userId ?: "",
            "${findViewById<ClearableEditText>(R.id.contact_us_name).text}",
            "${findViewById<ClearableEditText>(R.id.contact_us_phone).text}",
            "CDT",
            "${findViewById<EditText>(R.id.contact_us_text).text}",
            "2.2.6"
        ).compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(this, object : SubscriberListener<BaseResponse> {
                // Success only shows a toast. The fields stay filled and the activity stays open,
                // so another tap sends the same request again.
                override fun onSuccess(response: BaseResponse) {
                    Toast
                        .makeText(
                            this@ContactUsActivity,
                            getString(R.string.contact_us_success),
                            Toast.LENGTH_LONG
                        ).show()
                }
            }))

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_contact_us
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * For example, after 12 characters are typed the counter reads "12/500", and clearing the
     * field resets it to "0/500".
     */
    override fun afterTextChanged(s: Editable?) {
        if (s != null && s.isNotEmpty()) {
            findViewById<TextView>(R.id.contact_input_size).text = "${s.length}/${maxCount}"
            if (s.length >= maxCount) {
            }
        } else {
            findViewById<TextView>(R.id.contact_input_size).text = "0/${maxCount}"
        }
    }
}
