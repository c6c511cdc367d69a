/*
 * Shows one ship's notification switches for arrival, ETA, draft and destination change, plus a
 * risk row that opens ShipAreaSettingActivity. initData reads the extras, sets the title and the
 * visibility of isFleetTextView, starts getData and registers this activity as click listener for
 * the four switches and the risk row. getData fetches the settings; on code "0",
 * initNotifySettingStatus matches each item's code to a NotifySettingEnum value and sets the
 * matching control. onClick sends a switch's checked state through setData, which reloads the
 * settings on success.
 */
package com.zaltanix.cdt.pages.main.activity

import android.content.Intent
import android.view.View

import com.zaltanix.cdt.R
import com.zaltanix.cdt.api.ApiService
import com.zaltanix.cdt.common.BaseActivity
import com.zaltanix.cdt.model.NotifySettingEnum
import com.zaltanix.cdt.model.NotifySettingResponse
import com.zaltanix.cdt.model.ShipListResponse
import com.zaltanix.common.HttpClientFactory
import com.zaltanix.common.Type
import com.zaltanix.common.rxSchedulerHelper
import com.zaltanix.common.subscribers.ProgressSubscriber
import com.zaltanix.common.subscribers.SubscriberListener

import kotlinx.android.synthetic.main.activity_ship_notify_setting.*

class ShipNotifySettingActivity : BaseActivity(), View.OnClickListener {

    var mmsi = ""
    var shipName = ""
    // Stays false when the "isFleet" extra is absent.
    var isFleet = false

    override fun getLayoutId(): Int {
        return R.layout.activity_ship_notify_setting
    }

    override fun initData() {
        shipName = intent.getStringExtra("shipName")!!
        mmsi = intent.getStringExtra("mmsi")!!
        isFleet = intent.getBooleanExtra("isFleet", false)
        layout_title_bar.setmTvTitle(shipName)

        // The text view is shown when isFleet is false or was not passed, and hidden when it is
        // true.
        if (!isFleet) {
            isFleetTextView.visibility = View.VISIBLE
        } else {
            isFleetTextView.visibility = View.GONE
        }

        getData()
        arriva_status.setOnClickListener(this)
        eta_status.setOnClickListener(this)
        draft_status.setOnClickListener(this)
        destination_status.setOnClickListener(this)
        riskLine.setOnClickListener(this)
    }

    private fun getData() {
        HttpClientFactory.get(ApiService::class.java, Type.NEW).getShipNotifySetting(mmsi)
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(this, object : SubscriberListener<NotifySettingResponse> {
                override fun onSuccess(response: NotifySettingResponse) {
                    // A reply with any other code leaves every switch as it was.
                    if (response.code == "0") {
                        initNotifySettingStatus(response.result)
                    }
                }
            }))
    }

    // Items whose code matches none of the five enum values are skipped; if two items share a
    // code, the later one in the list sets the control last.
    private fun initNotifySettingStatus(dataList: MutableList<NotifySettingResponse.NotifyItem>) {
        for (data in dataList) {
            when (data.code) {
                NotifySettingEnum.ARRIVA.value -> {
                    arriva_status.isChecked = data.isStatus
                }
                NotifySettingEnum.ETA.value -> {
                    eta_status.isChecked = data.isStatus
                }
                NotifySettingEnum.DRAFT.value -> {
                    draft_status.isChecked = data.isStatus
                }
                NotifySettingEnum.DESTINATION.value -> {
                    destination_status.isChecked = data.isStatus
                }
                NotifySettingEnum.RISK.value -> {
                    // The RISK item drives no switch here, only the "on" or "off" label; per-area
                    // switching is done in ShipAreaSettingActivity.
                    risk_status.text = getString(if (data.isStatus) R.string.notify_switch_check else R.string.notify_switch_uncheck)
                }
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Each switch sends its checked state as read at click time, "1" for checked and "0"
            // otherwise, with its own enum code.
            R.id.arriva_status -> {
                setData(NotifySettingEnum.ARRIVA.value, if (arriva_status.isChecked) "1" else "0")
            }
            /*到港*/
            R.id.eta_status -> {
                setData(NotifySettingEnum.ETA.value, if (eta_status.isChecked) "1" else "0")
            }
            /*预计到港时间*/
            R.id.draft_status -> {
                setData(NotifySettingEnum.DRAFT.value, if (draft_status.isChecked) "1" else "0")
            }
            /*吃水*/
            R.id.destination_status -> {
                setData(NotifySettingEnum.DESTINATION.value, if (destination_status.isChecked) "1" else "0")
            }
            /*目的港变更*/
            R.id.riskLine -> {
                // Passes the mmsi and shipName extras that ShipAreaSettingActivity reads with !!,
                // so neither may be left out.
                val intent = Intent(this, ShipAreaSettingActivity::class.java)
                intent.putExtra("mmsi", mmsi)
                intent.putExtra("shipName", shipName)
                startActivity(intent)
            }
            /*避碰提醒*/
        }
    }

    // The area id is always an empty string here; only the item code and the "1" or "0" value
    // change between calls.
    private fun setData(itemChildCode: Int, isOpen: String) {
        HttpClientFactory.get(ApiService::class.java, Type.NEW).setShipSetting("", itemChildCode.toString(), isOpen, mmsi)
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(this, object : SubscriberListener<ShipListResponse> {
                override fun onSuccess(response: ShipListResponse) {
                    // Reloads so the switches and the risk label are redrawn from what the server
                    // stored.
                    getData()
                }
            }))
    }
}
