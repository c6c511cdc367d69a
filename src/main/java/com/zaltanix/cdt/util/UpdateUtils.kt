/*
 * Asks the server whether a newer app version exists and, if one is returned, shows an update
 * dialog whose confirm button starts UpdateService with the download URL. getVersion builds a
 * pipe-separated query and sends it through ApiService with a progress subscriber. On success it
 * tells the UpdateListener which case applies before the dialog is shown. A forced update leaves
 * the user no way to close the dialog except by updating.
 */
package com.zaltanix.cdt.util

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.zaltanix.cdt.R
import com.zaltanix.cdt.api.ApiService
import com.zaltanix.cdt.listener.UpdateListener
import com.zaltanix.cdt.model.UpdateInfo
import com.zaltanix.cdt.model.VersionResponse
import com.zaltanix.cdt.view.CustomDialog
import com.zaltanix.common.HttpClientFactory
import com.zaltanix.common.Type
import com.zaltanix.common.rxSchedulerHelper
import com.zaltanix.common.subscribers.ProgressSubscriber
import com.zaltanix.common.subscribers.SubscriberListener

object UpdateUtils {

    fun getVersion(context:Context, updateListener: UpdateListener, showToast: Boolean) {
        // The literal release does not contain google, so type is always 2 here.
        val type = if ("release".contains("google")) 3 else 2
        // Query format is version|platform|type|language, for example 2.2.6|<platform>|2|<lang>.
        val query = "2.2.6" + "|" + SysUtil.getPlatformType() + "|" + type +
                "|" + SysUtil.getLang(context.applicationContext)
        HttpClientFactory.get(ApiService::class.java, Type.OLD).getVersion(query)
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(
                context,
                object : SubscriberListener<VersionResponse> {
                    override fun onSuccess(response: VersionResponse) {
                        // Only a response whose errorcode equals the empty string is handled; any
                        // other errorcode, including null, calls neither listener method and shows
                        // nothing.
                        if (TextUtils.equals(response.errorcode, "")) {
                            if (response.result == null) {
                                updateListener.noneNewVersion()
                                if(showToast){
                                    ToastUtil.show(context, R.string.apk_update_no_new, Toast.LENGTH_SHORT)
                                }
                            } else {
                                updateListener.newVersion()
                                showUpdateDialog(context,response.result)
                            }
                        }
                    }
                }
            ))
    }



    private fun showUpdateDialog(context: Context, updateInfo: UpdateInfo?) {
        if (updateInfo == null) {
            return
        }
        val dialog = CustomDialog(context)
        dialog.setTitle(context.getString(R.string.apk_update_title_default))
            .setMessage(
                if (TextUtils.isEmpty(updateInfo.cont)) context.getString(
                    R.string.apk_update_message_default
                ) else updateInfo.cont
            )
            .setPositiveButton(R.string.apk_update_update, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(context, UpdateService::class.java)
                    intent.putExtra("downloadUrl", updateInfo.apkUrl)
                    context.startService(intent)
                    dialog.dismiss()
                }
            })
        // Cancelling by back press or outside touch runs this empty listener, so it does nothing
        // beyond closing the dialog.
        dialog.setOnCancelListener(DialogInterface.OnCancelListener { })
        // A forced update cannot be cancelled and gets no later button, so the update button is
        // the only way to close the dialog.
        if (updateInfo.isForceUpdate) {
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
        } else {
            dialog.setNegativeButton(R.string.apk_update_later, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                }
            })
        }
        dialog.show()
    }
}
