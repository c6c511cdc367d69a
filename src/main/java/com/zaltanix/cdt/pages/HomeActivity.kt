package com.zaltanix.cdt.pages

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.zaltanix.cdt.R
import com.zaltanix.cdt.common.BaseActivity
import com.zaltanix.cdt.common.PopType
import com.zaltanix.cdt.common.login.LoginManager
import com.zaltanix.cdt.emnu.MapType
import com.zaltanix.cdt.listener.HistoryListDraw
import com.zaltanix.cdt.listener.MapTypeChange
import com.zaltanix.cdt.listener.OnPopCancelListener
import com.zaltanix.cdt.model.HistoryBean
import com.zaltanix.cdt.pages.main.MainWebViewClient
import com.zaltanix.cdt.pages.menu.popwindow.MapTypePop
import com.zaltanix.cdt.pages.mine.activity.MineActivity
import com.zaltanix.cdt.util.PrefUtil

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The home map: a WebView with the map page, driven by MainWebViewClient. The page reports its
 * events through the JavaScript interface "Android".
 */
class HomeActivity : BaseActivity(), MapTypeChange, OnPopCancelListener, HistoryListDraw {

    lateinit var mainWebViewClient: MainWebViewClient
    lateinit var mapTypePopWindow: MapTypePop

    /**
     * The last track drawn on the map.
     */
    var resultBean: List<HistoryBean> = ArrayList()

    private lateinit var webView: WebView
    private lateinit var mapTypeButton: View

    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

    override fun initData() {
        webView = findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        mainWebViewClient = MainWebViewClient(this, webView)
        webView.webViewClient = mainWebViewClient
        webView.addJavascriptInterface(MapEvents(), "Android")
        webView.loadUrl("file:///android_asset/map.html")

        mapTypeButton = findViewById(R.id.btn_map_type)
        mapTypeButton.setOnClickListener { showMapType() }
        findViewById<View>(R.id.btn_zoom_in).setOnClickListener { mainWebViewClient.zoomIn() }
        findViewById<View>(R.id.btn_zoom_out).setOnClickListener { mainWebViewClient.zoomOut() }
        findViewById<View>(R.id.btn_mine).setOnClickListener {
            startActivity(Intent(this, MineActivity::class.java))
        }
    }

    /**
     * Login, logout and the other screens that open Home again come back here: the fleet follows
     * who is logged in now.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (LoginManager.getInstance().loginAccount == null) {
            mainWebViewClient.removeShipsLayer()
        } else {
            mainWebViewClient.getFleetList()
        }
    }

    override fun onResume() {
        super.onResume()
        GlobalScope.launch { resumeWorldShip() }
    }

    private fun showMapType() {
        val mapType = MapType.values()[PrefUtil.getInt(this, "map_type", 0)]
        mapTypePopWindow = MapTypePop(this, this, mapType, this)
        mapTypePopWindow.showAtLocation(webView, Gravity.BOTTOM, 0, 0)
        mapTypeButton.isSelected = true
    }

    private fun changeMapType(mapType: MapType) {
        PrefUtil.setInt(this, "map_type", mapType.ordinal)
        mainWebViewClient.updateMapType(mapType.ordinal)
    }

    override fun checkMap() {
        changeMapType(MapType.MAP)
    }

    override fun checkHybrid() {
        changeMapType(MapType.HYBRID)
    }

    override fun checkNautical() {
        changeMapType(MapType.NAUTICAL)
    }

    override fun onCancel(position: Int) {
        if (position == PopType.MAPTYPE) {
            mapTypeButton.isSelected = false
        }
    }

    override fun historyList(historyListBeans: List<HistoryBean>) {
        resultBean = historyListBeans
        mainWebViewClient.historyList(historyListBeans)
    }

    /**
     * Called by the map page on its own thread; the work goes back to the main thread.
     */
    inner class MapEvents {

        @JavascriptInterface
        fun moveEnd(bounds: String) {
            runOnUiThread { mainWebViewClient.getBounds() }
        }

        @JavascriptInterface
        fun getBounds(bounds: String) {
            runOnUiThread { PrefUtil.setString(this@HomeActivity, "bounds", bounds) }
        }
    }
}
