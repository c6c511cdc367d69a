/*
 * Shows a dialog whose WebView renders a line chart from a bundled HTML asset, using four
 * pre-serialized data strings passed to the constructor. Construction inflates the layout,
 * configures and loads the WebView, and wires the close icon. show() then centers the window at
 * full width over a transparent background. When the page finishes loading, the four strings and a
 * JSON array of three localized legend labels are escaped and passed to the page's setLineChatData
 * function.
 */
package com.zaltanix.cdt.pages.menu.popwindow

import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import com.google.gson.Gson
import com.zaltanix.cdt.R

/**
 * 航程分析
 */
class VoyageAnalysisPop(
    val activity: Activity,
    val xList: String,
    val speedList: String,
    val draftList: String,
    val averageSpeedList: String
) : Dialog(activity, R.style.MyDialog) {

    /**
     * Assigned in init from the layout before initWebView runs, which is why it can be non-null
     * without lateinit.
     */
    var webView: WebView

    init {
        setContentView(R.layout.pop_voyage_analysis)
        webView = findViewById(R.id.webView)
        initWebView()
        findViewById<ImageView>(R.id.voyageClose).setOnClickListener {
            dismiss()
        }
    }


    override fun show() {
        super.show()
        // Window attributes are adjusted after super.show(), so the centered full-width size is
        // set each time the dialog is shown.
        val lp = window!!.attributes
        lp.gravity = Gravity.CENTER
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = lp
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private fun escapeJs(value: String): String =
        value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")

    private fun initWebView() {
        webView.webViewClient = WebViewClient()
        val webSettings = webView.settings
        //打开JavaScript支持
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        //设置 js 可以直接打开窗口，如 window.open()
        webSettings.javaScriptCanOpenWindowsAutomatically = true

        webView.setScrollContainer(false)
        //关闭垂直滚动条
        webView.isVerticalScrollBarEnabled = false
        //关闭水平滚动条
        webView.isHorizontalScrollBarEnabled = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        webView.loadUrl("file:///android_asset/navigationDistribution.html")

        // This client replaces the plain one set at the top, adding the data push once the asset
        // has loaded.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Legend order is average speed, speed, draft, while the data arguments arrive as
                // x, speed, draft, average speed.
                val legend = arrayListOf(
                    activity.getString(R.string.average_speed), activity.getString(R.string.voyage_speed),
                    activity.getString(R.string.ship_info_voyage_dranght)
                )
                val json = Gson().toJson(legend)
                // Every argument sits inside single quotes, so all five go through escapeJs to
                // keep quotes or line breaks in the data from ending the literal; the callback
                // ignores the return value.
                webView.evaluateJavascript(
                    "javascript:setLineChatData('${escapeJs(xList)}','${escapeJs(speedList)}','${escapeJs(draftList)}','${escapeJs(averageSpeedList)}','${escapeJs(json)}')",
                    ValueCallback {

                    })

            }
        }
    }


}
