/*
 * Drives a JavaScript map page in a WebView by building JSON with Gson and passing it to functions
 * on the page's Ls object through javascript: URLs. Once the page finishes loading, initMap runs a
 * fixed sequence that sets the map style, registers events and layers, and restores the view.
 * Fleet ships, a single extra ship, areas, voyage history and weather layers are fetched from the
 * API, local database or a weather server, then drawn or removed by group id. Two mmsi lists and
 * the selected mmsi record what is on the map, so later removals can name the same ids.
 */
package com.zaltanix.cdt.pages.main

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zaltanix.cdt.api.ApiService
import com.zaltanix.cdt.common.MainApplication
import com.zaltanix.cdt.common.login.LoginManager
import com.zaltanix.cdt.db.DBHelper
import com.zaltanix.cdt.model.AreaCoordinatesInfo
import com.zaltanix.cdt.model.AreaPolygonCoordinatesInfo
import com.zaltanix.cdt.model.Bounds
import com.zaltanix.cdt.model.DrawAreaInfoBean
import com.zaltanix.cdt.model.DrawShip
import com.zaltanix.cdt.model.FleetListBean
import com.zaltanix.cdt.model.FuncBean
import com.zaltanix.cdt.model.HistoryBean
import com.zaltanix.cdt.model.LatlngsBean
import com.zaltanix.cdt.model.LayerBean
import com.zaltanix.cdt.model.MovingBean
import com.zaltanix.cdt.model.PolygonBean
import com.zaltanix.cdt.model.PolygonLayersBean
import com.zaltanix.cdt.model.RemoveAreaBean
import com.zaltanix.cdt.model.ShipHideBean
import com.zaltanix.cdt.model.ShipLayersBean
import com.zaltanix.cdt.model.VoyageBean
import com.zaltanix.cdt.model.VoyageLayerBean
import com.zaltanix.cdt.model.WeatherOption
import com.zaltanix.cdt.util.CommonUtils
import com.zaltanix.cdt.util.IOUtils
import com.zaltanix.cdt.util.LogUtil
import com.zaltanix.cdt.util.PrefUtil
import com.zaltanix.cdt.util.SysUtil
import com.zaltanix.common.HttpClientFactory
import com.zaltanix.common.rxSchedulerHelper
import com.zaltanix.common.Type
import com.zaltanix.common.subscribers.ProgressSubscriber
import com.zaltanix.common.subscribers.SubscriberListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import java.io.DataInputStream
import java.io.InputStream

class MainWebViewClient(var context: Context, var webView: WebView) : WebViewClient() {
    private val tag = "MainWebViewClient"

    /**
     * Mmsi values now drawn in the "myFleetList" layer group; removeShipsLayer sends this list to
     * removeLayer and then replaces it with an empty one.
     */
    private var shipListMmsiData = mutableListOf<String>()
    /**
     * Mmsi values drawn in the separate "myFleet" group by addShipLayer; the add and remove
     * methods check it so that a ship is not drawn there twice or in both groups.
     */
    private var nowCheckMmsi = mutableListOf<String>()

    /**
     * Map setup waits for this callback so the Ls calls in initMap run against the loaded page.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        initMap()
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)

    }

    val gson = Gson()

    //地图初始化
    private fun initMap() {
        // Ls.initMap runs first; every later call in this method works on the map it creates.
        webView.loadUrl("javascript:Ls.initMap()")
        setMapType(PrefUtil.getInt(context, "map_type", 0))
        addTyphoonFunc()
        onMapClickEvent()
        onMoveStartEvent()
        onMoveEndEvent()
        getMapBottomLatLng()
        // A saved "bounds" JSON string restores the last extent and only adds the user icon;
        // without one, the view centres on the device location. If neither exists, the view is
        // left unchanged.
        val boundsStr = PrefUtil.getString(context, "bounds", "")
        if (boundsStr != null && boundsStr.isNotEmpty()) {
            val boundsBack = gson.fromJson(boundsStr, Bounds::class.java)
            setBounds(boundsBack)
            setViewLocationIcon()
        } else {
            setViewLocation()
        }
        getFleetList()
        addWorldShipFunc()
    }

    private fun onMoveStartEvent() {
        webView.loadUrl("javascript:Ls.onEvent('moveStart')")
    }

    private fun onMoveEndEvent() {
        webView.loadUrl("javascript:Ls.onEvent('moveEnd')")
    }

    /**
     * 地图单击事件
     */
    private fun onMapClickEvent() {
        webView.loadUrl("javascript:Ls.onEvent('mapClick')")
    }

    /**
     * 回调
     */
    private fun getMapBottomLatLng() {
        // The page receives a one-element array with the event name and an empty second field,
        // sent as the payload of the 'moveing' event.
        val event = MovingBean("getMapBottomLatlng", "")
        val movingBean = ArrayList<MovingBean>()
        movingBean.add(event)
        val sendMovingData = gson.toJson(movingBean)
        webView.loadUrl("javascript:Ls.onEvent('moveing',$sendMovingData)")
    }
    /*     --------------------------------地图相关  -------------------------------------    */

    fun updateMapType(position: Int) {
        // After the style changes, the fleet, typhoon, user icon and world ship layers are
        // requested again.
        webView.loadUrl("javascript:Ls.setMapType($position)")
        getFleetList()
        // 加载台风数据
        addTyphoonFunc()
        setViewLocationIcon()
        addWorldShipFunc()
    }

    /**
     * 设置地图样式
     */
    private fun setMapType(position: Int) {
        webView.loadUrl("javascript:Ls.setMapType($position)")
    }

    fun setZoom(zoom: Int) {
        Log.d(tag, "setZoom")
        webView.loadUrl("javascript:Ls.setZoom($zoom)")
    }

    fun getView() {
        webView.loadUrl("javascript:Ls.getView()")
    }

    fun zoomOut() {
        Log.d(tag, "zoomOut")
        webView.loadUrl("javascript:Ls.zoomOut()")
    }

    fun zoomIn() {
        webView.loadUrl("javascript:Ls.zoomIn()")
    }

    fun setViewLocation() {
        // Nothing happens when no location is available. Otherwise the map centres on it, the user
        // marker is placed, and the bounds are set to a box of plus or minus 4 around the point.
        val location = SysUtil.getLocation(MainApplication.getAppContext())
        if (location != null) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("lat", location.latitude)
            jsonObject.addProperty("lon", location.longitude)
            val latlngData = jsonObject.toString()
            webView.loadUrl("javascript:Ls.setView($latlngData)")
            positionUser(location.latitude, location.longitude)
            setBounds(location.latitude, location.longitude)
        }
    }

    fun setView(lat: String, lon: String) {
        // lat and lon are added as JSON strings here, whereas setViewLocation adds them as
        // numbers.
        val jsonObject = JsonObject()
        jsonObject.addProperty("lat", lat)
        jsonObject.addProperty("lon", lon)
        val latlngData = jsonObject.toString()
        webView.loadUrl("javascript:Ls.setView($latlngData)")
    }

    private fun setViewLocationIcon() {
        val location = SysUtil.getLocation(MainApplication.getAppContext())
        if (location != null) {
            positionUser(location.latitude, location.longitude)
        }
    }

    /*     --------------------------------图层  -------------------------------------    */
    //加载舰队船图层
    private fun addShipsLayer(groups: MutableList<FleetListBean.ResultBeanX>, userId: String) {
        // Ships that this user has stored with isOpen false are left out of the layer.
        val list = DBHelper.getDbManager().selector(ShipHideBean::class.java).where("userId", "=", userId).findAll()
        val hideMmsi = mutableListOf<String>()
        list?.forEach {
            if (!it.isOpen) {
                hideMmsi.add(it.mmsi)
            }
        }

        // The previous fleet layer is removed first, so each call leaves exactly one fresh copy on
        // the map.
        removeShipsLayer()
        val listLayer = ArrayList<LayerBean>()
        val ships: ArrayList<ShipLayersBean> = ArrayList()
        for (group in groups) {
            val fleetList = group.result
            for (data in fleetList) {
                // If the selected mmsi is still set and appears in the new data, the single-ship
                // "myFleet" layer is cleared before the fleet layer adds the same ship.
                if (data.mmsi == checkMmsi) {
                    removeShipLayer()
                }
                if (!hideMmsi.contains(data.mmsi)) {
                    // A missing ship_status defaults to "1". Missing heading, speed, course and
                    // name become empty strings.
                    val shipStatus = data.ship_status ?: "1"
                    val mmsi = data.mmsi
                    shipListMmsiData.add(mmsi)
                    // Stored integer positions are scaled by 1/600000 before drawing. For example,
                    // lat 18,000,000 becomes 30.0.
                    val latlngs = LatlngsBean(data.lat * 1.0 / 600000, data.lon * 1.0 / 600000)
                    val heading = if (data.heading.isNullOrEmpty()) "" else data.heading
                    val speed = if (data.speed.isNullOrEmpty()) "" else data.speed
                    val course = if (data.course.isNullOrEmpty()) "" else data.course
                    val shipName = if (data.shipename.isNullOrEmpty()) "" else data.shipename
                    ships.add(ShipLayersBean(latlngs, group.g_color, shipStatus, heading, mmsi, speed, course, shipName))
                }
            }
        }

        // All visible ships of every group go into a single layer, "myFleetList0", and each ship
        // keeps the colour of its group.
        listLayer.add(LayerBean("myFleetList0", "drawShip", ships))
        val json = gson.toJson(DrawShip(listLayer, "myFleetList"))
        webView.loadUrl("javascript:Ls.addLayer($json)")
    }

    fun removeShipsLayer() {
        if (shipListMmsiData.size > 0) {
            val remove = RemoveAreaBean("myFleetList", shipListMmsiData)
            val rJson = gson.toJson(remove)
            // The selection marker is cleared when the selected ship belongs to the group being
            // removed.
            if (shipListMmsiData.contains(checkMmsi)) {
                removeShipSelect()
            }
            webView.loadUrl("javascript:Ls.removeLayer($rJson)")
            shipListMmsiData = mutableListOf()
        }
    }

    fun removeShipLayer() {
        // The whole "myFleet" id list is removed in one call and then reset.
        if (nowCheckMmsi.size > 0) {
            val remove = RemoveAreaBean("myFleet", nowCheckMmsi)
            val rJson = gson.toJson(remove)
            webView.loadUrl("javascript:Ls.removeLayer($rJson)")
            nowCheckMmsi = mutableListOf()
        }
    }

    fun addShipLayer(shipLayersBean: ShipLayersBean) {
        // The ship is added only when neither list already holds its mmsi. Because of this,
        // calling it again for the same ship does nothing.
        if (!shipListMmsiData.contains(shipLayersBean.mmsi) && !nowCheckMmsi.contains(shipLayersBean.mmsi)) {
            val listLayer = ArrayList<LayerBean>()
            val ships: ArrayList<ShipLayersBean> = ArrayList()

            nowCheckMmsi.add(shipLayersBean.mmsi)

            ships.add(shipLayersBean)

            listLayer.add(LayerBean("myFleet0", "drawShip", ships))
            val json = gson.toJson(DrawShip(listLayer, "myFleet"))
            webView.loadUrl("javascript:Ls.addLayer($json)")
        }
    }

    /**
     * Both groups are checked. A match in the fleet group removes that layer, and getFleetList
     * then rebuilds it from the server.
     */
    fun removeShipLayer(shipLayersBean: ShipLayersBean) {
        if (nowCheckMmsi.contains(shipLayersBean.mmsi)) {
            val remove = RemoveAreaBean("myFleet", nowCheckMmsi)
            val rJson = gson.toJson(remove)
            webView.loadUrl("javascript:Ls.removeLayer($rJson)")
            nowCheckMmsi = mutableListOf()
        }

        if (shipListMmsiData.contains(shipLayersBean.mmsi)) {
            val remove = RemoveAreaBean("myFleetList", shipListMmsiData)
            val rJson = gson.toJson(remove)
            webView.loadUrl("javascript:Ls.removeLayer($rJson)")
            getFleetList()
        }
    }

    //台风
    private fun addTyphoonFunc() {
        // A fixed one-entry function list that asks the page to enable its typhoon function.
        val typhoonJson: String =
            "[{\n" +
                    "  \"name\": \"Typhoon\"\n" +
                    "}]"

        webView.loadUrl("javascript:Ls.addFunc($typhoonJson)")
    }

    fun addWorldShipFunc() {
        val list = ArrayList<FuncBean>()
        val funcBean1 = FuncBean("WorldShip", CommonUtils.getWorldShipBean())
        // When the world ship settings have no ship types or no statuses, the map click event is
        // registered again before the function is added.
        if (CommonUtils.getWorldShipBean().shipType.size == 0 || CommonUtils.getWorldShipBean().status.size == 0) {
            onMapClickEvent()
        }

        list.add(funcBean1)
        webView.loadUrl("javascript:Ls.addFunc(${gson.toJson(list)})")
    }

    /**
     * Each preference entry is sent as its own addFunc call with a one-element list, and every
     * entry gets the same option string.
     */
    private fun addWeatherFunc(preference: ArrayList<String>, option: String) {
        Log.d(tag, "addWeatherFunc")
        for (item in preference) {
            val funcBean = FuncBean("Weather", WeatherOption(item, option))
            val list = ArrayList<FuncBean>()
            list.add(funcBean)
            val weatherJson = gson.toJson(list)
            webView.loadUrl("javascript:Ls.addFunc($weatherJson)")
        }

    }

    fun addShipSelect(lat: String, lon: String, mmsi: String) {
        Log.d(tag, "addShipSelect")
        // The mmsi is remembered so that removeShipSelect and the fleet methods can find the
        // marker later.
        checkMmsi = mmsi
        webView.loadUrl("javascript:Ls.addShipSelect({\"mmsi\":\"$mmsi\",\"latlng\":{\"lon\":$lon,\"lat\":$lat}})")
    }

    //移除选中船舶标记
    var checkMmsi = ""
    fun removeShipSelect() {
        // Does nothing when no ship is selected. After removal, checkMmsi is reset to empty.
        if (TextUtils.isEmpty(checkMmsi)) return

        webView.loadUrl("javascript:Ls.removeShipSelect($checkMmsi)")
        checkMmsi = ""
    }

    fun removeWeatherFunc(array: ArrayList<String>) {
        // The names are sent as a JSON string array, so several weather functions can be removed
        // in one call.
        webView.loadUrl("javascript:Ls.removeFunc(${gson.toJson(array.toTypedArray())})")
    }

    fun getTime(checkTime: Long, array: ArrayList<String>) {
        Log.d(tag, "getTime")
        // Runs on a background coroutine because the HTTP call blocks, and switches back to the
        // main thread before touching the WebView.
        GlobalScope.launch {
            // Only the first entry picks the file. Its timestamp then applies to every entry
            // passed on to addWeatherFunc.
            var lastUrl = when (array[0]) {
                "wind" -> "wind"
                "pressure" -> "pressure"
                "ocean" -> "ocean_current"
                "wave" -> "Animate"
                "visibility" -> "vis"
                else -> ""
            }
            lastUrl = "/$lastUrl/file_000.txt"
            // The base address comes from the "cdt.weather" system property, with the literal used
            // when the property is not set.
            val url =
                System.getProperty("cdt.weather", "https://weather-data.example/current") + lastUrl

            val client = OkHttpClient()
            val request: Request = Request.Builder().url(url).build()
            var stream: InputStream? = null
            try {

                val response: Response = client.newCall(request).execute()
                stream = response.body()!!.byteStream()
                // The first 10 bytes of the file are read as text and parsed as a Long timestamp.
                val buffer = ByteArray(10)
                DataInputStream(stream).readFully(buffer)
                val time = String(buffer)

                // The age in whole hours, minus one. For example, checkTime 36,000,000 ms and file
                // time 0 give 36,000 s, which is 10 hours, so the result is 9.
                var nowTime = ((checkTime / 1000 - time.toLong()) / 3600 - 1).toString()

                // The value is left-padded to three characters, so 9 becomes "009" and 42 becomes
                // "042".
                when (nowTime.length) {
                    1 -> nowTime = "00$nowTime"
                    2 -> nowTime = "0$nowTime"
                }

                withContext(Dispatchers.Main) {
                    addWeatherFunc(array, nowTime)
                }

            } catch (e: Exception) {
                LogUtil.e(e.message, e)
            } finally {
                // The stream is closed whether the read succeeded or failed.
                IOUtils.closeQuietly(stream)
            }
        }

    }

    fun getAreaListInfo() {

        // One request is made per area. Existing layers for the area are always removed first, and
        // they are redrawn only if the area is checked, so repeated calls do not stack duplicate
        // polygons.
        CommonUtils.areaList.forEach {
            val client =
                HttpClientFactory.get(
                    ApiService::class.java, Type.NEW
                )
            client.selectAreaInfo(it.id)
                .compose(rxSchedulerHelper())
                .subscribe(
                    ProgressSubscriber(
                        context,
                        object : SubscriberListener<DrawAreaInfoBean> {
                            override fun onSuccess(response: DrawAreaInfoBean) {
                                if (it.isCheck) {
                                    removeArea(it.id, response.result)
                                    drawArea(it.id, response.result)
                                } else {
                                    removeArea(it.id, response.result)
                                }
                            }
                        })
                )
        }


    }

    /**
     * Holds the last area drawn through getAreaInfo, so that removeMsgIntentArea can remove the
     * same ids later.
     */
    private var msgIntentAreaInfo: MutableList<DrawAreaInfoBean.ResultBean> =
        mutableListOf()
    private var msgIntentAreaGroupId = ""
    fun getAreaInfo(context: Context, areaId: String) {
        msgIntentAreaGroupId = areaId
        val client =
            HttpClientFactory.get(
                ApiService::class.java, Type.NEW
            )
        client.selectAreaInfoByAreaId(areaId)
            .compose(rxSchedulerHelper())
            .subscribe(
                ProgressSubscriber(
                    context,
                    object : SubscriberListener<DrawAreaInfoBean> {
                        override fun onSuccess(response: DrawAreaInfoBean) {
                            // Only a response with code 0 is stored and drawn. Any other code
                            // leaves the earlier stored area as it was.
                            if (response.code == 0) {
                                msgIntentAreaInfo = response.result
                                drawArea(areaId, response.result)
                            }
                        }
                    })
            )
    }

    fun removeMsgIntentArea() {
        // The stored group and list are used for the removal, then both are emptied. A second call
        // then sends an empty removal.
        removeArea(msgIntentAreaGroupId, msgIntentAreaInfo)
        msgIntentAreaGroupId = ""
        msgIntentAreaInfo.clear()
    }

    private fun drawArea(groupId: String, resultBeans: MutableList<DrawAreaInfoBean.ResultBean>) {
        val listPoi: ArrayList<LayerBean> = ArrayList()

        // Each geometry is first parsed as a multi-polygon of three nested levels (polygons,
        // rings, points). If that throws, it is parsed again as a single polygon of rings and
        // points.
        resultBeans.forEach { resultBean ->
            // 多面坐标
            try {
                val coord: AreaCoordinatesInfo = gson.fromJson(
                    resultBean.geometry, AreaCoordinatesInfo::class.java
                )
                val coordList = coord.coordinates
                coordList.forEach { array ->
                    array.forEach {
                        // Each ring becomes its own Polygon layer. All layers share the area's id
                        // and the same fixed style.
                        val listPos: ArrayList<LatlngsBean> = ArrayList()
                        it.forEach { p ->
                            listPos.add(LatlngsBean(p[1].toDouble(), p[0].toDouble()))
                        }

                        listPoi.add(
                            LayerBean(
                                resultBean.id,
                                "Polygon",
                                PolygonBean(true, "#E73880", 0.2, 1, true, "#E73880", listPos)
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // 多面解析失败时按单面坐标解析
                val coord: AreaPolygonCoordinatesInfo = gson.fromJson(
                    resultBean.geometry, AreaPolygonCoordinatesInfo::class.java
                )
                val coordList = coord.coordinates
                coordList.forEach {
                    val listPos: ArrayList<LatlngsBean> = ArrayList()
                    it.forEach { p ->
                        listPos.add(LatlngsBean(p[1].toDouble(), p[0].toDouble()))
                    }

                    listPoi.add(
                        LayerBean(
                            resultBean.id,
                            "Polygon",
                            PolygonBean(true, "#E73880", 0.2, 1, true, "#E73880", listPos)
                        )
                    )
                }
            }
        }


        // All rings from every result go into one group named after groupId, in a single addLayer
        // call.
        val draw = PolygonLayersBean(groupId, listPoi)
        val areaJson = gson.toJson(draw)
        webView.loadUrl("javascript:Ls.addLayer($areaJson)")
    }

    private fun removeArea(groupId: String, resultBeans: MutableList<DrawAreaInfoBean.ResultBean>) {
        val listPoi: ArrayList<String> = ArrayList()

        resultBeans.forEach {
            // Removal is by the area ids in resultBeans, within the given group.
            listPoi.add(it.id)
        }
        // 移除所有标签
        val remove = RemoveAreaBean(groupId, listPoi)
        val rJson = gson.toJson(remove)

        webView.loadUrl("javascript:Ls.removeLayer($rJson)")
    }

    fun setBounds(lat: Double, lon: Double) {
        // The box is 4 units each way around the point. For example, lat 30, lon 120 gives 26 to
        // 34 and 116 to 124.
        val bounds = Bounds(lat - 4, lat + 4, lon - 4, lon + 4)
        webView.loadUrl("javascript:Ls.setBounds(${gson.toJson(bounds)})")
    }

    private fun setBounds(bounds: Bounds) {
        webView.loadUrl("javascript:Ls.setBounds(${gson.toJson(bounds)})")
    }

    fun getBounds() {
        webView.loadUrl("javascript:Ls.getBounds()")
    }

    /**
     * Removes the whole "PolylineGroup" group that historyList draws into.
     */
    fun removeHistory() {
        val listGroup = ArrayList<String>()
        listGroup.add("PolylineGroup")
        webView.loadUrl("javascript:Ls.removeGroup(${gson.toJson(listGroup)})")
    }

    fun historyList(resultBeanList: List<HistoryBean>, isBounds: Boolean = true) {
        // Any earlier track is cleared first, so only one history track is shown at a time.
        removeHistory()

        val voyageLayerBeanList: MutableList<VoyageLayerBean> = ArrayList()
        val voyageLayerList: MutableList<VoyageBean> = ArrayList()
        var minLon = 0L
        var maxLon = 0L
        var minLat = 0L
        var maxLat = 0L
        for ((index, historyBeanItem) in resultBeanList.withIndex()) {
            // Empty lon, lat and heading are replaced with "0" on the beans themselves, which lets
            // toLong succeed but changes the caller's objects.
            if (TextUtils.isEmpty(historyBeanItem.lon)) historyBeanItem.lon = "0"
            if (TextUtils.isEmpty(historyBeanItem.lat)) historyBeanItem.lat = "0"
            if (TextUtils.isEmpty(historyBeanItem.heading)) historyBeanItem.heading = "0"
            val lon = historyBeanItem.lon.toLong()
            val lat = historyBeanItem.lat.toLong()
            // The first point seeds the min and max values, so the box covers only real points
            // rather than starting at 0.
            if (index == 0) {
                minLon = lon
                maxLon = minLon
                minLat = lat
                maxLat = minLat
            }

            if (lon > maxLon) {
                maxLon = lon
            }
            if (lon < minLon) {
                minLon = lon
            }
            if (lat > maxLat) {
                maxLat = lat
            }
            if (lat < minLat) {
                minLat = lat
            }
            val posTime =
                if (TextUtils.isEmpty(historyBeanItem.pos_time)) historyBeanItem.posTime else historyBeanItem.pos_time
            val historyLayersBean = VoyageBean(
                lon,
                lat,
                if (posTime.isNullOrEmpty()) "" else posTime,
                if (historyBeanItem.speed.isNullOrEmpty()) "" else historyBeanItem.speed,
                if (historyBeanItem.course.isNullOrEmpty()) "" else historyBeanItem.course,
                if (historyBeanItem.heading.isNullOrEmpty()) "" else historyBeanItem.heading
            )
            voyageLayerList.add(historyLayersBean)
        }

        // The box uses values scaled by 1/600000, while the VoyageBean points keep the raw
        // integers. For example, lon 72,000,000 becomes 120.0 in the box.
        val bounds = Bounds(
            minLat * 1.0 / 600000, maxLat * 1.0 / 600000, minLon * 1.0 / 600000, maxLon * 1.0 / 600000
        )

        voyageLayerBeanList.add(VoyageLayerBean("historyList", "drawVoyage", voyageLayerList))
        val jsonStr = gson.toJson(PolygonLayersBean("PolylineGroup", voyageLayerBeanList))
        webView.loadUrl("javascript:Ls.addLayer($jsonStr)")

        // The extent is applied only when isBounds is set and maxLon is not 0. An empty list
        // leaves maxLon at 0, so no setBounds call is made.
        if (isBounds && maxLon != 0L) {
            webView.loadUrl("javascript:Ls.setBounds(${gson.toJson(bounds)})")
        }
    }

    fun getFleetList() {
        // Does nothing when no one is logged in. The user id from the account is passed through so
        // that addShipsLayer can read that user's hidden ships.
        if (LoginManager.getInstance().loginAccount != null) {
            val userModel =
                LoginManager.getInstance().loginAccount
            val mRequestNew = HttpClientFactory.get(ApiService::class.java, Type.NEW)
            mRequestNew.getFleetList(userModel!!.userId).compose(rxSchedulerHelper())
                .subscribe(ProgressSubscriber(context, object : SubscriberListener<FleetListBean> {
                    override fun onSuccess(data: FleetListBean) {
                        // The layer is rebuilt only when errorcode is "0" and the result is not
                        // null. Otherwise the current fleet layer stays.
                        if (data.errorcode == "0" && data.result != null) {
                            addShipsLayer(data.result, userModel.userId)
                        }
                    }
                }, false))
        }
    }

    fun positionUser (lat:Double,lon:Double){
        // Latitude and longitude are written into a JavaScript object literal, with 'positionUser'
        // as the first argument.
        webView.loadUrl("javascript:Ls.positionUser('positionUser',{lat:$lat,lon:$lon})")
    }
}
