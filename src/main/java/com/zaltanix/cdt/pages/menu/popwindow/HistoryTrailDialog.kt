/*
 * A popup that lets the user choose a time range for one vessel, identified by mmsi, loads that
 * vessel's track points for the range and passes them to a HistoryListDraw, and can open a voyage
 * analysis for the same range. The constructor fills both time labels and sends the first track
 * request at once. Both labels share one TimePickerDialog, and selectType tells onDateSet which
 * label to write. The label texts are the shared state: search and analysis parse them back with
 * the "yyyy-MM-dd HH:mm" pattern into epoch seconds.
 */
package com.zaltanix.cdt.pages.menu.popwindow

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.data.Type
import com.jzxiang.pickerview.listener.OnDateSetListener
import com.zaltanix.cdt.R
import com.zaltanix.cdt.annotation.EventAnalyticTrace
import com.zaltanix.cdt.api.ApiService
import com.zaltanix.cdt.common.login.LoginManager
import com.zaltanix.cdt.listener.HistoryListDraw
import com.zaltanix.cdt.model.SearchNowSHipVoyageBean
import com.zaltanix.cdt.model.UserInfo
import com.zaltanix.cdt.model.VoyageResponse
import com.zaltanix.cdt.util.AndroidUtil
import com.zaltanix.common.HttpClientFactory
import com.zaltanix.common.rxSchedulerHelper
import com.zaltanix.common.subscribers.ProgressSubscriber
import com.zaltanix.common.subscribers.SubscriberListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class HistoryTrailDialog(
    var starTimeStr: String?,
    var endTimeStr: String?,
    var permissionCount: Int,
    var mContext: Activity,
    shipNameStr: String,
    var mmsi: String,
    var historyListDraw: HistoryListDraw,
    var supportFragmentManager: FragmentManager,
    val drawerLayout: View
) : PopupWindow(mContext), View.OnClickListener, OnDateSetListener {

    // 1 = picking the start time, 2 = picking the end time
    var selectType = 0
    /**
     * Read once at construction, and its userId goes with every track request, so a later change
     * of login account is not picked up by this popup.
     */
    private val userModel: UserInfo
    /**
     * Inflated with no parent, then set as the popup's content view in init.
     */
    val view: View = LayoutInflater.from(mContext).inflate(R.layout.dialog_history_trail, null)
    var endTime: TextView
    var starTime: TextView
    var shipName: TextView
    var historySearch: LinearLayout
    var historyAnalysis: LinearLayout
    /**
     * A single picker serves both labels, so selectType must be set before each show.
     */
    var mDialogAll: TimePickerDialog


    init {
        userModel = LoginManager.getInstance().loginAccount
        endTime = view.findViewById(R.id.HistoryEndTimeSelect)
        starTime = view.findViewById(R.id.HistoryStarTimeSelect)
        shipName = view.findViewById(R.id.my_ship_name)
        historySearch = view.findViewById(R.id.history_search)
        historyAnalysis = view.findViewById(R.id.historyAnalysis)
        contentView = view
        height = LinearLayout.LayoutParams.WRAP_CONTENT
        width = LinearLayout.LayoutParams.MATCH_PARENT
        // The popup does not take focus.
        isFocusable = false
        // A fully transparent background drawable.
        setBackgroundDrawable(ColorDrawable(0x00000000))
        endTime.text = ""

        val calendar = Calendar.getInstance()
        // The default range starts seven days before the current moment.
        calendar.add(Calendar.DATE, -7)
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        // If either string is null or empty, both values are replaced by the default range, so a
        // single supplied bound is discarded.
        if (starTimeStr.isNullOrEmpty() || endTimeStr.isNullOrEmpty()) {
            // Default to the last seven days
            starTime.text = format.format(calendar.time)
            endTime.text = format.format(Date())
            // Milliseconds are divided by 1000 to give the epoch seconds the request takes, e.g.
            // 1700000000000 ms becomes "1700000000".
            getHistoryList(
                (calendar.time.time / 1000).toString(),
                (Date().time / 1000).toString()
            )
        } else {
            starTime.text = AndroidUtil.getData3(starTimeStr.toString(), "yyyy-MM-dd HH:mm")
            endTime.text = AndroidUtil.getData3(endTimeStr.toString(), "yyyy-MM-dd HH:mm")
            // The supplied strings go to the request unchanged; only the labels are reformatted
            // through AndroidUtil.getData3.
            getHistoryList(starTimeStr!!, endTimeStr!!)
        }

        shipName.text = shipNameStr

        starTime.setOnClickListener(this)
        endTime.setOnClickListener(this)
        historyAnalysis.setOnClickListener(this)
        historySearch.setOnClickListener { searchClick() }

        // Type.ALL picks year through minute, and the callback is this popup, so each confirmed
        // choice arrives in onDateSet.
        mDialogAll = TimePickerDialog.Builder()
            .setCallBack(this)
            .setCancelStringId(mContext.getString(R.string.cancel))
            .setSureStringId(mContext.getString(R.string.confirm))
            .setTitleStringId("")
            .setYearText("")
            .setMonthText("")
            .setDayText("")
            .setHourText("")
            .setMinuteText("")
            .setCyclic(false)
            .setThemeColor(mContext.resources.getColor(R.color.blue_text))
            .setType(Type.ALL)
            .build()
    }

    /**
     * Every later parse of a label depends on its text being in this pattern.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")

    /**
     * Holds the voyage list from the latest successful analysis response.
     */
    var performanceAnalysisData: List<VoyageResponse.VoyageResult.VoyageBean> = ArrayList()

    /**
     * millseconds is the picked moment in epoch milliseconds. A start after the current end, or an
     * end before the current start, is refused with a toast, and then the AndroidUtil month-bound
     * check is applied. Only the label changes here; no request is sent until search is pressed.
     */
    override fun onDateSet(timePickerView: TimePickerDialog?, millseconds: Long) {
        if (selectType == 1) {
            val end = dateFormat.parse(endTime.text.toString())
            if (millseconds > end.time) {
                Toast.makeText(mContext, mContext.getString(R.string.start_error_toast), Toast.LENGTH_LONG)
                    .show();
                return
            }
            var unixTime = (millseconds / 1000).toString()
            // The chosen start in seconds must not fall below the bound that
            // AndroidUtil.getPreviousMonthBegin derives from permissionCount and the current end
            // time.
            if (unixTime.toLong() < AndroidUtil.getPreviousMonthBegin(
                    permissionCount,
                    dateFormat.parse(endTime.text.toString()).time
                )
            ) {
                Toast.makeText(mContext, mContext.getString(R.string.none_permission), Toast.LENGTH_LONG)
                    .show();
                return
            }
            // A start that passes both checks replaces the label text.
            starTime.text = AndroidUtil.getData(unixTime)
        } else if (selectType == 2) {
            val start = dateFormat.parse(starTime.text.toString())
            if (start.time > millseconds) {
                Toast.makeText(mContext, mContext.getString(R.string.end_error_toast), Toast.LENGTH_LONG).show();
                return
            }
            var unixTime = (millseconds / 1000).toString()
            // The mirror check: the chosen end must not exceed the bound that getNextMonthBegin
            // derives from permissionCount and the current start time.
            if (unixTime.toLong() > AndroidUtil.getNextMonthBegin(
                    permissionCount,
                    dateFormat.parse(starTime.text.toString()).time
                )
            ) {
                Toast.makeText(mContext, mContext.getString(R.string.none_permission), Toast.LENGTH_LONG)
                    .show();
                return
            }
            endTime.text = AndroidUtil.getData(unixTime)
        }
    }

    @EventAnalyticTrace(eventId = "onClick", eventName = "历史轨迹-搜索")
    private fun searchClick() {
        getHistoryList(
            ((dateFormat.parse(starTime.text.toString()).time) / 1000).toString(),
            ((dateFormat.parse(endTime.text.toString()).time) / 1000).toString()
        )
    }

    /**
     * The search button has its own lambda and never reaches here; clicks on any other view are
     * ignored.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.HistoryStarTimeSelect -> {
                starTimeClick()
            }
            R.id.HistoryEndTimeSelect -> {
                endTimeClick()
            }
            R.id.historyAnalysis -> {
                getVoyageTrace()
            }
            else -> {
            }
        }
    }

    @EventAnalyticTrace(eventId = "onClick", eventName = "历史轨迹-结束时间")
    private fun endTimeClick() {
        // selectType is set before the shared picker opens, so onDateSet writes the end label.
        selectType = 2
        mDialogAll.show(supportFragmentManager, "all")
    }

    @EventAnalyticTrace(eventId = "onClick", eventName = "历史轨迹-开始时间")
    private fun starTimeClick() {
        selectType = 1
        mDialogAll.show(supportFragmentManager, "all")
    }

    /**
     * star and end are epoch-second strings. The request carries mmsi, both bounds and the
     * account's userId, and runs on the schedulers that rxSchedulerHelper applies.
     */
    private fun getHistoryList(star: String, end: String) {
        HttpClientFactory.get(ApiService::class.java, com.zaltanix.common.Type.NEW)
            .traceByTimeAndUserId(mmsi, star, end, userModel.userId).compose(
            rxSchedulerHelper()
        )
            .subscribe(
                ProgressSubscriber(
                    mContext,
                    object :
                        SubscriberListener<SearchNowSHipVoyageBean> {
                        override fun onSuccess(bean: SearchNowSHipVoyageBean?) {
                            // A response counts as a success only with code "0" and a non-null
                            // result and node list.
                            if (bean?.code == "0" && bean.result != null && bean.result!!.nodes != null)
                                historyListDraw.historyList(bean.result!!.nodes!!)
                            else {
                                // On any other response an empty list is drawn, so the previous
                                // track is cleared. The server message is then shown, or a generic
                                // no_data toast if it is empty.
                                historyListDraw.historyList(ArrayList())
                                if (!TextUtils.isEmpty(bean?.message)) {
                                    Toast.makeText(mContext, bean?.message, Toast.LENGTH_LONG).show()
                                } else {
                                    Toast.makeText(
                                        mContext,
                                        mContext.getString(R.string.no_data),
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                        }
                    })
            )
    }

    private fun getVoyageTrace() {
        // Uses the same label-to-seconds conversion as search, but this request sends no userId.
        val start = ((dateFormat.parse(starTime.text.toString()).time) / 1000).toString()
        val end = ((dateFormat.parse(endTime.text.toString()).time) / 1000).toString()
        HttpClientFactory.get(ApiService::class.java, com.zaltanix.common.Type.NEW).getVoyageTrace(mmsi, start, end)
            .compose(rxSchedulerHelper()).subscribe(ProgressSubscriber(mContext, object : SubscriberListener<VoyageResponse?> {
                override fun onSuccess(bean: VoyageResponse?) {
                    // Builds four lists that stay aligned by index, one entry per voyage bean:
                    // formatted time, formatted speed, formatted draft and the raw average speed.
                    if (bean?.code == "0" && bean.result != null && bean.result!!.voyageBeanList != null) {
                        performanceAnalysisData = bean.result!!.voyageBeanList
                        val timeList = ArrayList<String>()
                        val speedList = ArrayList<String>()
                        val draftList = ArrayList<String>()
                        val averageSpeedList = ArrayList<String>()
                        for (voyageBean in bean.result!!.voyageBeanList) {
                            val time: String = AndroidUtil.getData(voyageBean.posTime.toString())
                            timeList.add(time)
                            val speed: String = AndroidUtil.formatNum(voyageBean.speed.toDouble())
                            speedList.add(speed)
                            val draft: String = AndroidUtil.formatNum(voyageBean.draft.toDouble())
                            draftList.add(draft)
                            averageSpeedList.add(voyageBean.avgSpeed.toString())
                        }
                        // Each list is serialized to a JSON array of strings before it is handed
                        // to VoyageAnalysisPop.
                        VoyageAnalysisPop(
                            mContext,
                            Gson().toJson(timeList),
                            Gson().toJson(speedList),
                            Gson().toJson(draftList),
                            Gson().toJson(averageSpeedList)
                        ).show()
                    } else if (!bean?.message.isNullOrEmpty()) {
                        Toast.makeText(mContext, bean?.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }))

    }
}
