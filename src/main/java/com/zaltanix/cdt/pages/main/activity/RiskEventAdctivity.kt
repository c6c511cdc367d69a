/*
 * Shows the risk events of one vessel in a list and lets the user narrow them by type and time.
 * initData clears the shared filter in CommonUtils, reads the vessel from the intent and requests
 * events from a start derived from permissionCount up to now. getEventData joins the selected
 * types into one string and fills the list from the reply. The filter screen is opened with
 * startActivityForResult, and a result code of 7 brings back new start and end strings. Those
 * rerun getEventData against whatever type set CommonUtils holds at that moment.
 */
package com.zaltanix.cdt.pages.main.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zaltanix.cdt.R
import com.zaltanix.cdt.api.ApiService
import com.zaltanix.cdt.common.BaseActivity
import com.zaltanix.cdt.model.MoreventResponse
import com.zaltanix.cdt.pages.main.adapter.EventAdapter
import com.zaltanix.cdt.util.AndroidUtil
import com.zaltanix.cdt.util.CommonUtils
import com.zaltanix.common.HttpClientFactory
import com.zaltanix.common.rxSchedulerHelper
import com.zaltanix.common.Type
import com.zaltanix.common.subscribers.ProgressSubscriber
import com.zaltanix.common.subscribers.SubscriberListener

import java.util.ArrayList
import java.util.Date

/**
 * 风险事件
 */
class RiskEventAdctivity : BaseActivity(), View.OnClickListener {

    /**
     * Vessel id sent with every event request; it is filled from the intent in initData, so it
     * stays empty until then.
     */
    var mmsi: String = ""
    var shipName: String = ""
    /**
     * Feeds getPreviousMonthBegin for the first start time and is forwarded unchanged to the
     * filter screen; it defaults to 1 when the extra is absent.
     */
    var permissionCount = 1


    override fun initData() {
        // Runs before getEventData, which reads CommonUtils.getEventSet() to decide whether to
        // request anything. Each risk event screen starts its filter afresh: every type, and the
        // default times.
        CommonUtils.initEventSetAdd(true)
        CommonUtils.eventStartTime = ""
        CommonUtils.eventEndTime = ""
        mmsi = intent.getStringExtra("mmsi")
        shipName = intent.getStringExtra("shipName")
        permissionCount = intent.getIntExtra("permissionCount", 1)
        val begin: String =
            (AndroidUtil.getPreviousMonthBegin(permissionCount, Date().time) + 1).toString()
        // End is the current time in whole seconds: at 1,700,000,000,123 ms this gives
        // "1700000000".
        val end: String = (Date().time / 1000).toString()

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = shipName

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.canScrollVertically()
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.eventRecycle).layoutManager = linearLayoutManager

        getEventData(begin, end)


        val tvRight: ImageView = findViewById<ImageView>(R.id.tv_right)
        tvRight.setOnClickListener(this)

        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener(this)

        val floatBtn = findViewById<FloatingActionButton>(R.id.floatBtn)
        floatBtn.setOnClickListener(this)

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_risk_event
    }


    private fun getEventData(starTime: String, endTime: String) {
        // With no event type selected no request is made, and the list is replaced by an empty one
        // in the else branch.
        if (CommonUtils.getEventSet().isNotEmpty()) {
            var eventStr = ""
            // Each type is followed by a comma, the last one included: types A and B give "A,B,".
            for (s in CommonUtils.getEventSet()) {
                eventStr += "$s,"
            }
            var subscriber = ProgressSubscriber(this,
                object : SubscriberListener<MoreventResponse> {
                override fun onSuccess(moreventResponse: MoreventResponse) {

                    // Only code "0" replaces the list; any other code leaves the previous list on
                    // screen and shows the message as a toast when there is one.
                    if (moreventResponse.getCode() == "0") {
                        findViewById<RecyclerView>(R.id.eventRecycle).adapter =
                            EventAdapter(this@RiskEventAdctivity, moreventResponse.result)

                    } else {
                        if (!moreventResponse.message.isNullOrEmpty()) {
                            Toast.makeText(this@RiskEventAdctivity, moreventResponse.message, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }
            })

            HttpClientFactory.get(ApiService::class.java, Type.NEW).moreEvents(
                mmsi,
                starTime,
                endTime,
                eventStr
            )
                .compose(
                    rxSchedulerHelper()
                )
                .subscribe(
                    subscriber
                )

        } else {
            findViewById<RecyclerView>(R.id.eventRecycle).adapter =
                EventAdapter(this@RiskEventAdctivity, ArrayList())
        }
    }

    override fun onClick(p0: View?) {
        when (p0!!.id) {

            R.id.tv_right -> {      //筛选
                var intent = Intent(
                    this,
                    EventFilterActivity::class.java
                )
                intent.putExtra("shipName", shipName)
                intent.putExtra("permissionCount", permissionCount)
                // Request code 7 is sent here, but onActivityResult matches on the result code,
                // not on this value.
                startActivityForResult(intent, 7)
            }

            R.id.iv_back -> {
                finish()
            }

            R.id.floatBtn -> {
                findViewById<RecyclerView>(R.id.eventRecycle).scrollToPosition(0)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked, so any activity returning 7 triggers a reload, and data
        // is dereferenced with !! to read the starTime and endTime extras.
        if (resultCode == 7) {
            val starTime = data!!.getStringExtra("starTime")
            val endTime = data.getStringExtra("endTime")
            getEventData(starTime, endTime)
        }
    }

}
