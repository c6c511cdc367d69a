/*
 * Ties the home map page to the other screens. initData loads map.html into the WebView, wires the
 * map buttons and menu entries, and then loads the account's history allowance and area groups.
 * onNewIntent repeats that load after a login change. A ship reaches the map through two chained
 * requests in showShip, first its base info and then its latest voyage. Those requests start from
 * search, fleet, messages, pushes or a tap on the map. resultBean keeps the last track so that
 * onResume and a map type change can draw it again, and historyMonths bounds both the track dialog
 * and the ship details screen.
 */
package com.zaltanix.cdt.pages

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Toast

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.gson.Gson
import com.zaltanix.cdt.R
import com.zaltanix.cdt.api.ApiService
import com.zaltanix.cdt.common.BaseActivity
import com.zaltanix.cdt.common.PopType
import com.zaltanix.cdt.common.login.LoginManager
import com.zaltanix.cdt.emnu.MapType
import com.zaltanix.cdt.listener.HistoryListDraw
import com.zaltanix.cdt.listener.MapTypeChange
import com.zaltanix.cdt.listener.OnPopCancelListener
import com.zaltanix.cdt.listener.OnWeatherCheck
import com.zaltanix.cdt.model.AreaGroupBean
import com.zaltanix.cdt.model.AuthResponse
import com.zaltanix.cdt.model.HistoryBean
import com.zaltanix.cdt.model.LatlngsBean
import com.zaltanix.cdt.model.NotifyInfo
import com.zaltanix.cdt.model.ShipBaseInfoResponse
import com.zaltanix.cdt.model.ShipDetailVoyageResponse
import com.zaltanix.cdt.model.ShipLayersBean
import com.zaltanix.cdt.pages.login.LoginActivity
import com.zaltanix.cdt.pages.main.MainWebViewClient
import com.zaltanix.cdt.pages.main.activity.SearchActivity
import com.zaltanix.cdt.pages.main.activity.ShipInfoActivity
import com.zaltanix.cdt.pages.menu.activity.AreaListActivity
import com.zaltanix.cdt.pages.menu.activity.NotificationActivity
import com.zaltanix.cdt.pages.menu.activity.ShipFilterActivity
import com.zaltanix.cdt.pages.menu.activity.ShipListActivity
import com.zaltanix.cdt.pages.menu.popwindow.HistoryTrailDialog
import com.zaltanix.cdt.pages.menu.popwindow.MapTypePop
import com.zaltanix.cdt.pages.menu.popwindow.ShipAisPop
import com.zaltanix.cdt.pages.menu.popwindow.WeatherPop
import com.zaltanix.cdt.pages.mine.activity.MineActivity
import com.zaltanix.cdt.util.CommonUtils
import com.zaltanix.cdt.util.PrefUtil
import com.zaltanix.common.HttpClientFactory
import com.zaltanix.common.Type
import com.zaltanix.common.rxSchedulerHelper
import com.zaltanix.common.subscribers.ProgressSubscriber
import com.zaltanix.common.subscribers.SubscriberListener

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The home map: a WebView with the map page, driven by MainWebViewClient. The page reports its
 * events through the JavaScript interface "Android"; the side menu opens the other screens, whose
 * results come back here.
 */
class HomeActivity : BaseActivity(), MapTypeChange, OnPopCancelListener, HistoryListDraw, OnWeatherCheck {

    /**
     * Request codes for the screens started for a result, which onActivityResult matches on. The
     * result codes those screens send back (1, 2, 4, 5, 6) choose the follow-up action.
     */
    companion object {
        private const val REQUEST_SEARCH = 2
        private const val REQUEST_FLEET = 4
        private const val REQUEST_MESSAGES = 1
        const val REQUEST_SHIP_INFO = 6
        private const val REQUEST_AREAS = 7

        /** The colour of a ship drawn on its own, outside the fleet. */
        private const val SINGLE_SHIP_COLOR = "1E88E5"
    }

    /**
     * Created in initData. Every map command goes through it, so it must not be used before
     * onCreate has run.
     */
    lateinit var mainWebViewClient: MainWebViewClient
    /**
     * These popups are created only when first shown, which is why dismissPops checks
     * isInitialized before it touches any of them.
     */
    lateinit var mapTypePopWindow: MapTypePop
    lateinit var weatherPop: WeatherPop
    lateinit var historyTrailDialog: HistoryTrailDialog

    /**
     * The last track drawn on the map.
     */
    var resultBean: List<HistoryBean> = ArrayList()

    /**
     * Months of history the account may see (authList "history"); ship details and the track
     * keep to it.
     */
    private var historyMonths = "1"
    /**
     * Name of the ship whose details screen was opened last. Result code 6 carries only an mmsi
     * and times, so this supplies the track title.
     */
    private var shownShipName = ""

    private lateinit var webView: WebView
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var mapTypeButton: View
    private lateinit var weatherButton: View

    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

    override fun initData() {
        drawerLayout = findViewById(R.id.drawer_layout)
        webView = findViewById(R.id.webView)
        // The map page runs script and calls back through the "Android" interface, so JavaScript
        // must be on.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        mainWebViewClient = MainWebViewClient(this, webView)
        webView.webViewClient = mainWebViewClient
        // Registered before loadUrl, so the page can reach the interface from its first load.
        webView.addJavascriptInterface(MapEvents(), "Android")
        webView.loadUrl("file:///android_asset/map.html")

        mapTypeButton = findViewById(R.id.btn_map_type)
        weatherButton = findViewById(R.id.btn_weather)
        mapTypeButton.setOnClickListener { showMapType() }
        weatherButton.setOnClickListener { showWeather() }
        findViewById<View>(R.id.btn_zoom_in).setOnClickListener { mainWebViewClient.zoomIn() }
        findViewById<View>(R.id.btn_zoom_out).setOnClickListener { mainWebViewClient.zoomOut() }
        findViewById<View>(R.id.btn_menu).setOnClickListener { drawerLayout.openDrawer(GravityCompat.START) }
        menuItem(R.id.menu_search) { openSearch() }
        menuItem(R.id.menu_fleet) {
            // The fleet needs an account. Without one, loggedIn opens the login screen and the
            // fleet screen is not started.
            if (loggedIn()) {
                startActivityForResult(Intent(this, ShipListActivity::class.java), REQUEST_FLEET)
            }
        }
        menuItem(R.id.menu_messages) {
            startActivityForResult(Intent(this, NotificationActivity::class.java), REQUEST_MESSAGES)
        }
        menuItem(R.id.menu_filter) { startActivity(Intent(this, ShipFilterActivity::class.java)) }
        menuItem(R.id.menu_areas) {
            startActivityForResult(Intent(this, AreaListActivity::class.java), REQUEST_AREAS)
        }
        menuItem(R.id.btn_mine) { startActivity(Intent(this, MineActivity::class.java)) }

        // The intent that created this screen may already ask for search or carry a push, so it
        // goes through the same handling as onNewIntent.
        loadAccountData()
        handleIntent(intent)
    }

    /**
     * Each menu entry first closes the drawer and the map type and weather popups. An open track
     * dialog is left alone, because dismissPops is called without withTrack.
     */
    private fun menuItem(id: Int, action: () -> Unit) {
        findViewById<View>(id).setOnClickListener {
            drawerLayout.closeDrawers()
            dismissPops()
            action()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen. The last-track step runs only while resultBean is
        // non-empty, and closing the track dialog empties it.
        GlobalScope.launch { resumeWorldShip() }
        if (resultBean.isNotEmpty()) {
            GlobalScope.launch { redrawLastTrack() }
        }
    }

    /**
     * Login, logout, the notification settings (TAG=search) and push messages (EXTRA_NOTIFY_INFO)
     * open Home again: the account's layers follow who is logged in now.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this new intent instead of the first one.
        setIntent(intent)
        // The account may have changed. With no account the ships layer is removed; otherwise the
        // fleet is fetched for the new account.
        if (LoginManager.getInstance().loginAccount == null) {
            mainWebViewClient.removeShipsLayer()
        } else {
            mainWebViewClient.getFleetList()
        }
        loadAccountData()
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        if (intent.getStringExtra("TAG") == "search") {
            openSearch()
        }
        val notifyInfo = intent.getStringExtra("EXTRA_NOTIFY_INFO")
        // isEmpty is also true for null, so the !! below cannot fail.
        if (!TextUtils.isEmpty(notifyInfo)) {
            showNotify(notifyInfo!!)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Whatever the result code, returning from the area list only reloads the area layer and
        // then stops.
        if (requestCode == REQUEST_AREAS) {
            mainWebViewClient.getAreaListInfo()
            return
        }
        if (requestCode == REQUEST_FLEET || requestCode == REQUEST_SHIP_INFO) {
            // The fleet may have changed there (groups, follows, hidden ships).
            mainWebViewClient.getFleetList()
        }
        // Every action below needs result data; without it, only the refreshes above happen.
        if (data == null) {
            return
        }
        // Result code 1 carries a message as JSON, 2 and 4 an mmsi to show, 5 asks for search, and
        // 6 an mmsi plus a time range for the track. If a needed extra is missing, the ?: return
        // ends the method.
        when (resultCode) {
            1 -> showNotify(data.getStringExtra("notifyInfo") ?: return)
            2, 4 -> showShip(data.getStringExtra("mmsi") ?: return)
            5 -> openSearch()
            6 -> showHistoryTrail(
                data.getStringExtra("mmsi") ?: return, shownShipName,
                data.getStringExtra("startTime"), data.getStringExtra("endTime")
            )
        }
    }

    /**
     * Returns false after opening the login screen, so callers simply stop. The user must start
     * the action again after logging in.
     */
    private fun loggedIn(): Boolean {
        if (LoginManager.getInstance().loginAccount == null) {
            startActivity(Intent(this, LoginActivity::class.java))
            return false
        }
        return true
    }

    private fun openSearch() {
        startActivityForResult(Intent(this, SearchActivity::class.java), REQUEST_SEARCH)
    }

    /**
     * The months of history this account may see, and its areas (CommonUtils.areaList).
     */
    private fun loadAccountData() {
        // The two requests are independent of each other. historyMonths keeps "1" until an
        // authList entry of type "history" arrives.
        val api = HttpClientFactory.get(ApiService::class.java, Type.NEW)
        api.authList().compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(this, SubscriberListener<AuthResponse> { response ->
                response.result?.firstOrNull { it.type == "history" }?.let { historyMonths = it.value }
            }, false))
        // areaList is replaced only when code is "0" and a result is present. It is cleared first,
        // so a repeated load from onNewIntent does not duplicate the groups.
        api.getAreaGroup(0, 1, 2).compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(this, SubscriberListener<AreaGroupBean> { response ->
                if (response.code == "0" && response.result != null) {
                    CommonUtils.areaList.clear()
                    CommonUtils.areaList.addAll(response.result)
                }
            }, false))
    }

    /**
     * A message or a push: an area message draws its area, a ship message selects the ship.
     */
    private fun showNotify(json: String) {
        // msgType 2 and 3 draw the message's area, after removing the area drawn for an earlier
        // message. Any other type selects the ship, but only when the content has an mmsi.
        val notifyInfo = Gson().fromJson(json, NotifyInfo::class.java)
        val content = notifyInfo.notifyContent ?: return
        if (notifyInfo.msgType == 2 || notifyInfo.msgType == 3) {
            mainWebViewClient.removeMsgIntentArea()
            mainWebViewClient.getAreaInfo(this, content.areaId)
        } else if (!TextUtils.isEmpty(content.mmsi)) {
            showShip(content.mmsi)
        }
    }

    /**
     * Draws the ship, selects and centres it, and shows its data and latest AIS report, from which
     * its details and its track open.
     */
    private fun showShip(mmsi: String) {
        val api = HttpClientFactory.get(ApiService::class.java, Type.NEW)
        // The voyage request starts only after the base info succeeds. On failure the server
        // message is shown and nothing is drawn.
        api.getShipBaseInfo(mmsi).compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(this, SubscriberListener<ShipBaseInfoResponse> { base ->
                val baseInfo = base.result
                if (base.code != "0" || baseInfo == null) {
                    Toast.makeText(this, base.message, Toast.LENGTH_LONG).show()
                    return@SubscriberListener
                }
                api.shipDetailVoyage(mmsi).compose(rxSchedulerHelper())
                    .subscribe(ProgressSubscriber(this, SubscriberListener<ShipDetailVoyageResponse> { detail ->
                        val ais = detail.result?.ais ?: return@SubscriberListener
                        // An empty name falls back to the mmsi, so the ship is labelled with its
                        // digits.
                        val name = if (TextUtils.isEmpty(baseInfo.name)) mmsi else baseInfo.name
                        // The previous selection is cleared before drawing, so only one ship is
                        // marked at a time.
                        mainWebViewClient.removeShipSelect()
                        // A missing heading, speed or course becomes empty text, so the layer
                        // always gets every field.
                        mainWebViewClient.addShipLayer(
                            ShipLayersBean(
                                LatlngsBean(ais.lat, ais.lon), SINGLE_SHIP_COLOR, "1", ais.heading ?: "",
                                mmsi, ais.speed ?: "", ais.course ?: "", name
                            )
                        )
                        mainWebViewClient.addShipSelect(ais.lat.toString(), ais.lon.toString(), mmsi)
                        // Centres the map on the same position as the selection.
                        mainWebViewClient.setView(ais.lat.toString(), ais.lon.toString())
                        showAisPop(mmsi, name, baseInfo, ais)
                    }))
            }))
    }

    private fun showAisPop(
        mmsi: String, name: String, baseInfo: ShipBaseInfoResponse.ShipBaseInfo,
        ais: ShipDetailVoyageResponse.Detail.AisBean
    ) {
        // Both buttons close the popup first. Details records the name for a later result code 6
        // and passes historyMonths as "isAuth"; track passes no times.
        val pop = ShipAisPop(this, baseInfo, ais)
        // ?. skips a button that this popup's layout does not contain.
        pop.findViewById<View>(R.id.ais_details)?.setOnClickListener {
            pop.dismiss()
            shownShipName = name
            val intent = Intent(this, ShipInfoActivity::class.java)
            intent.putExtra("mmsi", mmsi)
            intent.putExtra("shipName", name)
            intent.putExtra("isAuth", historyMonths)
            startActivityForResult(intent, REQUEST_SHIP_INFO)
        }
        pop.findViewById<View>(R.id.ais_track)?.setOnClickListener {
            pop.dismiss()
            showHistoryTrail(mmsi, name, null, null)
        }
        pop.show()
    }

    /**
     * The track of a ship over a time range (Unix seconds; none means the last 7 days); it needs
     * an account.
     */
    private fun showHistoryTrail(mmsi: String, name: String, start: String?, end: String?) {
        // Checked before anything is closed, so without an account the open popups and any track
        // stay as they are.
        if (!loggedIn()) {
            return
        }
        // Closes any earlier track dialog first; its dismiss listener clears the old track before
        // the new dialog is built.
        dismissPops(true)
        historyTrailDialog = HistoryTrailDialog(
            start, end, historyMonths.toInt(), this, name, mmsi, this, supportFragmentManager, drawerLayout
        )
        // Closing the dialog removes the track from the map and empties resultBean, so onResume
        // and map type changes stop redrawing it.
        historyTrailDialog.setOnDismissListener {
            mainWebViewClient.removeHistory()
            resultBean = ArrayList()
        }
        historyTrailDialog.showAtLocation(drawerLayout, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Closes the map type and weather popups, and, with the track too, the track (which removes
     * it from the map).
     */
    private fun dismissPops(withTrack: Boolean = false) {
        // isInitialized is needed because reading a lateinit property before its first assignment
        // throws.
        if (this::mapTypePopWindow.isInitialized) mapTypePopWindow.dismiss()
        if (this::weatherPop.isInitialized) weatherPop.dismiss()
        if (withTrack && this::historyTrailDialog.isInitialized) historyTrailDialog.dismiss()
    }

    private fun showMapType() {
        dismissPops()
        // The stored ordinal picks the current type, with 0 (MAP) as the default; a stored 2, for
        // example, opens with NAUTICAL.
        val mapType = MapType.values()[PrefUtil.getInt(this, "map_type", 0)]
        mapTypePopWindow = MapTypePop(this, this, mapType, this)
        mapTypePopWindow.showAtLocation(webView, Gravity.BOTTOM, 0, 0)
        // Stays selected until onCancel with PopType.MAPTYPE clears it.
        mapTypeButton.isSelected = true
    }

    private fun showWeather() {
        dismissPops()
        weatherPop = WeatherPop(this, this, this)
        weatherPop.showAtLocation(webView, Gravity.BOTTOM, 0, 0)
        weatherButton.isSelected = true
    }

    private fun changeMapType(mapType: MapType) {
        // The same ordinal is stored and sent to the page, so MapType must keep the order MAP,
        // HYBRID, NAUTICAL.
        PrefUtil.setInt(this, "map_type", mapType.ordinal)
        mainWebViewClient.updateMapType(mapType.ordinal)
        // A track drawn before the switch is drawn again on the new base map.
        if (resultBean.isNotEmpty()) {
            GlobalScope.launch { redrawLastTrack() }
        }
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

    /**
     * When isCheck is true, the chosen layers are shown for checkTime; otherwise the same layers
     * are removed.
     */
    override fun weatherCheck(array: ArrayList<String>, isCheck: Boolean, checkTime: Long) {
        if (isCheck) {
            mainWebViewClient.getTime(checkTime, array)
        } else {
            mainWebViewClient.removeWeatherFunc(array)
        }
    }

    override fun onCancel(popType: Int) {
        if (popType == PopType.MAPTYPE) {
            mapTypeButton.isSelected = false
        } else if (popType == PopType.WEATHERPOP) {
            weatherButton.isSelected = false
        }
    }

    /**
     * Keeps the list so the track can be redrawn later, then draws it.
     */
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
            // Each move asks the page for its bounds. The answer arrives in getBounds below, which
            // saves it as "bounds".
            runOnUiThread { mainWebViewClient.getBounds() }
        }

        @JavascriptInterface
        fun getBounds(bounds: String) {
            runOnUiThread { PrefUtil.setString(this@HomeActivity, "bounds", bounds) }
        }

        @JavascriptInterface
        fun mapClick(latLng: String) {
            // A tap on the map closes every popup, the track included, and clears the ship
            // selection.
            runOnUiThread {
                dismissPops(true)
                mainWebViewClient.removeShipSelect()
            }
        }

        /**
         * A fleet ship, or the ship drawn alone, was tapped.
         */
        @JavascriptInterface
        fun shipClick(ship: String) {
            // The JSON is parsed on the page's thread and only the mmsi is kept; showShip fetches
            // everything else again.
            val mmsi = Gson().fromJson(ship, ShipLayersBean::class.java).mmsi
            runOnUiThread {
                dismissPops(true)
                showShip(mmsi)
            }
        }
    }
}
