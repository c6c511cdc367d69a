/*
 * Reports whether notifications are enabled for the app and opens a system settings page to change
 * that. It tries the app's notification settings first and, if that launch throws, reuses the same
 * intent for the app details page.
 */
package com.zaltanix.cdt.util

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.app.NotificationManagerCompat

/**
 * 检测系统推送开关状态
 */
object CheckPushStatusUtils {

    /**
     * 用于检测后台推送开关状态
     * NotificationManagerCompat 兼容包还引用在使用androidx 库的项目
     * NotificationManager 使用在没有使用androidx库的项目
     * 使用时注意需要导入的包名
     * @return notification manager is enable or not
     */
    fun checkPushSwitchStatus(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /**
     * 跳转到指定应用的通知设置页面，失败时跳转到应用详情页面
     */
    fun intentPushSetting(context: Context) {
        val intent = Intent()
        try {
            // Both the provider extra keys and the plain app_package/app_uid keys are set, so the
            // settings screen can find the app by either; the package name is also passed as the
            // channel ID.
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", "com.zaltanix.cdt")
            intent.putExtra("android.provider.extra.CHANNEL_ID", "com.zaltanix.cdt")
            intent.putExtra("app_package", "com.zaltanix.cdt")
            intent.putExtra("app_uid", context.applicationInfo.uid)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // Extras from the first attempt stay on the reused intent, and an exception from this
            // second launch is not caught.
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", "com.zaltanix.cdt", null)
            context.startActivity(intent)
        }
    }
}
