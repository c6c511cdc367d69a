/*
 * Shows one vessel's detail screen, keyed by the MMSI string in the launching intent, and fills it
 * from several independent network requests. initData reads the extras, seeds the voyage date
 * range, configures three WebViews and a native pie chart, and starts four requests whose
 * callbacks populate the views in whatever order they finish. Two date ranges live as yyyy-MM-dd
 * text in TextViews: the performance range feeds getVoyageTrace, and the voyage range feeds
 * getDistribution or getNavigationRate, depending on showType. A single TimePickerDialog serves
 * all four date fields, with timeCheckType telling onDateSet which one is being edited. The follow
 * and unfollow flows change shipBaseInfo.isFleet and repaint the fleet button, and result code 6
 * passes a time range back to the caller.
 */
package com.zaltanix.cdt.pages.main.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.google.gson.Gson
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.listener.OnDateSetListener
import com.zaltanix.cdt.R
import com.zaltanix.cdt.annotation.EventAnalyticTrace
import com.zaltanix.cdt.api.ApiService
import com.zaltanix.cdt.common.BaseActivity
import com.zaltanix.cdt.common.login.LoginManager
import com.zaltanix.cdt.emnu.ShipTypeEnum
import com.zaltanix.cdt.model.AreaListResponse
import com.zaltanix.cdt.model.ChatSeriesBean
import com.zaltanix.cdt.model.DistributionResponse
import com.zaltanix.cdt.model.EventBean
import com.zaltanix.cdt.model.EventResponse
import com.zaltanix.cdt.model.ItemStyle
import com.zaltanix.cdt.model.NavigationRateResponse
import com.zaltanix.cdt.model.NewBaseResponse
import com.zaltanix.cdt.model.NewGroupResponse
import com.zaltanix.cdt.model.ShipBaseInfoResponse
import com.zaltanix.cdt.model.ShipDetailVoyageResponse
import com.zaltanix.cdt.model.VoyageResponse
import com.zaltanix.cdt.pages.HomeActivity
import com.zaltanix.cdt.pages.HorizontalScreenActivity
import com.zaltanix.cdt.pages.login.LoginActivity
import com.zaltanix.cdt.pages.main.adapter.EventAdapter
import com.zaltanix.cdt.pages.menu.activity.HistoryListActivity
import com.zaltanix.cdt.pages.menu.popwindow.ShipAisPop
import com.zaltanix.cdt.util.AndroidUtil
import com.zaltanix.cdt.view.AddGroupDialog
import com.zaltanix.cdt.view.CustomDialog
import com.zaltanix.cdt.view.JoinGroupDialog
import com.zaltanix.common.BaseApplication
import com.zaltanix.common.HttpClientFactory
import com.zaltanix.common.Type
import com.zaltanix.common.rxSchedulerHelper
import com.zaltanix.common.subscribers.ProgressSubscriber
import com.zaltanix.common.subscribers.SubscriberListener
import com.zaltanix.common.utils.GlideUtils

import kotlinx.android.synthetic.main.activity_ship_info.*

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Acts as the click listener for every wired view and as the date callback for mTimeDialog. Layout
 * views are reached through synthetic properties of activity_ship_info, and getLayoutId supplies
 * that layout.
 */
class ShipInfoActivity : BaseActivity(), View.OnClickListener, OnDateSetListener {


    /**
     * The order of steps matters here. The extras must be read before any request is built, and
     * both voyage date labels must hold yyyy-MM-dd text before getDistribution runs, because that
     * method parses them with dateFormat. mTimeDialog must also exist before any date field can be
     * tapped.
     */
    override fun initData() {
        // mmsi, shipName and isAuth are read as string extras. isAuth must be an integer string,
        // because it is parsed with toInt here, in onClick and in onDateSet.
        mmsi = this.intent.getStringExtra("mmsi")
        shipName = this.intent.getStringExtra("shipName")
        isAuthValue = this.intent.getStringExtra("isAuth")
        // isVoyageAuthValue keeps its default of "3" unless isAuth is larger, so the voyage date
        // window is never narrower than 3. For example, isAuth "1" gives windows of 1 and 3, while
        // isAuth "6" gives 6 for both.
        if (isAuthValue.toInt() > 3) {
            isVoyageAuthValue = isAuthValue
        }
        // When the caller passes type "history", the history list opens at once with request code
        // 6. The rest of initData still runs underneath it.
        pageType = this.intent.getStringExtra("type")
        if (!pageType.isNullOrEmpty()) {
            if (pageType == "history") {
                historyList()
            }
        }
        layout_title_bar.setmTvTitle(shipName)
        // The voyage range starts at the value from getPreviousMonthBegin(3, now), treated as
        // epoch seconds (onDateSet compares it with seconds). It is formatted as yyyy-MM-dd, so
        // dateFormat can parse it back later.
        voyageStarTime.text =
            AndroidUtil.getData3(
                (AndroidUtil.getPreviousMonthBegin(3, Date().time)).toString(),
                "yyyy-MM-dd"
            )
        // The end of the voyage range is today. The current time is divided by 1000 because
        // getData3 is fed epoch seconds throughout this class.
        voyageEndTime.text =
            AndroidUtil.getData3(
                (Date().time / 1000).toString(),
                "yyyy-MM-dd"
            )
        initTimeDialog()
        // Vertical list for the event rows that getEventData fills.
        eventRecycle.layoutManager = LinearLayoutManager(this).apply {
            canScrollVertically()
            orientation = RecyclerView.VERTICAL
        }
        // These four requests are independent. getShipBaseInfo sets shipBaseInfo, which showAis,
        // notifyBtn and addFleet read. shipDetailVoyage sets voyageBean and aisInfo, seeds the
        // performance range and starts the first getVoyageTrace. getEventData fills the list, and
        // getDistribution draws the default tab.
        getShipBaseInfo()
        shipDetailVoyage()
        getEventData()
        getDistribution()
        // Each of these views routes its clicks to onClick, which dispatches on the view id.
        eventMore.setOnClickListener(this)
        shipFleet.setOnClickListener(this)
        eventBtn.setOnClickListener(this)
        location.setOnClickListener(this)
        notifyBtn.setOnClickListener(this)
        contentView.setOnClickListener(this)
        voyageBtn.setOnClickListener(this)
        historyTrail.setOnClickListener(this)
        distributionBtn.setOnClickListener(this)
        historyPort.setOnClickListener(this)
        shipInfoShowMore.setOnClickListener(this)
        showAis.setOnClickListener(this)
        voyageFullScreen.setOnClickListener(this)
        navigationFullScreen.setOnClickListener(this)
        performanceAnalysisTimeStart.setOnClickListener(this)
        performanceAnalysisTimeEnd.setOnClickListener(this)
        navigation_distribution_title.setOnClickListener(this)
        driving_efficiency_title.setOnClickListener(this)
        countryBtn.setOnClickListener(this)
        portBtn.setOnClickListener(this)
        voyageStarTime.setOnClickListener(this)
        voyageEndTime.setOnClickListener(this)
        shipImg.setOnClickListener(this)
        shipIcon.setOnClickListener(this)
        // navigationWebView shows the distribution series that setData passes in through
        // evaluateJavascript, so JavaScript has to be enabled.
        navigationWebView.apply {
            webViewClient = WebViewClient()
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                javaScriptCanOpenWindowsAutomatically = true
            }
            isScrollContainer = false
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            // mixedContentMode exists only from Lollipop onward. On older versions the default
            // behaviour is left in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
            // All three WebViews load the same bundled asset page. Each one is later driven by a
            // different JavaScript function: setData, setLineChatData or setVoyageChatData.
            loadUrl("file:///android_asset/navigationDistribution.html")
        }
        // performanceAnalysis receives the speed and draught series from getVoyageTrace through
        // setLineChatData.
        performanceAnalysis.apply {
            webViewClient = WebViewClient()
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                javaScriptCanOpenWindowsAutomatically = true
            }
            isScrollContainer = false
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
            loadUrl("file:///android_asset/navigationDistribution.html")
            this.webViewClient = WebViewClient()
        }
        // navigationTatePortCall receives the per-port-call duration series from initChatData when
        // navigationType is PORT_CALL.
        navigationTatePortCall.apply {
            webViewClient = WebViewClient()
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                javaScriptCanOpenWindowsAutomatically = true
            }
            isScrollContainer = false
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
            loadUrl("file:///android_asset/navigationDistribution.html")
        }
        // The screen opens on the navigation distribution tab, which matches the initial showType
        // and the getDistribution call above.
        navigation_distribution.visibility = View.VISIBLE
        driving_efficiency.visibility = View.GONE
    }

    /**
     * Set by shipDetailVoyage. The AIS popup needs both this and shipBaseInfo.
     */
    var aisInfo: ShipDetailVoyageResponse.Detail.AisBean? = null

    /**
     * The date branches each set timeCheckType before showing the shared dialog, so onDateSet
     * knows which label to update. Setting it afterwards would apply the picked date to the
     * previously chosen field.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.voyageStarTime -> {
                timeCheckType = voyageStart
                mTimeDialog.show(this.supportFragmentManager, "")
            }
            R.id.voyageEndTime -> {
                timeCheckType = voyageEnd
                mTimeDialog.show(this.supportFragmentManager, "")
            }
            // Changing showType also decides which panel onDateSet reloads after a voyage date
            // change. The two tab titles swap white and grey backgrounds and dark and grey text.
            R.id.driving_efficiency_title -> {
                showType = DRIVINGEFFICIENCY
                navigation_distribution.visibility = View.GONE
                driving_efficiency.visibility = View.VISIBLE
                driving_efficiency_title.setBackgroundColor(Color.WHITE)
                navigation_distribution_title.setBackgroundColor(Color.parseColor("#D8D8D8"))
                driving_efficiency_title.setTextColor(Color.parseColor("#292D3B"))
                navigation_distribution_title.setTextColor(Color.parseColor("#656565"))
                getNavigationRate()
            }
            // Switching back reloads the distribution with the current voyage range and
            // distributionType.
            R.id.navigation_distribution_title -> {
                showType = NAVIGATIONDISTRIBUTION
                navigation_distribution.visibility = View.VISIBLE
                driving_efficiency.visibility = View.GONE
                navigation_distribution_title.setBackgroundColor(Color.WHITE)
                driving_efficiency_title.setBackgroundColor(Color.parseColor("#D8D8D8"))
                navigation_distribution_title.setTextColor(Color.parseColor("#292D3B"))
                driving_efficiency_title.setTextColor(Color.parseColor("#656565"))
                getDistribution()
            }
            // portBtn and countryBtn form a two-way toggle. The selected button is disabled so it
            // cannot be pressed again, and distributionType becomes the grouping value sent to
            // getDistribution.
            R.id.portBtn -> {
                portBtn.isEnabled = false
                countryBtn.isEnabled = true
                distributionType = PORT
                getDistribution()
            }
            R.id.countryBtn -> {
                portBtn.isEnabled = true
                countryBtn.isEnabled = false
                distributionType = COUNTRY
                getDistribution()
            }
            // voyageBtn selects PORT_CALL, which draws the per-port-call chart. distributionBtn
            // selects TOTAL, which draws the pie chart. Both reload through getNavigationRate.
            R.id.voyageBtn -> {
                voyageBtn.isEnabled = false
                distributionBtn.isEnabled = true
                navigationType = PORT_CALL
                getNavigationRate()
            }
            R.id.distributionBtn -> {
                voyageBtn.isEnabled = true
                distributionBtn.isEnabled = false
                navigationType = TOTAL
                getNavigationRate()
            }
            // line4 toggles between shown and hidden, and the label and arrow drawable flip with
            // it. setCompoundDrawables draws with the drawable's existing bounds, so setBounds
            // must run first or the icon gets no size.
            R.id.shipInfoShowMore -> {
                if (line4.visibility == View.VISIBLE) {
                    line4.visibility = View.GONE
                    shipInfoShowMore.setText(getString(R.string.ship_info_show_more))
                    val drawable = resources.getDrawable(R.drawable.shio_info_show_more)
                    drawable.setBounds(
                        0,
                        0,
                        drawable.minimumWidth,
                        drawable.minimumHeight
                    )
                    shipInfoShowMore.setCompoundDrawables(
                        null,
                        null,
                        drawable,
                        null
                    )
                } else {
                    line4.visibility = View.VISIBLE
                    shipInfoShowMore.setText(getString(R.string.ship_info_hide_more))
                    val drawable = resources.getDrawable(R.drawable.ship_info_hide_more)
                    drawable.setBounds(
                        0,
                        0,
                        drawable.minimumWidth,
                        drawable.minimumHeight
                    )
                    shipInfoShowMore.setCompoundDrawables(
                        null,
                        null,
                        drawable,
                        null
                    )
                }
            }
            // shipBaseInfo and aisInfo come from two different requests. Until both have arrived,
            // tapping here does nothing.
            R.id.showAis -> {
                if (null != shipBaseInfo && null != aisInfo) {
                    ShipAisPop(this, shipBaseInfo!!, aisInfo!!).show()
                }
            }
            R.id.shipFleet -> {
                addFleet()
            }
            // A translationY of 0 or less means the bottom panel is fully shown, so a tap slides
            // it out. Any other offset slides it back in.
            R.id.contentView -> {
                ship_info_bottom.let {
                    if (it.translationY <= 0) {
                        hideBottomView()
                    } else {
                        showView()
                    }
                }
            }
            // The enlarged ship picture covers the screen while visible. Tapping it hides it
            // again, and tapping the thumbnail shows it.
            R.id.shipIcon -> {
                shipIcon.visibility = View.GONE
            }
            R.id.shipImg -> {
                shipIcon.visibility = View.VISIBLE
            }
            // permissionCount is sent as an Int here. The voyageFullScreen branch sends
            // isAuthValue as a String under the same key.
            R.id.eventBtn, R.id.eventMore -> {
                val intent = Intent(this, RiskEventAdctivity::class.java).apply {
                    putExtra("mmsi", mmsi)
                    putExtra("shipName", shipName)
                    putExtra("permissionCount", isAuthValue.toInt())
                }
                startActivity(intent)
            }
            R.id.historyPort -> {
                historyList()
            }
            // Returns a trail time range to the caller with result code 6 and closes. With a known
            // voyage the range is departure time to now. Otherwise it is the performance labels
            // parsed to local midnight, in epoch seconds.
            R.id.historyTrail -> {
                val intent = Intent(this, HomeActivity::class.java).apply {
                    putExtra("mmsi", mmsi)
                    // When voyageBean is set, the end is always "now" and the end label is
                    // ignored. The same pattern is used by both full-screen branches below.
                    putExtra("startTime", if (voyageBean == null) {
                        (dateFormat.parse(performanceAnalysisTimeStart.text.toString()).time / 1000).toString()
                    } else {
                        voyageBean!!.depart_time.toString()
                    })
                    putExtra("endTime", if (voyageBean == null) {
                        (dateFormat.parse(performanceAnalysisTimeEnd.text.toString()).time / 1000).toString()
                    } else {
                        (Date().time / 1000).toString()
                    })
                    putExtra("type", "shipInfo")
                }
                // setResult must come before finish for the caller to receive the range.
                setResult(6, intent)
                finish()
            }
            // Closes without setting a result, so the caller gets its default result.
            R.id.location -> {
                finish()
            }
            // isFleet is false until getShipBaseInfo has succeeded.
            R.id.notifyBtn -> {
                val intent = Intent(this, ShipNotifySettingActivity::class.java)
                intent.putExtra("mmsi", mmsi)
                intent.putExtra("shipName", shipName)
                intent.putExtra("isFleet", shipBaseInfo?.isFleet ?: false)
                startActivity(intent)
            }
            R.id.performanceAnalysisTimeStart -> {
                timeCheckType = performanceStart
                mTimeDialog.show(supportFragmentManager, "")
            }
            R.id.performanceAnalysisTimeEnd -> {
                timeCheckType = performanceEnd
                mTimeDialog.show(supportFragmentManager, "")
            }
            // Uses the voyage range labels and isVoyageAuthValue. When a current voyage exists,
            // the range becomes departure time to now instead.
            R.id.navigationFullScreen -> {
                val intent = Intent(this, VoyageHorizontalActivity::class.java).apply {
                    putExtra("mmsi", mmsi)
                    putExtra("permissionCount", isVoyageAuthValue.toInt())
                    putExtra("start", if (voyageBean == null) {
                        (dateFormat.parse(voyageStarTime.text.toString()).time / 1000).toString()
                    } else {
                        voyageBean!!.depart_time.toString()
                    })
                    putExtra("end", if (voyageBean == null) {
                        (dateFormat.parse(voyageEndTime.text.toString()).time / 1000).toString()
                    } else {
                        (Date().time / 1000).toString()
                    })
                }
                startActivity(intent)
            }
            // Uses the performance range labels and isAuthValue, with the same substitution of
            // departure time to now when a current voyage exists.
            R.id.voyageFullScreen -> {
                val intent = Intent(this, HorizontalScreenActivity::class.java).apply {
                    putExtra("mmsi", mmsi)
                    putExtra("type", "performanceAnalysis")
                    putExtra("permissionCount", isAuthValue)
                    putExtra("start", if (voyageBean == null) {
                        (dateFormat.parse(performanceAnalysisTimeStart.text.toString()).time / 1000).toString()
                    } else {
                        voyageBean!!.depart_time.toString()
                    })
                    putExtra("end", if (voyageBean == null) {
                        (dateFormat.parse(performanceAnalysisTimeEnd.text.toString()).time / 1000).toString()
                    } else {
                        (Date().time / 1000).toString()
                    })
                }
                startActivity(intent)
            }
        }
    }

    /**
     * Null until getShipBaseInfo succeeds. addFleet and the follow and unfollow callbacks
     * dereference it with !!, so they rely on that response having arrived.
     */
    private var shipBaseInfo: ShipBaseInfoResponse.ShipBaseInfo? = null
    var voyageBean: ShipDetailVoyageResponse.Detail.VoyageBean? = null
    var mmsi: String = ""
    var shipName: String = ""
    /**
     * Defaults stay in place only if the extra is absent. Both values are parsed with toInt
     * wherever a date window is checked.
     */
    var isAuthValue: String = "1"
    var isVoyageAuthValue: String = "3"
    /**
     * Literal values sent to the server as the navigationType and distributionType request
     * parameters.
     */
    private val TOTAL = "TOTAL"
    private val PORT_CALL = "PORT_CALL"
    private val PORT = "PORT"
    private val COUNTRY = "COUNTRY"
    /**
     * The tab ids are compared as strings with showType.
     */
    private val NAVIGATIONDISTRIBUTION = "1"
    private val DRIVINGEFFICIENCY = "2"
    /**
     * These four codes, 0 to 3, tell onDateSet which date label the shared picker is editing.
     */
    private var performanceStart = 0
    private val performanceEnd = 1
    private val voyageStart = 2
    private val voyageEnd = 3
    private var timeCheckType = performanceStart
    /**
     * The initial values match the initial UI state: the port-call chart type, grouping by
     * country, and the distribution tab.
     */
    var navigationType = PORT_CALL
    var distributionType = COUNTRY
    var showType = NAVIGATIONDISTRIBUTION
    var pageType: String? = ""

    /**
     * Sends the voyage range as epoch seconds, each label parsed to its local midnight, plus
     * distributionType. Each result row is a departure-to-arrival pair with a count, and the rows
     * become nodes and links of one sankey-type series.
     */
    private fun getDistribution() {
        HttpClientFactory.get(ApiService::class.java, Type.NEW)
            .getDistribution(
                mmsi,
                (dateFormat.parse(voyageStarTime.text.toString()).time / 1000).toString(),
                (dateFormat.parse(voyageEndTime.text.toString()).time / 1000).toString(),
                distributionType
            )
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(
                this, object : SubscriberListener<DistributionResponse> {
                    override fun onSuccess(response: DistributionResponse) {
                        // A failed code, a null list or an empty list shows the placeholder
                        // instead of the chart.
                        if ("0" == response.code && response.result != null && response.result.size > 0) {
                            navigationWebViewNone.visibility = View.GONE
                            navigationWebView.visibility = View.VISIBLE
                            val dataList: MutableList<ChatSeriesBean.DataBean> = ArrayList()
                            val linksBeanList: MutableList<ChatSeriesBean.LinksBean> = ArrayList()
                            // Arrival names get a trailing space, so a place that appears as both
                            // departure and arrival becomes two separate nodes. For example, rows
                            // A→B (3) and B→C (2) give nodes "A", "B ", "B" and "C ", with links
                            // A→"B " of 3 and B→"C " of 2. disSet stops a repeated name from
                            // adding a second node.
                            val disSet: MutableSet<String> = java.util.HashSet()
                            for (bean in response.result) {
                                if (!disSet.contains(bean.departure)) {
                                    // getLineColor(0) advances colorIndex, so each new node takes
                                    // the next of the 20 palette colours. colorIndex is not reset
                                    // between requests, so a reload continues from where the
                                    // previous one stopped.
                                    val color = getLineColor(0)
                                    dataList.add(
                                        ChatSeriesBean.DataBean(
                                            bean.departure,
                                            ItemStyle(color, color)
                                        )
                                    )
                                }
                                if (!disSet.contains(bean.arrival + " ")) {
                                    val color1 = getLineColor(0)
                                    dataList.add(
                                        ChatSeriesBean.DataBean(
                                            bean.arrival + " ",
                                            ItemStyle(color1, color1)
                                        )
                                    )
                                }
                                disSet.add(bean.departure)
                                disSet.add(bean.arrival + " ")
                                linksBeanList.add(
                                    ChatSeriesBean.LinksBean(
                                        bean.departure,
                                        bean.arrival + " ",
                                        bean.count,
                                        ChatSeriesBean.LineStyleBean("source", 0.5)
                                    )
                                )
                            }
                            // The series is wrapped in a one-element list and serialized with Gson
                            // before it is handed to the page.
                            val chatSeriesBean = ChatSeriesBean()
                            chatSeriesBean.name = "销量"
                            chatSeriesBean.data = dataList
                            chatSeriesBean.links = linksBeanList
                            chatSeriesBean.type = "sankey"
                            chatSeriesBean.isFocusNodeAdjacency = true
                            chatSeriesBean.lineStyle = ChatSeriesBean.LineStyleBean("#D00010", 0.5)
                            val chatSeriesList: MutableList<ChatSeriesBean> = ArrayList()
                            chatSeriesList.add(chatSeriesBean)
                            setData(Gson().toJson(chatSeriesList))
                        } else {
                            navigationWebViewNone.visibility = View.VISIBLE
                            navigationWebView.visibility = View.GONE
                        }

                    }
                }
            ))
    }

    /**
     * Starts at -1 so the first increment selects index 0.
     */
    private var lineColorIndex = -1
    /**
     * A type of 1 advances lineColorIndex, and any other type advances colorIndex. Each counter
     * wraps back to 0 once it reaches the list size. For example, colorIndex 19 becomes 20, resets
     * to 0 and returns "#9b59b6". The palette list is rebuilt on every call.
     */
    fun getLineColor(type: Int): String {
        val colors = mutableListOf(
            "#9b59b6",
            "#cf000f",
            "#ff3b6d",
            "#35d7b8",
            "#f57983",
            "#ca6924",
            "#4c77be",
            "#ffa400",
            "#006442",
            "#f58f84",
            "#27a65c",
            "#87d37c",
            "#f9680f",
            "#1f4889",
            "#f7ca17",
            "#22a7f0",
            "#8ac4f4",
            "#763669",
            "#95a6a7",
            "#cad0cc"
        )
        val lineColor: String
        if (type == 1) {
            lineColorIndex++
            if (lineColorIndex == colors.size) {
                lineColorIndex = 0
            }
            lineColor = colors[lineColorIndex]
        } else {
            colorIndex++
            if (colorIndex == colors.size) {
                colorIndex = 0
            }
            lineColor = colors[colorIndex]
        }
        return lineColor
    }


    /**
     * The JSON is wrapped by jsString, so the page's setData receives one JavaScript string
     * argument rather than an object literal.
     */
    private fun setData(data: String) {
        navigationWebView.evaluateJavascript("javascript:setData(${jsString(data)})") {}
    }

    private fun jsString(value: String): String {
        return Gson().toJson(value)
    }

    /**
     * Each argument is already JSON array text, and each is wrapped again as a string literal. The
     * legend list is built here in the order average speed, voyage speed, draught, and is passed
     * as the fifth argument.
     */
    private fun setLineChatData(
        xList: String,
        speedList: String,
        draftList: String,
        averageSpeedList: String
    ) {
        val legendList: ArrayList<String> =
            arrayListOf(
                getString(R.string.average_speed),
                getString(R.string.voyage_speed),
                getString(R.string.ship_info_voyage_dranght)
            )
        performanceAnalysis.evaluateJavascript("javascript:setLineChatData(${jsString(xList)},${jsString(speedList)},${jsString(draftList)},${jsString(averageSpeedList)},${jsString(Gson().toJson(legendList))})") {}
    }

    /**
     * Branches on ship_status. Status 1 takes the progress-bar path, which shows the ETA. Statuses
     * 2 and 3 show the berthing and mooring block with the already_anchor or already_berthed text.
     * Any other status hides that block and still sets the progress bar to full.
     */
    private fun initVoyageDetail(
        voyageBean: ShipDetailVoyageResponse.Detail.VoyageBean,
        aisInfo: ShipDetailVoyageResponse.Detail.AisBean
    ) {
        // Builds "name [CODE]", or "name " with a trailing space when the country code is empty.
        // An empty name gives an empty label.
        departurePortname.text = if (voyageBean.departure_portname.isNullOrEmpty()) ""
        else "${voyageBean.departure_portname} ${if (voyageBean.departCountryCode.isNullOrEmpty()) ""
        else "[" + voyageBean.departCountryCode + "]"}"
        destination.text = if (voyageBean.destination.isNullOrEmpty()) ""
        else "${voyageBean.destination} ${if (voyageBean.destCountryCode.isNullOrEmpty()) ""
        else "[" + voyageBean.destCountryCode + "]"
        }"

        // Time fields are epoch-second strings, formatted as MM/dd HH:mm and followed by the UTC
        // offset text from getTimeZone.
        adtTime.text = "ATD:${
            AndroidUtil.getData3(
                voyageBean.depart_time,
                "MM/dd HH:mm"
            )
        } UTC${AndroidUtil.getTimeZone()}"
        // When the status is not 1, ata is shown. If ata is empty, eta is shown in its place under
        // the same "ATA:" prefix. When both are empty, the label is blank.
        if (voyageBean.ship_status != 1) {
            if (TextUtils.isEmpty(voyageBean.ata)) {
                if (!TextUtils.isEmpty(voyageBean.eta)) {
                    ataTime.text = "ATA:${
                        AndroidUtil.getData3(
                            voyageBean.eta,
                            "MM/dd HH:mm"
                        )
                    } UTC${AndroidUtil.getTimeZone()}"
                } else {
                    ataTime.text = ""
                }
            } else {
                ataTime.text = "ATA:${
                    AndroidUtil.getData3(
                        voyageBean.ata,
                        "MM/dd HH:mm"
                    )
                } UTC${AndroidUtil.getTimeZone()}"
            }
        } else {
            ataTime.text = if (TextUtils.isEmpty(voyageBean.eta)) "" else "ETA:${
                AndroidUtil.getData3(
                    voyageBean.eta,
                    "MM/dd HH:mm"
                )
            } UTC${AndroidUtil.getTimeZone()}"
        }
        if (voyageBean.ship_status == 1) {
            berthing_mooring_layout.visibility = View.GONE
            // When the ETA is already earlier than now, the progress bar stays at 0 and the last
            // flag passed to setData is false.
            if (!voyageBean.eta.isNullOrEmpty() && voyageBean.eta.toLong() < (Date().time / 1000)) {

                voyageInfoLocation.setPercentage(0f)
                voyageInfoLocation.setData(aisInfo.heading, aisInfo.course, false)
            } else if (!voyageBean.depart_time.isNullOrEmpty() && !voyageBean.eta.isNullOrEmpty()) {
                // Progress is the elapsed share of the planned passage, (now − depart) / (eta −
                // depart). For example, depart 1000, eta 5000 and now 2000 give 1000 / 4000 =
                // 0.25.
                val percentage =
                    ((Date().time / 1000) - (voyageBean.depart_time.toLong())).toDouble() / ((voyageBean.eta.toLong()) - (voyageBean.depart_time.toLong()))
                voyageInfoLocation.setPercentage(percentage.toFloat())
                // Below halfway, the text is aligned to the end. Otherwise it keeps its layout
                // gravity.
                if (percentage < 0.5) {
                    voyageText.gravity = Gravity.END
                }
                voyageInfoLocation.setData(
                    aisInfo.heading,
                    aisInfo.course,
                    voyageBean.ship_status == 1
                )
                voyageInfoLocation.setColor(aisInfo.speed.toFloat())
                // Combines the voyage_time label, the distance travelled in nm, and the time
                // elapsed from departure to now.
                voyageText.text = "${getString(R.string.voyage_time)}${
                    AndroidUtil.formatNum(
                        voyageBean.distanceTraveled
                    )
                }nm， ${
                    AndroidUtil.getTimeYDHMSDifference(
                        this,
                        voyageBean.depart_time,
                        (Date().time / 1000).toString()
                    )
                }"
            } else {
                // Used when depart_time or eta is missing, so no ratio can be computed.
                voyageInfoLocation.setPercentage(0f)
                voyageInfoLocation.setData(aisInfo.heading, aisInfo.course, false)
            }
        } else {
            // A ship that is not underway gets a full bar and has the underway-only widgets
            // hidden.
            voyageText.visibility = View.GONE
            underwayLocation.visibility = View.GONE
            voyageInfoLocation.setPercentage(1f)
            berthing_mooring_layout.visibility = View.VISIBLE
            // Statuses 2 and 3 both read anchor_time and anchor_portname. An empty port name is
            // left out, and the elapsed time runs from anchor_time to now.
            if (voyageBean.ship_status == 2) {
                berthing_mooring_time.text =
                    getString(R.string.already_anchor) + (if (!voyageBean.anchor_portname.isNullOrEmpty()) voyageBean.anchor_portname else "") +
                            AndroidUtil.getTimeYDHMSDifference(
                                this,
                                voyageBean.anchor_time,
                                (Date().time / 1000).toString()
                            )
                berthing_mooring_update_time.text =
                    AndroidUtil.getData4(voyageBean.anchor_time) + "(UTC " + AndroidUtil.getTimeZone() + ")" + getString(
                        R.string.anchor_add
                    )
                voyageInfoLocation.setData(
                    aisInfo.heading,
                    aisInfo.course,
                    false
                )
            } else if (voyageBean.ship_status == 3) {
                berthing_mooring_time.text =
                    getString(R.string.already_berthed) + (if (!voyageBean.anchor_portname.isNullOrEmpty()) voyageBean.anchor_portname else "") +
                            AndroidUtil.getTimeYDHMSDifference(
                                this,
                                voyageBean.anchor_time,
                                (Date().time / 1000).toString()
                            )
                berthing_mooring_update_time.text =
                    AndroidUtil.getData4(voyageBean.anchor_time) + "(UTC " + AndroidUtil.getTimeZone() + ")" + getString(
                        R.string.moring_add
                    )
                voyageInfoLocation.setData(
                    aisInfo.heading,
                    aisInfo.course,
                    false
                )
            } else {
                berthing_mooring_layout.visibility = View.GONE
            }
        }
    }

    /**
     * Each field falls back to "-" when its source string is empty.
     */
    private fun initAisInfo(aisInfo: ShipDetailVoyageResponse.Detail.AisBean) {
        nowSpeed.text = if (TextUtils.isEmpty(aisInfo.speed)) "-" else "${aisInfo.speed}kn"
        nowAisStatus.text = if (TextUtils.isEmpty(aisInfo.ship_status)) "-" else aisInfo.ship_status
        // Both values empty gives "-". With a heading, the text is "h°/c°", or "h°/" when the
        // course is empty; heading "90" with an empty course gives "90°/". A course with no
        // heading gives an empty label.
        if (TextUtils.isEmpty(aisInfo.heading) && TextUtils.isEmpty(aisInfo.course)) {
            headingDirection.text = "-"
        } else {
            headingDirection.text =
                if (TextUtils.isEmpty(aisInfo.heading)) "" else "${aisInfo.heading}°/${if (TextUtils.isEmpty(
                        aisInfo.course
                    )
                ) "" else aisInfo.course + "°"}"
        }

        draft.text = if (TextUtils.isEmpty(aisInfo.draught)) "-" else "${aisInfo.draught}m"
        // Shows the formatted pos_time with its UTC offset, the time elapsed until now and a
        // suffix string, or "-" when no position time exists.
        receiveTime.text = "${getString(R.string.ship_info_receive_time)}${
            if (!TextUtils.isEmpty(aisInfo.pos_time)) AndroidUtil.getData2(aisInfo.pos_time) + " UTC" + AndroidUtil.getTimeZone() + " " +
                    AndroidUtil.getTimeYDHMSDifference(
                        this,
                        aisInfo.pos_time,
                        (Date().time / 1000).toString()
                    ) + getString(R.string.ship_status_time) else "-"
        }"
        // Shows longitude, then latitude, separated by a slash and preceded by a space.
        lon.text = " ${AndroidUtil.getLatLngStr(aisInfo.lon, 0)}/${
            AndroidUtil.getLatLngStr(
                aisInfo.lat,
                1
            )
        }"
        // Positive offsets get an explicit plus sign, while zero and negative offsets print as
        // they are. For example, 8 gives "GMT+8", -5 gives "GMT-5" and 0 gives "GMT0".
        zone.text = "GMT${if (aisInfo.time_zone > 0) "+" + aisInfo.time_zone else aisInfo.time_zone}"
        waveHeight.text = ""
    }

    /**
     * A direction of exactly 0.0 counts as no data and shows "-". A windGrade of 0 hides the icon,
     * but initWindIcon still runs and sets an image for it.
     */
    private fun initWeather(weather: ShipDetailVoyageResponse.Detail.Weather) {
        windSpeed.text = if (TextUtils.isEmpty(weather.speed)) "-" else AndroidUtil.formatNum(
            weather.speed.toDouble()
        ) + "m/s"
        airTemperature.text =
            if (TextUtils.isEmpty(weather.temperature)) "-" else AndroidUtil.formatNum(weather.temperature.toDouble()) + "℃"
        windDirection.text =
            if (weather.direction == 0.0) "-" else "${AndroidUtil.formatNum(weather.direction)}°"
        windDirectionIcon.visibility = if (weather.windGrade == 0) View.GONE else View.VISIBLE
        // initWindIcon keeps only the first character of the grade string. Grade 12 becomes "1",
        // and grade 0 is mapped to the level-1 image.
        initWindIcon(
            getWindDirection(
                weather.direction
            ), weather.windGrade.toString()
        )
    }

    /**
     * The displayed name falls back to the MMSI when the ship has no name.
     */
    private fun initShipBaseInfo(shipBaseInfo: ShipBaseInfoResponse.ShipBaseInfo) {
        shiName.text =
            if (TextUtils.isEmpty(shipBaseInfo.name)) shipBaseInfo.mmsi else shipBaseInfo.name
        shipMMsi.text = shipBaseInfo.mmsi
        shipIMO.text = if (TextUtils.isEmpty(shipBaseInfo.imo)) "-" else shipBaseInfo.imo
        shipFlag.text =
            if (TextUtils.isEmpty(shipBaseInfo.countryName)) "-" else shipBaseInfo.countryName
        // Shows "-" only when both type parts are empty. Otherwise it is "type1-type2", so a
        // missing half leaves that side of the dash blank.
        shipType.text =
            if (TextUtils.isEmpty(shipBaseInfo.type1) && TextUtils.isEmpty(shipBaseInfo.type2)) "-" else "${shipBaseInfo.type1}-${shipBaseInfo.type2}"
        shipLengthWidth.text =
            if (shipBaseInfo.shipLength.isNullOrEmpty() && shipBaseInfo.shipWidth.isNullOrEmpty()) "-" else "${shipBaseInfo.shipLength?.toDoubleOrNull() ?: "-"}*${shipBaseInfo.shipWidth?.toDoubleOrNull() ?: "-"}"
        shipLoadTon.text = if (TextUtils.isEmpty(shipBaseInfo.dwt)) "-" else shipBaseInfo.dwt
        shipBuildYear.text = if (TextUtils.isEmpty(shipBaseInfo.built)) "-" else shipBaseInfo.built
        shipCall.text =
            if (TextUtils.isEmpty(shipBaseInfo.callSign)) "-" else shipBaseInfo.callSign
        shipWeight.text = if (TextUtils.isEmpty(shipBaseInfo.gt)) "-" else shipBaseInfo.gt
        shipNt.text = if (TextUtils.isEmpty(shipBaseInfo.nt)) "-" else shipBaseInfo.nt
        ship_manager.text =
            if (TextUtils.isEmpty(shipBaseInfo.shipManager)) "-" else shipBaseInfo.shipManager
        ship_ism_manager.text = if (TextUtils.isEmpty(shipBaseInfo.ism)) "-" else shipBaseInfo.ism
        // The flag goes into its own icon. The picture is loaded twice, into the thumbnail and
        // into the enlarged overlay, with the same placeholder.
        GlideUtils.loadImage(
            this,
            shipBaseInfo.flag,
            0,
            R.drawable.ship_flag_default,
            shipFlagIcon
        )
        GlideUtils.loadImage(
            this,
            shipBaseInfo.picture,
            0,
            R.drawable.ship_info_icon,
            shipImg
        )
        GlideUtils.loadImage(
            this,
            shipBaseInfo.picture,
            0,
            R.drawable.ship_info_icon,
            shipIcon
        )
        // The type icon is loaded only for a non-zero vesselShipTypeV1, looked up through
        // ShipTypeEnum.
        if (shipBaseInfo.vesselShipTypeV1 != 0) {
            val shipTypeEnum = ShipTypeEnum.getShipIcon(shipBaseInfo.vesselShipTypeV1)
            GlideUtils.loadImage(
                this,
                shipTypeEnum.icon,
                shipTypeIcon
            )
        }

        // A followed ship shows the ship_fleet_unfouce text and background, and an unfollowed one
        // shows ship_fleet_fouce. The follow and unfollow callbacks repeat this same repaint after
        // changing isFleet.
        shipFleetStatus.text =
            getString(if (shipBaseInfo.isFleet) R.string.ship_fleet_unfouce else R.string.ship_fleet_fouce)
        if (shipBaseInfo.isFleet) {
            shipFleetBack.setBackgroundResource(R.drawable.ship_info_unfoucs_btn)
        } else {
            shipFleetBack.setBackgroundResource(R.drawable.ship_info_foucs_btn)
        }


    }


    /**
     * Holds the point list from the most recent successful getVoyageTrace.
     */
    var performanceAnalysisData: List<VoyageResponse.VoyageResult.VoyageBean> = ArrayList()
    /**
     * Per-port-call rows from getNavigationRate in PORT_CALL mode, which initChatData reads.
     */
    private var result: List<NavigationRateResponse.NavigationRateBean> = ArrayList()
    /**
     * The counter getLineColor uses for any type other than 1. It starts at -1 so the first colour
     * is index 0.
     */
    private var colorIndex = -1
    /**
     * Builds one category label per row, from the arrival and departure names plus the MM/dd start
     * and end dates. Durations in seconds become hours, so staying 7200 becomes 7200 / 3600 = 2.0
     * before formatNum. The total column is staying + sail + berthing.
     */
    private fun initChatData() {
        val xDataList: MutableList<String> = ArrayList()
        val legendList: MutableList<String> = ArrayList()
        val stayingArr: MutableList<String> = ArrayList()
        val sailArr: MutableList<String> = ArrayList()
        val berthingArr: MutableList<String> = ArrayList()
        val voyageArr: MutableList<String> = ArrayList()
        for (item in result) {
            xDataList.add(
                "${item.arrival}-${item.departure}到${
                    AndroidUtil.getDataMD(
                        item.startTime,
                        "MM/dd"
                    )
                }-${AndroidUtil.getDataMD(item.endTime, "MM/dd")}"
            )
            stayingArr.add(AndroidUtil.formatNum(item.staying * 1.0 / 3600))
            sailArr.add(AndroidUtil.formatNum(item.sail * 1.0 / 3600))
            berthingArr.add(AndroidUtil.formatNum(item.berthing * 1.0 / 3600))
            voyageArr.add(AndroidUtil.formatNum((item.staying + item.sail + item.berthing) * 1.0 / 3600))
        }
        // The legend order is sail, staying, berthing, efficiency. The data arrays go to
        // setVoyageChatData in the order staying, sail, berthing, total.
        legendList.add(getString(R.string.sail_value_n))
        legendList.add(getString(R.string.staying_value_n))
        legendList.add(getString(R.string.berthing_value_n))
        legendList.add(getString(R.string.voyage_efficiency))
        navigationTatePortCall.evaluateJavascript("javascript:setVoyageChatData(${jsString(Gson().toJson(xDataList))},${jsString(Gson().toJson(stayingArr))},${jsString(Gson().toJson(sailArr))},${jsString(Gson().toJson(berthingArr))},${jsString(Gson().toJson(voyageArr))},${jsString(Gson().toJson(legendList))})") {}
    }

    /**
     * Sets up the donut chart for the TOTAL mode. setExtraOffsets is called twice, and the later
     * 10f values are the ones that apply. The transparent ring has alpha 0, so only the 58% hole
     * with its centre text is visible. The legend is disabled.
     */
    private fun initNavigationTate(dataList: List<PieEntry>) {
        navigationTate.apply {
            setUsePercentValues(false)
            description.isEnabled = false
            setExtraOffsets(0f, 0f, 0f, 0f)
            dragDecelerationFrictionCoef = 0f
            centerText = getString(R.string.proportion_of_total_duration)
            setCenterTextColor(Color.parseColor("#2A2E3B"))
            setCenterTextSize(14f)
            setExtraOffsets(10f, 10f, 10f, 10f)
            isDrawHoleEnabled = true
            setTransparentCircleColor(Color.rgb(255, 255, 255))
            setTransparentCircleAlpha(0)
            holeRadius = 58f
            transparentCircleRadius = 61f
            setDrawCenterText(true)
            rotationAngle = 0f
            isRotationEnabled = true
            isHighlightPerTapEnabled = true
            legend.apply {
                verticalAlignment = Legend.LegendVerticalAlignment.TOP
                horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
                orientation = Legend.LegendOrientation.VERTICAL
                setDrawInside(false)
                isEnabled = false
            }
        }
        // Values are drawn outside the slices on two-part leader lines. The colour list pairs with
        // entry order, so the first colour goes to staying, the second to sail and the third to
        // berthing.
        val dataSet = PieDataSet(dataList, "").apply {
            sliceSpace = 0f
            selectionShift = 5f
            valueLinePart1OffsetPercentage = 90f
            valueLinePart1Length = 0.3f
            valueLinePart2Length = 0.4f
            yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
            colors = this@ShipInfoActivity.getColors()
        }
        val data = PieData(dataSet)
        // Each slice is identified by comparing its value with stayingValue, sailValue and
        // berthingValue, in that order. Equal values take the first matching label: staying 40,
        // berthing 20, sail 40 labels both 40 slices as staying.
        data.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                var formatValue = "${value.toInt()}%"
                formatValue = if (value == stayingValue) {
                    getString(R.string.staying_value) + "${value.toInt()}%"
                } else if (value == sailValue) {
                    getString(R.string.sail_value) + "${value.toInt()}%"
                } else if (value == berthingValue) {
                    getString(R.string.berthing_value) + "${value.toInt()}%"
                } else {
                    "${value.toInt()}%"
                }
                return formatValue
            }
        })
        data.setValueTextSize(12f)
        data.setValueTextColor(Color.parseColor("#2A2E3B"))
        navigationTate.data = data

        navigationTate.invalidate()
    }

    private fun getColors(): List<Int> {
        val colors = ArrayList<Int>()
        colors.add(Color.parseColor("#62E7E2"))
        colors.add(Color.parseColor("#3E8BF8"))
        colors.add(Color.parseColor("#40C249"))
        return colors
    }

    private lateinit var mTimeDialog: TimePickerDialog

    /**
     * Builds a drawable name from the direction label and the first character of the wind level,
     * with "0" raised to "1". A label outside the eight expected ones falls back to the north
     * prefix. getIdentifier returns 0 when no drawable has that name.
     */
    private fun initWindIcon(direction: String, windLevel: String) {
        val level = windLevel.substring(0, 1)
        val windImageName: String = when (direction) {
            "北" -> "weather_n${if (level == "0") "1" else level}"
            "东" -> "weather_e${if (level == "0") "1" else level}"
            "南" -> "weather_s${if (level == "0") "1" else level}"
            "西" -> "weather_w${if (level == "0") "1" else level}"
            "东南" -> "weather_se${if (level == "0") "1" else level}"
            "东北" -> "weather_ne${if (level == "0") "1" else level}"
            "西南" -> "weather_sw${if (level == "0") "1" else level}"
            "西北" -> "weather_nw${if (level == "0") "1" else level}"
            else -> "weather_n${if (level == "0") "1" else level}"
        }
        val img = resources.getIdentifier(windImageName, "drawable", packageName)
        windDirectionIcon.setImageResource(img)
    }

    /**
     * Opens the history list with request code 6. onActivityResult forwards its result code 6 back
     * to this screen's own caller.
     */
    @EventAnalyticTrace(eventId = "onClick", eventName = "ais_历史挂靠")
    private fun historyList() {
        val intent = Intent(this, HistoryListActivity::class.java).apply {
            putExtra("mmsi", mmsi)
            putExtra("shipName", shipName)
        }
        startActivityForResult(intent, 6)
    }


    /**
     * Pads the event list with empty EventBean entries to at least three items. One event gets two
     * blanks appended; lists of three or more are not changed or trimmed.
     */
    private fun getEventData() {
        HttpClientFactory.get(ApiService::class.java, Type.NEW)
            .queryLatestEventsAndHisVoyage(mmsi)
            .compose(rxSchedulerHelper())
            .subscribe(
                ProgressSubscriber(
                    this,
                    object : SubscriberListener<EventResponse> {
                        override fun onSuccess(response: EventResponse?) {
                            if ("0" == response!!.code && response.result != null) {
                                if (response.result.event != null) {
                                    if (response.result.event.size < 3) {
                                        for (i in 1..(3 - response.result.event.size)) {
                                            response.result.event.add(EventBean())
                                        }
                                    }
                                    eventRecycle.adapter =
                                        EventAdapter(this@ShipInfoActivity, response.result.event)
                                }
                            }
                        }
                    }
                )
            )
    }

    /**
     * start and end are epoch-second strings. On success the performance chart is shown and fed
     * four parallel arrays, one entry per trace point.
     */
    private fun getVoyageTrace(start: String, end: String) {
        HttpClientFactory.get(ApiService::class.java, Type.NEW)
            .getVoyageTrace(mmsi, start, end)
            .compose(rxSchedulerHelper())
            .subscribe(
                ProgressSubscriber(
                    this,
                    object : SubscriberListener<VoyageResponse> {
                        override fun onSuccess(response: VoyageResponse?) {
                            if ("0" == response!!.code && response.result != null && response.result.voyageBeanList != null) {
                                performanceAnalysis.visibility = View.VISIBLE
                                performanceAnalysisNone.visibility = View.GONE
                                performanceAnalysisData = response.result.voyageBeanList
                                val timeArr: MutableList<String> = ArrayList()
                                val speedArr: MutableList<String> = ArrayList()
                                val draftArr: MutableList<String> = ArrayList()
                                val avgspeedArr: MutableList<String> = ArrayList()
                                var avgSpeed = 0.0
                                var maxSpeed = 0f
                                var maxDraft = 0f
                                // The average, maximum speed and maximum draught labels show the
                                // values of the last point, because each iteration overwrites
                                // them. An empty list still shows the chart, with empty arrays and
                                // the 0.0 and 0 defaults.
                                for (item in response.result.voyageBeanList) {
                                    timeArr.add(AndroidUtil.getData(item.posTime.toString()))
                                    speedArr.add(AndroidUtil.formatNum(item.speed))
                                    draftArr.add(AndroidUtil.formatNum(item.draft))
                                    // The average speed series uses the raw toString, while speed
                                    // and draught go through formatNum.
                                    avgspeedArr.add(item.avgSpeed.toString())
                                    avgSpeed = item.avgSpeed
                                    maxSpeed = item.maxSpeed
                                    maxDraft = item.maxDraft
                                }
                                averageSpeedTextView.text =
                                    getString(R.string.average_speed) + ":${
                                        AndroidUtil.formatNum(
                                            avgSpeed
                                        )
                                    }kn"
                                maxSpeedTextView.text =
                                    getString(R.string.max_speed) + "$maxSpeed" + "kn"
                                maxDraftTextView.text =
                                    getString(R.string.max_draft) + "$maxDraft" + "m"
                                setLineChatData(
                                    Gson().toJson(timeArr),
                                    Gson().toJson(speedArr),
                                    Gson().toJson(draftArr),
                                    Gson().toJson(avgspeedArr)
                                )
                            } else {
                                performanceAnalysis.visibility = View.GONE
                                performanceAnalysisNone.visibility = View.VISIBLE
                                if (!response.message.isNullOrEmpty()) {
                                    Toast.makeText(
                                        this@ShipInfoActivity,
                                        response.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }

                            }
                        }

                    }
                )
            )
    }

    /**
     * On success, stores the result for later use by the popup, the notification settings and the
     * follow logic, then fills the header. On failure, shows a toast with the server message when
     * one exists.
     */
    private fun getShipBaseInfo() {
        HttpClientFactory.get(ApiService::class.java, Type.NEW)
            .getShipBaseInfo(mmsi)
            .compose(rxSchedulerHelper())
            .subscribe(
                ProgressSubscriber(
                    this, object : SubscriberListener<ShipBaseInfoResponse> {
                        override fun onSuccess(response: ShipBaseInfoResponse) {
                            if ("0" == response.code) {
                                shipBaseInfo = response.result
                                initShipBaseInfo(response.result)
                            } else {
                                if (!TextUtils.isEmpty(response.message)) {
                                    Toast.makeText(
                                        this@ShipInfoActivity,
                                        response.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }

                    }, false, false
                )
            )
    }
    /**
     * Does nothing for an empty mmsi. With a current voyage, the performance range runs from
     * departure time to now. Without one, it covers the last seven days and the current-voyage
     * section is hidden. In both cases the AIS and weather sections are filled afterwards.
     */
    private fun shipDetailVoyage() {
        if (TextUtils.isEmpty(mmsi)) {
            return
        }
        HttpClientFactory.get(ApiService::class.java, Type.NEW)
            .shipDetailVoyage(mmsi)
            .compose(rxSchedulerHelper())
            .subscribe(
                ProgressSubscriber(
                    this, object : SubscriberListener<ShipDetailVoyageResponse> {
                        override fun onSuccess(response: ShipDetailVoyageResponse) {
                            if ("0" == response.code) {
                                if (response.result.voyage != null) {
                                    voyageBean = response.result.voyage
                                    initVoyageDetail(voyageBean!!, response.result.ais)
                                    performanceAnalysisTimeStart.text =
                                        AndroidUtil.getData3(
                                            voyageBean?.depart_time!!,
                                            "yyyy-MM-dd"
                                        )
                                    performanceAnalysisTimeEnd.text =
                                        AndroidUtil.getData3(
                                            (Date().time / 1000).toString(),
                                            "yyyy-MM-dd"
                                        )
                                    getVoyageTrace(
                                        voyageBean?.depart_time!!,
                                        (Date().time / 1000).toString()
                                    )
                                } else {
                                    // 7 * 24 * 3600 = 604800 seconds, one week before now.
                                    performanceAnalysisTimeStart.text =
                                        AndroidUtil.getData3(
                                            (Date().time / 1000 - 7 * 24 * 3600).toString(),
                                            "yyyy-MM-dd"
                                        )
                                    performanceAnalysisTimeEnd.text =
                                        AndroidUtil.getData3(
                                            (Date().time / 1000).toString(),
                                            "yyyy-MM-dd"
                                        )
                                    getVoyageTrace(
                                        (Date().time / 1000 - 7 * 24 * 3600).toString(),
                                        (Date().time / 1000).toString()
                                    )
                                    nowVoyageInfo.visibility = View.GONE
                                }
                                aisInfo = response.result.ais
                                initAisInfo(response.result.ais)
                                initWeather(response.result.weather)
                            } else {
                                if (!response.message.isNullOrEmpty()) {
                                    Toast.makeText(
                                        this@ShipInfoActivity,
                                        response.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    }, true, false
                )
            )
    }

    /**
     * Does nothing for an empty mmsi. Otherwise it sends the voyage range as epoch seconds with
     * navigationType. PORT_CALL hands the whole list to initChatData, while TOTAL builds three pie
     * slices from the first row only.
     */
    private fun getNavigationRate() {
        if (TextUtils.isEmpty(mmsi)) {
            return
        }
        HttpClientFactory.get(ApiService::class.java, Type.NEW)
            .getNavigationRate(
                mmsi,
                (dateFormat.parse(voyageStarTime.text.toString()).time / 1000).toString(),
                (dateFormat.parse(voyageEndTime.text.toString()).time / 1000).toString(),
                navigationType
            )
            .compose(rxSchedulerHelper())
            .subscribe(
                ProgressSubscriber(
                    this,
                    object : SubscriberListener<NavigationRateResponse> {

                        override fun onSuccess(response: NavigationRateResponse) {
                            if ("0" == response.code && response.result != null && response.result.size > 0) {
                                navigationTateNone.visibility = View.GONE
                                // The slice percentages are truncated with toInt, and sail takes
                                // the remainder so the three always add up to 100. Staying 3333,
                                // sail 3333 and berthing 3334 give 33, 33 and 34. A total of 0
                                // gives NaN, which toInt turns into 0, so sail becomes 100.
                                var totalDuration =
                                    response.result[0].staying + response.result[0].sail + response.result[0].berthing
                                val dataList: MutableList<PieEntry> = ArrayList()
                                if (navigationType == PORT_CALL) {
                                    navigationTate.visibility = View.GONE
                                    navigationTatePortCall.visibility = View.VISIBLE
                                    result = response.result
                                    initChatData()
                                } else if (navigationType == TOTAL) {
                                    navigationTate.visibility = View.VISIBLE
                                    navigationTatePortCall.visibility = View.GONE
                                    stayingValue =
                                        (response.result[0].staying * 100.0 / totalDuration).toInt().toFloat()
                                    berthingValue =
                                        (response.result[0].berthing * 100.0 / totalDuration).toInt().toFloat()
                                    sailValue = 100f - stayingValue - berthingValue
                                    dataList.add(PieEntry(stayingValue, 0))
                                    dataList.add(
                                        PieEntry(
                                            100f - stayingValue - berthingValue,
                                            0
                                        )
                                    )
                                    dataList.add(PieEntry(berthingValue, 0))
                                    initNavigationTate(dataList)
                                }
                            } else {
                                // A failed or empty response hides both chart kinds and shows the
                                // placeholder.
                                navigationTateNone.visibility = View.VISIBLE
                                navigationTatePortCall.visibility = View.GONE
                                navigationTate.visibility = View.GONE
                            }
                        }

                    }, true
                )
            )
    }

    /**
     * Both animators are created on first use and then reused. They move ship_info_bottom between
     * 0 and 80dp on the Y axis over 200 ms.
     */
    private var inAnimator: ObjectAnimator? = null
    private var outAnimator: ObjectAnimator? = null
    private fun hideBottomView() {
        if (outAnimator == null) {
            val view = findViewById<View>(R.id.ship_info_bottom)
            outAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, AndroidUtil.dip2px(
                BaseApplication.getContext(),
                80f
            ).toFloat())
            outAnimator?.duration = 200
        }
        // The slide-out starts only when no slide-out is running and the panel is at its resting
        // position.
        if (!outAnimator!!.isRunning && findViewById<View>(R.id.ship_info_bottom).translationY <= 0) {
            outAnimator!!.start()
        }
    }

    private fun showView() {
        if (inAnimator == null) {
            val view = findViewById<View>(R.id.ship_info_bottom)
            inAnimator = ObjectAnimator.ofFloat(view, "translationY", AndroidUtil.dip2px(
                BaseApplication.getContext(),
                80f
            ).toFloat(), 0f)
            inAnimator!!.duration = 200
        }
        if (!inAnimator!!.isRunning) {
            // The slide-in starts only when the current offset is at least the panel's full
            // height.
            if (findViewById<View>(R.id.ship_info_bottom).translationY >= findViewById<View>(R.id.ship_info_bottom).height) {
                inAnimator!!.start()
            }
        }
    }

    /**
     * A user who is not logged in is sent to LoginActivity. Otherwise an already followed ship
     * gets the unfollow confirmation, and any other ship gets the group picker.
     */
    @EventAnalyticTrace(eventId = "onClick", eventName = "船舶详情_关注")
    private fun addFleet() {
        if (LoginManager.getInstance().loginAccount == null) {
            startActivity(Intent(this, LoginActivity::class.java))
            return
        }
        if (shipBaseInfo!!.isFleet) {
            showDialog()
        } else {
            showUpdateGroupDialog()
        }
    }


    /**
     * Confirming calls shipUnFocus and closes the dialog. Cancelling only closes it.
     */
    private fun showDialog() {
        val customDialog = CustomDialog(this)
        customDialog
            .setTitle(getString(R.string.ship_un_focus_title))
            .setPositiveButton(
                R.string.ship_un_focus_ok
            ) {
                shipUnFocus()
                customDialog.dismiss()
            }
        customDialog.setNegativeButton(R.string.ship_un_focus_cancel) {
            customDialog.dismiss()
        }
        customDialog.show()
    }

    /**
     * Follows the ship without a chosen group. The success toast names the default group, and the
     * button is repainted as followed.
     */
    private fun shipFocus() {
        HttpClientFactory.get(ApiService::class.java, Type.NEW)
            .shipfocus(mmsi)
            .compose(rxSchedulerHelper())
            .subscribe(
                ProgressSubscriber(
                    this, object : SubscriberListener<AreaListResponse> {
                        override fun onSuccess(response: AreaListResponse) {
                            if ("0" == response.code) {
                                Toast.makeText(
                                    this@ShipInfoActivity,
                                    getString(R.string.add_ship_group_success) + getString(R.string.fleet_group_default),
                                    Toast.LENGTH_SHORT
                                ).show()
                                shipBaseInfo!!.isFleet = true
                                shipFleetStatus.text =
                                    getString(if (shipBaseInfo!!.isFleet) R.string.ship_fleet_unfouce else R.string.ship_fleet_fouce)
                                if (shipBaseInfo!!.isFleet) {
                                    shipFleetBack.setBackgroundResource(R.drawable.ship_info_unfoucs_btn)
                                } else {
                                    shipFleetBack.setBackgroundResource(R.drawable.ship_info_foucs_btn)
                                }
                            } else {
                                if (!response.message.isNullOrEmpty()) {
                                    Toast.makeText(
                                        this@ShipInfoActivity,
                                        response.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    }, true
                )
            )
    }

    /**
     * OK adds the ship to the checked group. The add-group link closes this picker and opens the
     * create-group dialog instead.
     */
    private fun showUpdateGroupDialog() {
        val dialog = JoinGroupDialog(this, "", "0")
        dialog.setPositiveButton(R.string.ok) {
            addGroupShip(dialog.getCheckGroupId(), dialog.getCheckGroupName())
            dialog.dismiss()
        }
        dialog.setNegativeButton(R.string.notify_dialog_cancel) {
            dialog.dismiss()
        }
        dialog.setAddGroup(View.OnClickListener {
            addGroupShow()
            dialog.dismiss()
        })
        dialog.show()
    }

    /**
     * An empty group name keeps the dialog open and shows a hint toast. Cancel closes it and
     * reopens the group picker.
     */
    private fun addGroupShow() {
        val addGroupDialog = AddGroupDialog(this, "", "")
        addGroupDialog.setTitle(getString(R.string.ship_group_add))
            .setPositiveButton(R.string.ok) {
                if (!TextUtils.isEmpty(addGroupDialog.getMessage())) {
                    addGroup(addGroupDialog.getMessage(), addGroupDialog.getColor())
                    addGroupDialog.dismiss()
                } else {
                    Toast.makeText(this, getString(R.string.ship_group_add_hide), Toast.LENGTH_LONG)
                        .show()
                }
            }
        addGroupDialog.setNegativeButton(R.string.notify_dialog_cancel) {
            addGroupDialog.dismiss()
            showUpdateGroupDialog()
        }
        addGroupDialog.show()
    }

    /**
     * Creates the group with the chosen colour, then passes the new group id from the response to
     * addGroupShip.
     */
    private fun addGroup(groupName: String, color: String) {
        HttpClientFactory.get(ApiService::class.java, Type.NEW)
            .addGroup(color, groupName)
            .compose(rxSchedulerHelper())
            .subscribe(
                ProgressSubscriber(
                    this, object : SubscriberListener<NewGroupResponse> {

                        override fun onSuccess(response: NewGroupResponse) {
                            if ("0" == response.code) {
                                addGroupShip(response.result, groupName)
                            } else {
                                if (!response.message.isNullOrEmpty()) {
                                    Toast.makeText(
                                        this@ShipInfoActivity,
                                        response.message,
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                        }

                    }, false
                )
            )
    }

    /**
     * Without a group id, the ship is followed through shipFocus. Otherwise it is added to that
     * group, and the success toast uses the group name.
     */
    private fun addGroupShip(groupId: String?, groupName: String?) {
        if (groupId.isNullOrEmpty()) {
            shipFocus()
        } else {
            HttpClientFactory.get(ApiService::class.java, Type.NEW)
                .addGroupShip(groupId, mmsi)
                .compose(rxSchedulerHelper())
                .subscribe(
                    ProgressSubscriber(
                        this, object : SubscriberListener<NewBaseResponse> {
                            override fun onSuccess(response: NewBaseResponse) {
                                if ("0" == response.code) {
                                    Toast.makeText(
                                        this@ShipInfoActivity,
                                        getString(R.string.add_ship_group_success) + groupName,
                                        Toast.LENGTH_LONG
                                    ).show()
                                    shipBaseInfo!!.isFleet = true
                                    shipFleetStatus.text =
                                        getString(if (shipBaseInfo!!.isFleet) R.string.ship_fleet_unfouce else R.string.ship_fleet_fouce)
                                    if (shipBaseInfo!!.isFleet) {
                                        shipFleetBack.setBackgroundResource(R.drawable.ship_info_unfoucs_btn)
                                    } else {
                                        shipFleetBack.setBackgroundResource(R.drawable.ship_info_foucs_btn)
                                    }
                                } else {
                                    if (!response.message.isNullOrEmpty()) {
                                        Toast.makeText(
                                            this@ShipInfoActivity,
                                            response.message,
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            }

                        }, false
                    )
                )
        }

    }

    /**
     * On success, clears isFleet and repaints the button as unfollowed. Otherwise it shows the
     * server message, if there is one.
     */
    private fun shipUnFocus() {
        HttpClientFactory.get(ApiService::class.java, Type.NEW)
            .shipUnFocus(mmsi)
            .compose(rxSchedulerHelper())
            .subscribe(
                ProgressSubscriber(
                    this, object : SubscriberListener<AreaListResponse> {
                        override fun onSuccess(response: AreaListResponse) {
                            if ("0" == response.code) {
                                shipBaseInfo!!.isFleet = false
                                shipFleetStatus.text =
                                    getString(if (shipBaseInfo!!.isFleet) R.string.ship_fleet_unfouce else R.string.ship_fleet_fouce)
                                if (shipBaseInfo!!.isFleet) {
                                    shipFleetBack.setBackgroundResource(R.drawable.ship_info_unfoucs_btn)
                                } else {
                                    shipFleetBack.setBackgroundResource(R.drawable.ship_info_foucs_btn)
                                }
                            } else {
                                if (!response.message.isNullOrEmpty()) {
                                    Toast.makeText(
                                        this@ShipInfoActivity,
                                        response.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    }, true
                )
            )
    }


    /**
     * Parses all four labels first, so each of them must hold valid yyyy-MM-dd text. The picked
     * time is converted to seconds, and a start may not be after its end, nor an end before its
     * start. The performance range is bounded by isAuthValue, and the voyage range by
     * isVoyageAuthValue.
     */
    override fun onDateSet(timePickerView: TimePickerDialog, millseconds: Long) {
        val performanceEndTime =
            dateFormat.parse(performanceAnalysisTimeEnd.text.toString()).time / 1000
        val performanceStartTime =
            dateFormat.parse(performanceAnalysisTimeStart.text.toString()).time / 1000
        val voyageEndSeconds =
            dateFormat.parse(voyageEndTime.text.toString()).time / 1000
        val voyageStartSeconds =
            dateFormat.parse(voyageStarTime.text.toString()).time / 1000
        if (timeCheckType == performanceStart) {
            if (millseconds / 1000 > performanceEndTime) {
                Toast.makeText(this@ShipInfoActivity, getString(R.string.start_error_toast), Toast.LENGTH_LONG).show()
                return
            } else if (millseconds / 1000 < AndroidUtil.getPreviousMonthBegin(isAuthValue.toInt(), Date().time)) {
                Toast.makeText(this@ShipInfoActivity, getString(R.string.none_permission), Toast.LENGTH_LONG).show()
                return
            }
            performanceAnalysisTimeStart.text = AndroidUtil.getData3((millseconds / 1000).toString(),"yyyy-MM-dd")
            // Only the edited bound changes. The other bound is read back from its label at local
            // midnight.
            getVoyageTrace((millseconds / 1000).toString(), performanceEndTime.toString())
        } else if (timeCheckType == performanceEnd) {
            if (millseconds / 1000 < performanceStartTime) {
                Toast.makeText(this@ShipInfoActivity, getString(R.string.end_error_toast), Toast.LENGTH_LONG).show()
                return
            } else if (millseconds / 1000 > (AndroidUtil.getNextMonthBegin(isAuthValue.toInt(), Date().time))) {
                Toast.makeText(this@ShipInfoActivity, getString(R.string.none_permission), Toast.LENGTH_LONG).show()
                return
            }
            performanceAnalysisTimeEnd.text = AndroidUtil.getData3((millseconds / 1000).toString(), "yyyy-MM-dd")
            getVoyageTrace(performanceStartTime.toString(), (millseconds / 1000).toString())
        } else if (timeCheckType == voyageStart) {
            if (millseconds / 1000 > voyageEndSeconds) {
                Toast.makeText(this@ShipInfoActivity, getString(R.string.start_error_toast), Toast.LENGTH_LONG).show()
                return
            } else if (millseconds / 1000 < (AndroidUtil.getPreviousMonthBegin(isVoyageAuthValue.toInt(), Date().time))) {
                Toast.makeText(this@ShipInfoActivity, getString(R.string.none_permission), Toast.LENGTH_LONG).show()
                return
            }
            voyageStarTime.text = AndroidUtil.getData3((millseconds / 1000).toString(), "yyyy-MM-dd")
            // A voyage date change reloads whichever panel showType selects.
            if (showType == NAVIGATIONDISTRIBUTION) {
                getDistribution()
            } else if (showType == DRIVINGEFFICIENCY) {
                getNavigationRate()
            }
        } else if (timeCheckType == voyageEnd) {
            if (millseconds / 1000 < voyageStartSeconds) {
                Toast.makeText(this@ShipInfoActivity, getString(R.string.end_error_toast), Toast.LENGTH_LONG).show()
                return
            } else if (millseconds / 1000 > AndroidUtil.getNextMonthBegin(isVoyageAuthValue.toInt(), Date().time)) {
                Toast.makeText(this@ShipInfoActivity, getString(R.string.none_permission), Toast.LENGTH_LONG).show()
                return
            }
            voyageEndTime.text = AndroidUtil.getData3((millseconds / 1000).toString(), "yyyy-MM-dd")
            if (showType == NAVIGATIONDISTRIBUTION) {
                getDistribution()
            } else if (showType == DRIVINGEFFICIENCY) {
                getNavigationRate()
            }
        }


    }

    /**
     * Uses the default locale and time zone, so parsing a label gives that day's local midnight.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Any request that returns code 6 with a non-empty mmsi is forwarded. The returned start and
     * end, along with this screen's own mmsi and type "history", are written into this activity's
     * intent and passed up with code 6.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 6) {
            if (!TextUtils.isEmpty(data!!.getStringExtra("mmsi"))) {
                this.intent.putExtra("mmsi", mmsi)
                this.intent.putExtra("startTime", data.getStringExtra("startTime"))
                this.intent.putExtra("endTime", data.getStringExtra("endTime"))
                this.intent.putExtra("type", "history")
                setResult(6, this.intent)
                finish()
            }
        }
    }

    /**
     * Written by getNavigationRate in TOTAL mode and read by the pie value formatter to choose
     * slice labels.
     */
    private var stayingValue = 0f
    private var berthingValue = 0f
    private var sailValue = 0f

    /**
     * Builds a non-cyclic year-month-day picker with blank unit labels, reporting back to this
     * activity's onDateSet.
     */
    private fun initTimeDialog() {
        mTimeDialog = TimePickerDialog.Builder().setCallBack(this)
            .setCancelStringId(getString(R.string.cancel))
            .setSureStringId(getString(R.string.confirm))
            .setTitleStringId("")
            .setYearText("")
            .setMonthText("")
            .setDayText("")
            .setHourText("")
            .setMinuteText("")
            .setCyclic(false)
            .setThemeColor(resources.getColor(R.color.blue_text))
            .setType(com.jzxiang.pickerview.data.Type.YEAR_MONTH_DAY)
            .build()
    }

    /**
     * Diagonal directions cover open intervals, and the four cardinal ones match on the integer
     * part. 45 gives the north-east label, while 90.5 gives east because the == 90 check comes
     * before the 90–180 range. Anything at 0 or below, or at 360 and above, gives north.
     */
    fun getWindDirection(degrees: Double): String {
        var result = ""
        if (degrees > 0 && degrees < 90) {
            result = "东北"
        } else if (degrees.toInt() == 90) {
            result = "东"
        } else if (degrees > 90 && degrees < 180) {
            result = "东南"
        } else if (degrees.toInt() == 180) {
            result = "南"
        } else if (degrees > 180 && degrees < 270) {
            result = "西南"
        } else if (degrees.toInt() == 270) {
            result = "西"
        } else if (degrees > 270 && degrees < 360) {
            result = "西北"
        } else {
            result = "北"
        }
        return result
    }

    /**
     * Supplies the layout resource for this screen.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_ship_info
    }

}
