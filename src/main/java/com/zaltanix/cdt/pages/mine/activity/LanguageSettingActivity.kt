/*
 * Lets the user switch the app language between Russian, English and Chinese. initData marks the
 * saved language and hooks the three rows to onClick. A tap stores the new locale through
 * LanguageUtil and moves the check mark with initCheckType, which keeps exactly one of the three
 * marks visible. It then reopens HomeActivity in a fresh task.
 */
package com.zaltanix.cdt.pages.mine.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zaltanix.cdt.R
import com.zaltanix.cdt.common.BaseActivity
import com.zaltanix.cdt.pages.HomeActivity
import com.zaltanix.common.utils.LanguageUtil

import java.util.Locale

class LanguageSettingActivity : BaseActivity(), View.OnClickListener {
    override fun onClick(v: View?) {
        // The `!!` throws if the view is null; an unmatched id skips the locale change but still
        // restarts HomeActivity below.
        when (v!!.getId()) {
            R.id.russian -> {
                LanguageUtil.updateLocale(Locale("ru"))
                initCheckType("ru")
            }
            R.id.english -> {
                LanguageUtil.updateLocale(Locale.ENGLISH)
                // English passes an empty code, which reaches the else branch of initCheckType and
                // shows the English mark.
                initCheckType("")
            }
            R.id.chinese -> {
                LanguageUtil.updateLocale(Locale.CHINESE)
                initCheckType("zh")
            }
            else -> {
            }
        }
        var intent = Intent(this, HomeActivity::class.java)
        // Together these flags finish every activity in the current task, this one included,
        // before HomeActivity starts.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_language
    }

    override fun initData() {
        val userLocale = LanguageUtil.getUserLocale()
        // The saved locale's language code picks the mark, e.g. "zh" shows Chinese; any code other
        // than "ru" or "zh" shows English.
        initCheckType(userLocale.getLanguage())
        LanguageUtil.getUserLocale()
        findViewById<TextView>(R.id.chinese).setOnClickListener(this)
        findViewById<TextView>(R.id.english).setOnClickListener(this)
        findViewById<TextView>(R.id.russian).setOnClickListener(this)
    }

    /**
     * Hides two check images and shows one: "ru" and "zh" choose their own, and every other value
     * chooses English.
     */
    private fun initCheckType(checkType: String) {
        when (checkType) {
            "ru" -> {
                findViewById<ImageView>(R.id.chineseCheck).setVisibility(View.GONE)
                findViewById<ImageView>(R.id.englishCheck).setVisibility(View.GONE)
                findViewById<ImageView>(R.id.russianCheck).setVisibility(View.VISIBLE)
            }
            "zh" -> {
                findViewById<ImageView>(R.id.chineseCheck).setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.englishCheck).setVisibility(View.GONE)
                findViewById<ImageView>(R.id.russianCheck).setVisibility(View.GONE)
            }
            else -> {
                findViewById<ImageView>(R.id.chineseCheck).setVisibility(View.GONE)
                findViewById<ImageView>(R.id.englishCheck).setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.russianCheck).setVisibility(View.GONE)
            }
        }
    }
}
