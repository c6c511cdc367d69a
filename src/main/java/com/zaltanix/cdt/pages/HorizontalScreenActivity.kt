/*
 * Shows one vessel's voyage data as a line chart inside a WebView page, with summary values beside
 * it, and lets the user change the date range. initData sets up the WebView and loads a local HTML
 * page. Once the page has finished loading, getVoyageTrace fetches records for the range given in
 * the intent. On success it fills the summary text views and passes JSON arrays to the page
 * through setLineChatData; otherwise it shows the empty-state view. Tapping either date label
 * opens one shared picker, and timeCheckType records which bound is being edited. onDateSet checks
 * the picked date against the other label's date and a permission window, then fetches again, so
 * the two labels hold the current range.
 */
package com.zaltanix.cdt.pages

import android.os.Build
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.google.gson.Gson
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.listener.OnDateSetListener
import com.zaltanix.cdt.R
import com.zaltanix.cdt.api.ApiService
import com.zaltanix.cdt.common.BaseActivity
import com.zaltanix.cdt.model.VoyageResponse
import com.zaltanix.cdt.util.AndroidUtil
import com.zaltanix.common.HttpClientFactory
import com.zaltanix.common.Type
import com.zaltanix.common.rxSchedulerHelper
import com.zaltanix.common.subscribers.ProgressSubscriber
import com.zaltanix.common.subscribers.SubscriberListener

import kotlinx.android.synthetic.main.activity_horizontal_screen.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.text.SimpleDateFormat
import java.util.Date

class HorizontalScreenActivity : BaseActivity(), View.OnClickListener, OnDateSetListener {
    private lateinit var mTimeDialog: TimePickerDialog
    /**
     * performanceStart and performanceEnd are only tags; timeCheckType holds the one set by the
     * last tap in onClick and starts on the start bound.
     */
    private var performanceStart = 0
    private val performanceEnd = 1
    private var timeCheckType = performanceStart
    /**
     * Filled from the intent in initData and sent with every trace request.
     */
    var mmsi: String = ""
    /**
     * onDateSet parses this with toInt, so it must hold a decimal integer string; it sets how far
     * a picked date may reach back or forward.
     */
    var permissionCount: String = "1"
    /**
     * Same pattern the labels are written in, so onDateSet can parse label text back into a date;
     * parsing uses the device's default time zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

    override fun getLayoutId(): Int {
        return R.layout.activity_horizontal_screen
    }

    /**
     * The start and end extras are passed unchanged to the first request, while the labels show
     * them formatted by AndroidUtil.getData3.
     */
    override fun initData() {
        mmsi = intent.getStringExtra("mmsi")
        permissionCount = intent.getStringExtra("permissionCount")
        val start = intent.getStringExtra("start")
        val end = intent.getStringExtra("end")
        performanceAnalysisTimeStart.text = AndroidUtil.getData3(start, "yyyy-MM-dd")
        performanceAnalysisTimeEnd.text = AndroidUtil.getData3(end, "yyyy-MM-dd")
        initTimeDialog()
        performanceAnalysis.webViewClient = WebViewClient()
        val webSettings = performanceAnalysis.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        performanceAnalysis.isScrollContainer = false
        performanceAnalysis.isVerticalScrollBarEnabled = false
        performanceAnalysis.isHorizontalScrollBarEnabled = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        // The first request waits for the page to finish loading, because setLineChatData calls a
        // JavaScript function defined by that page; calling it earlier would find nothing to run.
        performanceAnalysis.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                getVoyageTrace(start, end)
            }
        }
        performanceAnalysis.loadUrl("file:///android_asset/navigationDistribution.html")
        performanceAnalysisTimeStart.setOnClickListener(this@HorizontalScreenActivity)
        close.setOnClickListener(this@HorizontalScreenActivity)
        performanceAnalysisTimeEnd.setOnClickListener(this@HorizontalScreenActivity)
    }

    /**
     * ProgressSubscriber drives the request and hands the parsed VoyageResponse to onSuccess;
     * every call redraws the whole chart for the given bounds.
     */
    private fun getVoyageTrace(start: String, end: String) {
        Log.d("chen", "getVoyageTrace")
        HttpClientFactory
            .get(ApiService::class.java, Type.NEW)
            .getVoyageTrace(mmsi, start, end)
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(this, object : SubscriberListener<VoyageResponse> {
                override fun onSuccess(response: VoyageResponse) {
                    // Any code other than "0", or a missing result or list, hides the chart and
                    // shows the empty-state view, with the server message as a toast if one is
                    // present.
                    if (response.code == "0" && response.result?.voyageBeanList != null) {
                        performanceAnalysis.visibility = View.VISIBLE
                        performanceAnalysisNone.visibility = View.GONE
                        val xList: MutableList<String> = ArrayList()
                        val speedList: MutableList<String> = ArrayList()
                        val draftList: MutableList<String> = ArrayList()
                        val averageSpeedList: MutableList<String> = ArrayList()
                        // These are overwritten on every pass, so the labels show the last
                        // record's avgSpeed, maxSpeed and maxDraft; with an empty list they stay 0
                        // and the chart gets empty arrays.
                        var avgSpeed = 0.0
                        var maxSpeed = 0f
                        var maxDraft = 0f
                        for (voyage in response.result!!.voyageBeanList) {
                            xList.add(AndroidUtil.getData(voyage.posTime.toString()))
                            speedList.add(AndroidUtil.formatNum(voyage.speed.toDouble()))
                            draftList.add(AndroidUtil.formatNum(voyage.draft.toDouble()))
                            averageSpeedList.add(voyage.avgSpeed.toString())
                            avgSpeed = voyage.avgSpeed
                            maxSpeed = voyage.maxSpeed
                            maxDraft = voyage.maxDraft
                        }
                        averageSpeedTextView.text = getString(R.string.average_speed) + ":" + AndroidUtil.formatNum(avgSpeed) + "kn"
                        maxSpeedTextView.text = getString(R.string.max_speed) + maxSpeed.toString() + "kn"
                        maxDraftTextView.text = getString(R.string.max_draft) + maxDraft.toString() + "m"
                        // The work is switched to the main thread before it touches the WebView,
                        // since WebView methods must run on its UI thread.
                        GlobalScope.launch {
                            withContext(Dispatchers.Main) {
                                setLineChatData(
                                    Gson().toJson(xList),
                                    Gson().toJson(speedList),
                                    Gson().toJson(draftList),
                                    Gson().toJson(averageSpeedList)
                                )
                            }
                        }
                    } else {
                        performanceAnalysis.visibility = View.GONE
                        performanceAnalysisNone.visibility = View.VISIBLE
                        if (!response.message.isNullOrEmpty()) {
                            Toast.makeText(
                                this@HorizontalScreenActivity,
                                response.message,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }))
    }

    fun setLineChatData(
        xList: String,
        speedList: String,
        draftList: String,
        averageSpeedList: String
    ) {
        // Legend order is average speed, speed, draft, and the page pairs it with the series
        // arguments.
        val legend = arrayListOf(
            getString(R.string.average_speed),
            getString(R.string.voyage_speed),
            getString(R.string.ship_info_voyage_dranght)
        )
        // Each JSON array is wrapped in single quotes, so the page receives strings that it has to
        // parse itself; the value the script returns is ignored.
        performanceAnalysis.evaluateJavascript(
            "javascript:setLineChatData(" +
                    "'" + xList + "'," +
                    "'" + speedList + "'," +
                    "'" + draftList + "'," +
                    "'" + averageSpeedList + "'," +
                    "'" + Gson().toJson(legend) + "')"
        ) { value -> }
    }

    override fun onClick(v: View?) {
        // Both date labels open the same dialog and differ only in timeCheckType, which onDateSet
        // reads to decide which bound was picked.
        when (v!!.id) {
            R.id.performanceAnalysisTimeEnd -> {
                timeCheckType = performanceEnd
                mTimeDialog.show(supportFragmentManager, "")
            }
            R.id.close -> this.finish()
            R.id.performanceAnalysisTimeStart -> {
                timeCheckType = performanceStart
                mTimeDialog.show(supportFragmentManager, "")
            }
            else -> {
            }
        }
    }

    private fun initTimeDialog() {
        // Built once in initData with day-level fields and no cycling, and reused for both bounds.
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
            .setThemeColor(resources.getColor(R.color.blue_text))
            .setType(com.jzxiang.pickerview.data.Type.YEAR_MONTH_DAY)
            .build()
    }

    override fun onDateSet(
        timePickerView: TimePickerDialog,
        millseconds: Long
    ) {
        // Both labels and the picked time become epoch seconds before they are compared; a pick of
        // 1700000000000 ms, for example, becomes 1700000000.
        val precision = 1000L
        val start =
            dateFormat.parse(performanceAnalysisTimeStart.text.toString()).time / precision
        val end =
            dateFormat.parse(performanceAnalysisTimeEnd.text.toString()).time / precision
        // A new start may equal the current end but not pass it, and it must not fall before the
        // limit that AndroidUtil.getPreviousMonthBegin gives for permissionCount and the current
        // time; either failure shows a toast and keeps the old range.
        if (timeCheckType == performanceStart) {
            val seconds = millseconds / precision
            if (seconds > end) {
                Toast.makeText(this@HorizontalScreenActivity, getString(R.string.start_error_toast), Toast.LENGTH_LONG).show()
                return
            } else if (seconds < AndroidUtil.getPreviousMonthBegin(
                    permissionCount.toInt(),
                    Date().time
                )
            ) {
                Toast.makeText(
                    this@HorizontalScreenActivity, getString(R.string.none_permission),
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            // The label changes and the trace is fetched again only after both checks pass, with
            // the end label's value as the other bound.
            performanceAnalysisTimeStart.text =
                AndroidUtil.getData3(seconds.toString(), "yyyy-MM-dd")
            getVoyageTrace(seconds.toString(), end.toString())
        } else if (timeCheckType == performanceEnd) {
            val seconds = millseconds / precision
            if (seconds < start) {
                Toast.makeText(this@HorizontalScreenActivity, getString(R.string.end_error_toast), Toast.LENGTH_LONG).show()
                return
            } else if (seconds > AndroidUtil.getNextMonthBegin(
                    permissionCount.toInt(),
                    Date().time
                )
            ) {
                Toast.makeText(
                    this@HorizontalScreenActivity, getString(R.string.none_permission),
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            performanceAnalysisTimeEnd.text =
                AndroidUtil.getData3(seconds.toString(), "yyyy-MM-dd")
            // The start bound comes from the seconds parsed out of the start label, so the request
            // matches what the user sees.
            getVoyageTrace(start.toString(), seconds.toString())
        }
    }
}
