/*
 * Starts the app's third-party services in order: push, WeChat registration, crash reporting, then
 * the xUtils networking layer. Nothing starts until the user has accepted the agreement, and only
 * the main process starts them; shouldInit decides which process that is by matching the current
 * pid to a running process named after the package.
 */
package com.zaltanix.cdt.util

import android.app.ActivityManager
import android.content.Context
import android.os.Process

import com.zaltanix.cdt.common.MainApplication
import com.zaltanix.cdt.common.login.LoginManager
import com.zaltanix.cdt.push.PushManager
import com.tencent.bugly.crashreport.CrashReport

import org.xutils.x
import javax.net.ssl.HttpsURLConnection

object CommonSDKInit {

    fun initSdk(context: Context) {
        //需要用户同意协议后才进行初始化
        val AGREE_AGREEMENT = PrefUtil.getBoolean(MainApplication.getAppContext(),
            "AGREE_AGREEMENT",
            false)
        // The stored flag defaults to false when it was never written, so nothing starts until
        // this is called again after the user agrees.
        if (AGREE_AGREEMENT && shouldInit(context)) {
            //jpush
            PushManager.getInstance().init()

            //微信注册
            LoginManager.getInstance().registerToWx()

            //bugly 崩溃上报
            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false)

            //联网初始化
            x.Ext.init(MainApplication.getApp())
            x.Ext.setDefaultHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
            //打开日志为true，发版时改为false
            x.Ext.setDebug(true)
        }
    }

    /**
     * 仅在主进程中初始化
     */
    private fun shouldInit(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = activityManager.runningAppProcesses
        val myPid = Process.myPid()
        val packageName = context.packageName
        for (processInfo in runningAppProcesses) {
            // Only the process whose name exactly equals the package name passes; a secondary
            // process finds its pid but fails the name check, and the loop then returns false.
            if (processInfo.pid == myPid && packageName == processInfo.processName) {
                return true
            }
        }
        return false
    }

}
