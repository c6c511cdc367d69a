/*
 * Settings screen with two actions: opening ContactUsActivity and logging out. The logout row
 * opens a confirmation dialog. Only its positive button calls logout, which asks the server first
 * and clears the local login only on success.
 */
package com.zaltanix.cdt.pages.mine.activity

import android.content.Intent
import android.widget.RelativeLayout
import android.widget.Toast

import com.zaltanix.cdt.R
import com.zaltanix.cdt.api.ApiService
import com.zaltanix.cdt.common.BaseActivity
import com.zaltanix.cdt.common.login.LoginManager
import com.zaltanix.cdt.model.BaseResponse
import com.zaltanix.cdt.pages.HomeActivity
import com.zaltanix.cdt.view.CustomDialog
import com.zaltanix.common.HttpClientFactory
import com.zaltanix.common.rxSchedulerHelper
import com.zaltanix.common.Type
import com.zaltanix.common.subscribers.ProgressSubscriber
import com.zaltanix.common.subscribers.SubscriberListener

class MoreActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_more
    }

    override fun initData() {
        findViewById<RelativeLayout>(R.id.layout_setting_contact_us).setOnClickListener {
            startActivity(Intent(this, ContactUsActivity::class.java))
        }

        findViewById<RelativeLayout>(R.id.layout_setting_logout).setOnClickListener {
            // A new dialog is built on each tap, so both buttons dismiss this instance themselves.
            var customDialog = CustomDialog(this)

            customDialog.setTitle(getString(R.string.logout_title))
                .setPositiveButton(R.string.confirm) {
                    customDialog.dismiss()
                    logout()
                }

            customDialog.setNegativeButton(R.string.ship_un_focus_cancel) {
                customDialog.dismiss()
            }
            customDialog.show()
        }
    }

    /**
     * Asks the server to log off "cdt". The home screen opens and the local login is cleared only
     * after the server answers code "0"; any other answer shows its message.
     */
    fun logout() {
        HttpClientFactory.get(ApiService::class.java, Type.NEW)
            .logoff("cdt")
            .compose(rxSchedulerHelper())
            .subscribe(
                ProgressSubscriber(
                    this,
                    object : SubscriberListener<BaseResponse> {
                        override fun onSuccess(model: BaseResponse) {
                            // The error code is compared as a string; any value other than "0"
                            // shows the server message and leaves the login untouched.
                            if (model.errorcode != "0") {
                                Toast.makeText(this@MoreActivity, model.errormsg, Toast.LENGTH_SHORT).show()
                                return
                            }
                            Toast.makeText(this@MoreActivity, "注销成功", Toast.LENGTH_SHORT).show()
                            val intent = Intent(this@MoreActivity, HomeActivity::class.java)

                            // No task flags are set, so HomeActivity opens on top of this activity
                            // rather than replacing the stack.
                            startActivity(intent)

                            // The local login is cleared after HomeActivity is started, and only
                            // on the success path above.
                            LoginManager.getInstance().logout()
                        }
                    }, false
                )
            )
    }
}
