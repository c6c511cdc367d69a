/*
 * Shows one ship's voyage statistics for a date range, on two tabs: a route distribution chart and
 * a driving-efficiency view. The ship's mmsi and the first range come from the launching intent.
 * The two date text views hold the range, and every request parses them back into Unix seconds.
 * getDistribution fills the first tab by turning server routes into JSON for a script in a local
 * HTML page. getNavigationRate fills the second tab either as a pie of time shares or as a
 * per-voyage chart in a second web page, and clicks and date picks only change mode fields and
 * repeat the request for the visible tab.
 */
package com.zaltanix.cdt.pages.main.activity

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.listener.OnDateSetListener
import com.zaltanix.cdt.R
import com.zaltanix.cdt.api.ApiService
import com.zaltanix.cdt.common.BaseActivity
import com.zaltanix.cdt.model.ChatSeriesBean
import com.zaltanix.cdt.model.DistributionResponse
import com.zaltanix.cdt.model.ItemStyle
import com.zaltanix.cdt.model.NavigationRateResponse
import com.zaltanix.cdt.util.AndroidUtil
import com.zaltanix.common.HttpClientFactory
import com.zaltanix.common.Type
import com.zaltanix.common.rxSchedulerHelper
import com.zaltanix.common.subscribers.ProgressSubscriber
import com.zaltanix.common.subscribers.SubscriberListener
import kotlinx.android.synthetic.main.activity_voyage_horizontal.*
import java.text.SimpleDateFormat
import java.util.Date

class VoyageHorizontalActivity : BaseActivity(), View.OnClickListener, OnDateSetListener {
    var leftTime: Long = 0
    var rightTime: Long = 0
    /**
     * Built by initTimeDialog during initData, before any click can show it; the start and end
     * fields share this one dialog.
     */
    private lateinit var mTimeDialog: TimePickerDialog
    /**
     * Whole-number percentages from the latest TOTAL response; the pie's value formatter compares
     * slice values with these to pick each label, so they must be set before initNavigationTate
     * runs.
     */
    private var stayingValue: Float = 0F
    private var sailValue: Float = 0F
    private var berthingValue: Float = 0F
    /**
     * Sent with both requests; getNavigationRate does nothing while it is empty.
     */
    private var mmsi: String = ""
    /**
     * Month count given to getPreviousMonthBegin and getNextMonthBegin in onDateSet to bound the
     * dates a user may pick; the intent default is 3.
     */
    private var permissionCount = 1
    private val PORT = "PORT"
    private val COUNTRY = "COUNTRY"
    /**
     * These two values of timeCheckType tell onDateSet which field the shared dialog is editing.
     */
    private val voyageStart = 2
    private val voyageEnd = 3
    private var timeCheckType = voyageStart
    /**
     * Sent as the last argument of getDistribution; the country and port buttons switch it.
     */
    var distributionType: String = COUNTRY
    private val NAVIGATIONDISTRIBUTION = "1"
    private val DRIVINGEFFICIENCY = "2"
    /**
     * Which tab is visible; onDateSet uses it to choose which request to repeat after a new date.
     */
    var showType: String = NAVIGATIONDISTRIBUTION
    private val TOTAL = "TOTAL"
    private val PORT_CALL = "PORT_CALL"
    /**
     * PORT_CALL draws the per-voyage chart in navigationTatePortCall, TOTAL draws the pie in
     * navigationTate.
     */
    var navigationType: String = PORT_CALL
    /**
     * Day-only pattern in the default time zone, so each bound parsed from a text view is midnight
     * at the start of its shown day.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    override fun getLayoutId(): Int = R.layout.activity_voyage_horizontal

    override fun initData() {
        // Hides the navigation bar for this screen.
        val attrs = window.attributes
        attrs.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window.attributes = attrs

        mmsi = intent.getStringExtra("mmsi")
        permissionCount = intent.getIntExtra("permissionCount", 3)
        // The range is the one ship details passes ("start" and "end", Unix seconds); without it,
        // the last 3 months up to today, fixed at 3 whatever permissionCount is.
        voyageStarTime.text =
                AndroidUtil.getData3(intent.getStringExtra("start") ?: AndroidUtil.getPreviousMonthBegin(3, Date().time).toString(), "yyyy-MM-dd")
        voyageEndTime.text = AndroidUtil.getData3(intent.getStringExtra("end") ?: (Date().time / 1000).toString(), "yyyy-MM-dd")
        voyageStarTime.setOnClickListener(this)
        voyageEndTime.setOnClickListener(this)
        countryBtn.setOnClickListener(this)
        portBtn.setOnClickListener(this)
        voyageBtn.setOnClickListener(this)
        distributionBtn.setOnClickListener(this)
        navigation_distribution_title.setOnClickListener(this)
        driving_efficiency_title.setOnClickListener(this)
        voyageStarTime.setOnClickListener(this)
        voyageEndTime.setOnClickListener(this)
        close.setOnClickListener(this)
        // The dialog is built before the first request so it exists before any date click;
        // getDistribution loads the first tab for the starting range.
        initTimeDialog()
        getDistribution()

        navigationWebView.webViewClient = WebViewClient()
        val settings = navigationWebView.settings
        // JavaScript must be on for the setData calls made through evaluateJavascript to run in
        // the page.
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.javaScriptCanOpenWindowsAutomatically = true
        navigationWebView.isScrollContainer = false
        navigationWebView.isVerticalScrollBarEnabled = false
        navigationWebView.isHorizontalScrollBarEnabled = false
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            navigationWebView.settings.mixedContentMode =
                WebSettings.MIXED_CONTENT_ALWAYS_ALLOW//注意点  https 加载http
        }
        // Both web views load the same local page; this one receives setData and the other
        // receives setVoyageChatData.
        navigationWebView.loadUrl("file:///android_asset/navigationDistribution.html")
        navigationWebView.webViewClient = WebViewClient()
        // The first tab starts visible, matching the default showType.
        navigation_distribution.visibility = View.VISIBLE
        driving_efficiency.visibility = View.GONE

        navigationTatePortCall.webViewClient = WebViewClient()
        val portCallSettings = navigationTatePortCall.settings
        portCallSettings.javaScriptEnabled = true
        portCallSettings.domStorageEnabled = true
        portCallSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        portCallSettings.javaScriptCanOpenWindowsAutomatically = true
        navigationTatePortCall.isScrollContainer = false
        navigationTatePortCall.isVerticalScrollBarEnabled = false
        navigationTatePortCall.isHorizontalScrollBarEnabled = false
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            navigationTatePortCall.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW//注意点  https 加载http
        }
        navigationTatePortCall.loadUrl("file:///android_asset/navigationDistribution.html")
    }

    /**
     * Requests route counts for the shown range and distributionType, then builds a single sankey
     * series: one node per distinct departure or arrival name and one link per route record. A
     * failed code, a null result or an empty list shows the placeholder view instead of the chart.
     */
    private fun getDistribution() {
        val leftTime = dateFormat.parse(voyageStarTime.text.toString()).time / 1000
        val rightTime = dateFormat.parse(voyageEndTime.text.toString()).time / 1000
        HttpClientFactory.get(ApiService::class.java, Type.NEW)
            .getDistribution(mmsi, leftTime.toString(), rightTime.toString(), distributionType)
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(this, object : SubscriberListener<DistributionResponse> {
                override fun onSuccess(response: DistributionResponse) {
                    if (response.code == "0" && response.result != null && response.result.size > 0) {
                        navigationWebViewNone.visibility = View.GONE
                        navigationWebView.visibility = View.VISIBLE
                        val dataBean = mutableListOf<ChatSeriesBean.DataBean>()
                        val linksBean = mutableListOf<ChatSeriesBean.LinksBean>()
                        // Names already turned into nodes, so each node is added once even if many
                        // routes share it.
                        val set = mutableSetOf<String?>()
                        response?.result?.map {
                            if (!set.contains(it.departure)) {
                                // Each new node takes the next color of the 20-color cycle;
                                // colorIndex is kept between calls, so a reload continues where
                                // the last one stopped.
                                val lineColor = getLineColor(0)
                                dataBean.add(ChatSeriesBean.DataBean(it.departure, ItemStyle(lineColor, lineColor)))
                            }
                            // Arrival names get a trailing space, so a port that is both a
                            // departure and an arrival becomes two separate nodes. Example: routes
                            // A to B and B to A give nodes "A", "B ", "B", "A " and two links.
                            if (!set.contains(it.arrival + " ")) {
                                val lineColor = getLineColor(0)
                                dataBean.add(ChatSeriesBean.DataBean(it.arrival + " ", ItemStyle(lineColor, lineColor)))
                            }
                            set.add(it.departure)
                            set.add(it.arrival + " ")
                            // One link per record carrying its count; the link names match the
                            // node names exactly, trailing space included.
                            linksBean.add(
                                ChatSeriesBean.LinksBean(
                                    it.departure,
                                    it.arrival + " ",
                                    it.count,
                                    ChatSeriesBean.LineStyleBean("source", 0.5)
                                )
                            )
                        }
                        // Sent as a JSON array holding this one series.
                        val chatSeriesBean = ChatSeriesBean()
                        chatSeriesBean.name = "销量"
                        chatSeriesBean.data = dataBean
                        chatSeriesBean.links = linksBean
                        chatSeriesBean.type = "sankey"
                        chatSeriesBean.focusNodeAdjacency = true
                        chatSeriesBean.lineStyle = ChatSeriesBean.LineStyleBean("#D00010", 0.5)
                        val data = mutableListOf<ChatSeriesBean>()
                        data.add(chatSeriesBean)
                        setData(Gson().toJson(data))
                    } else {
                        navigationWebViewNone.visibility = View.VISIBLE
                        navigationWebView.visibility = View.GONE
                    }

                }
            }))
    }

    private var colorIndex = -1
    private var lineColorIndex = -1
    /**
     * Returns the next of 20 fixed colors. Type 1 advances lineColorIndex and any other value
     * advances colorIndex, so the two sequences are independent. Each counter starts at -1, so its
     * first call returns "#9b59b6", and the 21st call wraps back to that color.
     */
    fun getLineColor(type: Int): String {
        val list = mutableListOf(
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
        return when (type) {
            1 -> {
                lineColorIndex += 1
                if (lineColorIndex == list.size) {
                    lineColorIndex = 0
                }
                list[lineColorIndex]
            }
            else -> {
                colorIndex += 1
                if (colorIndex == list.size) {
                    colorIndex = 0
                }
                list[colorIndex]
            }
        }
    }


    /**
     * Passes the JSON to the page's setData function as a single-quoted string literal; the
     * script's return value is ignored.
     */
    private fun setData(data: String) {
        navigationWebView.evaluateJavascript("javascript:setData(" + '\'' + data + '\'' + ")") {

        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.close -> {
                finish()
            }

            R.id.distributionBtn -> {
                // The two buttons work as a switch: the disabled one marks the current mode, and
                // each choice reloads the efficiency data.
                voyageBtn.isEnabled = true
                distributionBtn.isEnabled = false
                navigationType = TOTAL
                getNavigationRate()
            }

            R.id.voyageBtn -> {
                voyageBtn.isEnabled = false
                distributionBtn.isEnabled = true
                navigationType = PORT_CALL
                getNavigationRate()
            }

            // Tab switch: shows one panel, hides the other and swaps the tab colors so the active
            // tab is white.
            R.id.navigation_distribution_title -> {
                showType = NAVIGATIONDISTRIBUTION
                navigation_distribution.visibility = View.VISIBLE
                driving_efficiency.visibility = View.GONE
                navigation_distribution_title.setBackgroundColor(Color.WHITE)
                driving_efficiency_title.setBackgroundColor(Color.parseColor("#D8D8D8"))
                navigation_distribution_title.setTextColor(Color.parseColor("#292D3B"))
                driving_efficiency_title.setTextColor(Color.parseColor("#656565"))
                // Switching tabs requests the chosen tab's data again, for the range shown.
                getDistribution()
            }

            // Loads the efficiency data in whichever mode navigationType currently holds.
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

            // Country and port modes are a switch like the voyage buttons; each reloads the
            // distribution for the same range.
            R.id.countryBtn -> {
                portBtn.isEnabled = true
                countryBtn.isEnabled = false
                distributionType = COUNTRY
                getDistribution()
            }

            R.id.portBtn -> {
                portBtn.isEnabled = false
                countryBtn.isEnabled = true
                distributionType = PORT
                getDistribution()
            }

            R.id.voyageStarTime -> {
                // Records which field is being edited before showing the shared dialog, so
                // onDateSet knows which bound to check.
                timeCheckType = voyageStart
                mTimeDialog.show(supportFragmentManager, "")
            }

            R.id.voyageEndTime -> {
                timeCheckType = voyageEnd
                mTimeDialog.show(supportFragmentManager, "")
            }
        }
    }

    /**
     * Requests time totals for the shown range in the current navigationType. PORT_CALL hands the
     * whole list to the web chart; TOTAL uses only the first record for the pie. A failed code, a
     * null result or an empty list hides both charts and shows the placeholder.
     */
    private fun getNavigationRate() {
        if (TextUtils.isEmpty(mmsi)) {
            return
        }
        val leftTime = dateFormat.parse(voyageStarTime.text.toString()).time / 1000
        val rightTime = dateFormat.parse(voyageEndTime.text.toString()).time / 1000
        HttpClientFactory.get(ApiService::class.java, Type.NEW)
            .getNavigationRate(mmsi, leftTime.toString(), rightTime.toString(), navigationType)
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(this, object : SubscriberListener<NavigationRateResponse> {
                override fun onSuccess(response: NavigationRateResponse) {
                    if (response.code == "0" && response.result != null && response.result.isNotEmpty()) {
                        navigationTateNone.visibility = View.GONE
                        // Seconds in the first record only; the TOTAL branch divides by it.
                        val totalSeconds =
                            response.result[0].staying + response.result[0].sail + response.result[0].berthing
                        val dataList = mutableListOf<PieEntry>()
                        if (navigationType == PORT_CALL) {
                            navigationTate.visibility = View.GONE
                            navigationTatePortCall.visibility = View.VISIBLE
                            // Stored so initChatData can read every record.
                            result = response.result
                            initChatData()
                        } else if (navigationType == TOTAL) {
                            navigationTate.visibility = View.VISIBLE
                            navigationTatePortCall.visibility = View.GONE
                            // Shares are cut to whole percents and sail takes the remainder, so
                            // the three always sum to 100. Example: staying 3600, sail 5400,
                            // berthing 1800 seconds give 33, 16 and 100-33-16=51. If all three are
                            // 0, 0.0/0 is NaN, which toInt turns into 0, so sail shows 100.
                            stayingValue = (response.result[0].staying * 100.0 / totalSeconds).toInt().toFloat()
                            berthingValue = (response.result[0].berthing * 100.0 / totalSeconds).toInt().toFloat()
                            sailValue = 100f - stayingValue - berthingValue
                            val staying = PieEntry(stayingValue, 0)
                            val sail = PieEntry(100f - stayingValue - berthingValue, 0)
                            val berthing = PieEntry(berthingValue, 0)
                            // Order staying, sail, berthing matches the three colors in getColors.
                            dataList.add(staying)
                            dataList.add(sail)
                            dataList.add(berthing)
                            initNavigationTate(dataList)
                        }
                    } else {
                        navigationTateNone.visibility = View.VISIBLE
                        navigationTatePortCall.visibility = View.GONE
                        navigationTate.visibility = View.GONE
                    }
                }
            }, false))
    }

    private var result = mutableListOf<NavigationRateResponse.NavigationRateBean>()

    /**
     * Builds parallel arrays with one entry per voyage in result: a label of arrival, departure
     * and start and end days as MM/dd, then staying, sail, berthing and total time in hours.
     * Example: sail 5400 seconds gives 5400/3600 = 1.5 before formatNum. Each array goes to
     * setVoyageChatData as JSON inside single quotes.
     */
    private fun initChatData() {
        val x = ArrayList<String>()
        val y = ArrayList<String>()
        val sail = ArrayList<String>()
        val stopTime = ArrayList<String>()
        val totalTime = ArrayList<String>()

        for (i in result) {
            x.add(i.arrival + "-" + i.departure + "到" + AndroidUtil.getDataMD(i.startTime, "MM/dd") + "-" + AndroidUtil.getDataMD(i.endTime, "MM/dd"))
            y.add(AndroidUtil.formatNum(i.staying * 1.0 / 3600))
            sail.add(AndroidUtil.formatNum(i.sail * 1.0 / 3600))
            stopTime.add(AndroidUtil.formatNum(i.berthing * 1.0 / 3600))
            totalTime.add(AndroidUtil.formatNum((i.staying + i.sail + i.berthing) * 1.0 / 3600))
        }
        // Four series names fetched from string resources in this order, sent as the sixth
        // argument.
        val list = mutableListOf<String>()
        list.add(getString(R.string.sail_value_n))
        list.add(getString(R.string.staying_value_n))
        list.add(getString(R.string.berthing_value_n))
        list.add(getString(R.string.voyage_efficiency))
        navigationTatePortCall.evaluateJavascript(
            "javascript:setVoyageChatData" + "('" + Gson().toJson(x) + "'" + "," + "'" + Gson().toJson(
                y
            ) + "'" + "," + "'" + Gson().toJson(sail) + "'" + "," + "'" + Gson().toJson(stopTime) + "'" + "," + "'" + Gson().toJson(
                totalTime
            ) + "'" + "," + "'" + Gson().toJson(list) + "'" + ")"
        ) {
        }
    }

    /**
     * Configures the donut chart and assigns the three time-share entries. The legend is off, so
     * the value formatter writes the names next to each slice.
     */
    private fun initNavigationTate(dataList: MutableList<PieEntry>) {
        navigationTate.setUsePercentValues(false)
        navigationTate.description.isEnabled = false
        navigationTate.setExtraOffsets(0f, 0f, 0f, 0f)
        navigationTate.dragDecelerationFrictionCoef = 0f
        navigationTate.setCenterText(getString(R.string.proportion_of_total_duration))
        navigationTate.setCenterTextColor(Color.parseColor("#2A2E3B"))
        navigationTate.setCenterTextSize(14f)
        // This later call replaces the zero offsets set above, so 10f on each side is what
        // applies.
        navigationTate.setExtraOffsets(10f, 10f, 10f, 10f)
        navigationTate.isDrawHoleEnabled = true
        navigationTate.setTransparentCircleColor(Color.WHITE)
        // Alpha 0 makes the ring between radius 58 and 61 invisible.
        navigationTate.setTransparentCircleAlpha(0)
        navigationTate.holeRadius = 58f
        navigationTate.transparentCircleRadius = 61f
        navigationTate.setDrawCenterText(true)
        navigationTate.rotationAngle = 0f
        navigationTate.isRotationEnabled = true
        navigationTate.isHighlightPerTapEnabled = true
        val legend = navigationTate.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.setDrawInside(false)
        legend.isEnabled = false
        val pieDataSet = PieDataSet(dataList, "")
        pieDataSet.sliceSpace = 0f
        pieDataSet.selectionShift = 5f
        pieDataSet.valueLinePart1OffsetPercentage = 90f
        pieDataSet.valueLinePart1Length = 0.4f
        pieDataSet.valueLinePart2Length = 0.8f
        pieDataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        pieDataSet.colors = getColors()
        val data = PieData(pieDataSet)
        // Picks the label by comparing the slice value with the stored percentages, checked in the
        // order staying, sail, berthing; a value that matches none gets only the number and "%".
        data.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                val v = value.toInt()
                return if (value == stayingValue) {
                    getString(R.string.staying_value) + v + "%"
                } else if (value == sailValue) {
                    getString(R.string.sail_value) + v + "%"
                } else if (value == berthingValue) {
                    getString(R.string.berthing_value) + v + "%"
                } else {
                    v.toString() + "%"
                }
            }
        })
        data.setValueTextSize(12f)
        data.setValueTextColor(Color.parseColor("#2A2E3B"))
        navigationTate.data = data
        navigationTate.invalidate()
    }

    /**
     * Checks a picked day against the other bound and the permitted window before storing it. Both
     * bounds are read again from the text views, and the picked milliseconds are divided by 1000
     * to compare in seconds. A rejected pick shows a toast and changes nothing; an accepted one
     * updates the text and repeats the visible tab's request.
     */
    override fun onDateSet(timePickerView: TimePickerDialog?, millseconds: Long) {
        val leftTime = dateFormat.parse(voyageStarTime.text.toString()).time / 1000
        val rightTime = dateFormat.parse(voyageEndTime.text.toString()).time / 1000
        if (timeCheckType == voyageStart) {
            // A start later than the current end is rejected; equal values pass.
            if (millseconds / 1000 > rightTime) {
                Toast.makeText(this, getString(R.string.start_error_toast), Toast.LENGTH_LONG).show()
                return
            }
            // The earliest allowed start is getPreviousMonthBegin for permissionCount months
            // before now.
            if (millseconds / 1000 < AndroidUtil.getPreviousMonthBegin(permissionCount, Date().time)) {
                Toast.makeText(this, getString(R.string.none_permission), Toast.LENGTH_LONG).show()
                return
            }
            voyageStarTime.text = AndroidUtil.getData3(
                (millseconds / 1000).toString(), "yyyy-MM-dd"
            )
            if (showType == NAVIGATIONDISTRIBUTION) {
                getDistribution()
            } else if (showType == DRIVINGEFFICIENCY) {
                getNavigationRate()
            }
        } else if (timeCheckType == voyageEnd) {
            // An end earlier than the current start is rejected.
            if (millseconds / 1000 < leftTime) {
                Toast.makeText(this, getString(R.string.end_error_toast), Toast.LENGTH_LONG).show()
                return
            }
            // The latest allowed end is getNextMonthBegin for permissionCount months from now.
            if (millseconds / 1000 > AndroidUtil.getNextMonthBegin(permissionCount, Date().time)) {
                Toast.makeText(this, getString(R.string.none_permission), Toast.LENGTH_LONG).show()
                return
            }
            voyageEndTime.text = AndroidUtil.getData3(
                (millseconds / 1000).toString(), "yyyy-MM-dd"
            )
            if (showType == NAVIGATIONDISTRIBUTION) {
                getDistribution()
            } else if (showType == DRIVINGEFFICIENCY) {
                getNavigationRate()
            }
        }
    }

    /**
     * Date-only picker whose callback is this activity, so a confirmed choice reaches onDateSet;
     * the title and unit labels are empty and the wheels don't wrap.
     */
    private fun initTimeDialog() {
        mTimeDialog = TimePickerDialog.Builder()
            .setCallBack(this)
            .setCancelStringId(getString(R.string.cancel))
            .setSureStringId(getString(R.string.confirm))
            .setTitleStringId("")
            .setYearText("")
            .setMonthText("")
            .setDayText("")
            .setHourText("")
            .setMinuteText("")
            .setCyclic(false)
            .setThemeColor(this.resources.getColor(R.color.blue_text))
            .setType(com.jzxiang.pickerview.data.Type.YEAR_MONTH_DAY)
            .build()
    }

    /**
     * Three slice colors used in order for the staying, sail and berthing entries.
     */
    private fun getColors(): MutableList<Int> {
        val colors = ArrayList<Int>()
        colors.add(Color.parseColor("#62E7E2"))
        colors.add(Color.parseColor("#3E8BF8"))
        colors.add(Color.parseColor("#40C249"))
        return colors
    }

    /**
     * Tooltip for a chart entry whose data holds a NavigationRateBean; it is an inner class so it
     * can call the activity's getString.
     */
    inner class VoyageMarkerView(context: Context?) : MarkerView(context, R.layout.voyage_marke) {
        private val startTimeTextView: TextView = findViewById(R.id.startTime)
        private val sailTimeTextView: TextView = findViewById(R.id.sailTime)
        private val stayingTimeTextView: TextView = findViewById(R.id.stayingTime)
        private val berthingTimeTextView: TextView = findViewById(R.id.berthingTime)
        private val efficiencyTextView: TextView = findViewById(R.id.efficiency)
        override fun refreshContent(e: Entry, highlight: Highlight) {
            // The cast throws if an entry's data holds any other type.
            val bean = (e.data as NavigationRateResponse.NavigationRateBean)
            val sailTime = AndroidUtil.formatNum(bean.sail * 1.0 / 3600)
            val stayingTime = AndroidUtil.formatNum(bean.staying * 1.0 / 3600)
            val berthingTime = AndroidUtil.formatNum(bean.berthing * 1.0 / 3600)
            // Efficiency is the sail share of all time in percent. Example: sail 5400, staying
            // 3600, berthing 1800 seconds give 5400*100/10800 = 50.
            val efficiencyTime =
                AndroidUtil.formatNum(bean.sail * 100.0 / (bean.sail + bean.staying + bean.berthing))
            startTimeTextView.text = AndroidUtil.getData(bean.startTime.toString())
            sailTimeTextView.text = getString(R.string.sail_value_n) + sailTime + " h"
            stayingTimeTextView.text = getString(R.string.staying_value_n) + stayingTime + " h"
            berthingTimeTextView.text = getString(R.string.berthing_value_n) + berthingTime + " h"
            efficiencyTextView.text = getString(R.string.voyage_efficiency) + efficiencyTime + "%"
            super.refreshContent(e, highlight)
        }

        /**
         * Shifts the marker left by half its width and up by its full height, so it sits centered
         * above the touched point.
         */
        override fun getOffset(): MPPointF {
            return MPPointF((-(width / 2)).toFloat(), (-height).toFloat())
        }
    }
}
