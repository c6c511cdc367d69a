/*
 * Keeps the login screen's phone and password input as LiveData and turns its button actions into
 * navigation. Forgetting the password, contacting us and registering each start an activity from
 * the application context, while WeChat login is handed to LoginManager.
 */
package com.zaltanix.cdt.pages.login.viewmodel

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.zaltanix.cdt.annotation.EventAnalyticTrace
import com.zaltanix.cdt.common.login.LoginManager
import com.zaltanix.cdt.pages.login.ForgetPassActivity
import com.zaltanix.cdt.pages.login.SignUpActivity
import com.zaltanix.cdt.pages.mine.activity.ContactUsActivity

class LoginViewModel(application: Application):AndroidViewModel(application){
    private val phoneValue = MutableLiveData<String>()
    private val passValue = MutableLiveData<String>()
    /**
     * Application context, so the view model keeps no activity reference; starting activities from
     * it needs the new-task flag.
     */
    private val context : Context = application

    // Returns the live data, initialising it to an empty string when unset or empty
    val phone : MutableLiveData<String>
    get() {
        // Reading the property may write the value through setValue, so it must be read on the
        // main thread.
        if (phoneValue.value.isNullOrEmpty()){
            phoneValue.value = ""
        }
        return phoneValue
    }
    private fun setPhone(value: String){
        phoneValue.value = value
    }

    // Returns the live data, initialising it to an empty string when unset or empty
    val pass : MutableLiveData<String>
    get() {
        if (passValue.value.isNullOrEmpty()){
            passValue.value = ""
        }
        return passValue
    }
    private fun setPass(value: String){
        passValue.value = value
    }

    @EventAnalyticTrace(eventId = "onClick", eventName = "登录_忘记密码")
    fun forgetPass() {
        val intent = Intent(context, ForgetPassActivity::class.java)
        intent.putExtra("Tag","forget")
        // Required because the launch comes from a non-activity context; without it startActivity
        // throws.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    @EventAnalyticTrace(eventId = "onClick", eventName = "登录_联系我们")
    fun contactUs() {
        val intent = Intent(context, ContactUsActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    @EventAnalyticTrace(eventId = "onClick", eventName = "登录_微信登录")
    fun loginByWx() {
        // This call does all the work here, and its return value, if any, is not used.
        LoginManager.getInstance().loginByWeChat()
    }

    fun doLogin() {
    }

    fun register() {
        val intent = Intent(context, SignUpActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
