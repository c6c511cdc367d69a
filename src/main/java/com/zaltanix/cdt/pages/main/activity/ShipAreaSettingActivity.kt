/*
 * Shows and edits the per-area risk notification switches of one ship, identified by the "mmsi"
 * and "shipName" intent extras. initData reads the extras, sets the title, prepares a vertical
 * list and wires the all-areas switch, then calls getData. getData fetches the RISK area list,
 * sets the all-areas switch and builds a fresh adapter for the list. Every change goes through
 * setData, which calls getData again on success, so a toggle costs two requests and the screen is
 * then redrawn from the server's reply.
 */
package com.zaltanix.cdt.pages.main.activity

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zaltanix.cdt.R
import com.zaltanix.cdt.api.ApiService
import com.zaltanix.cdt.common.BaseActivity
import com.zaltanix.cdt.model.AreaListResponse
import com.zaltanix.cdt.model.NotifySettingEnum
import com.zaltanix.cdt.model.ShipListResponse
import com.zaltanix.cdt.pages.main.adapter.ShipAreaSettingAdapter
import com.zaltanix.common.HttpClientFactory
import com.zaltanix.common.Type
import com.zaltanix.common.rxSchedulerHelper
import com.zaltanix.common.subscribers.ProgressSubscriber
import com.zaltanix.common.subscribers.SubscriberListener

import kotlinx.android.synthetic.main.activity_ship_area_setting.*

class ShipAreaSettingActivity : BaseActivity() {

    // Filled from the intent in initData; getData and setData both send it, so initData must run
    // before either of them.
    var mmsi = ""
    var shipName = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_ship_area_setting
    }

    override fun initData() {
        // The !! throws if either extra is missing, so every caller must put both "mmsi" and
        // "shipName" into the intent, as ShipNotifySettingActivity does.
        mmsi = intent.getStringExtra("mmsi")!!
        shipName = intent.getStringExtra("shipName")!!
        layout_title_bar.setmTvTitle(shipName)

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        area_recycle.layoutManager = linearLayoutManager
        // The switch for all areas sets every risk area of this ship at once (an empty area id).
        area_all_switch.setOnClickListener { setData("", if (area_all_switch.isChecked) "1" else "0") }

        // First load; later loads come only from setData after a successful change.
        getData()
    }

    private fun getData() {
        HttpClientFactory.get(ApiService::class.java, Type.NEW).getAreaList(NotifySettingEnum.RISK.value.toString(), mmsi)
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(this, SubscriberListener<AreaListResponse> { response ->
                area_all_switch.isChecked = response.result.allStatus
                // The list container is made visible here, after the first successful reply.
                ship_list.visibility = View.VISIBLE
                // A new adapter is built on every reply and replaces the previous one, so the rows
                // always show the latest server list rather than locally toggled state.
                val dataAdapter = ShipAreaSettingAdapter(this@ShipAreaSettingActivity, response.result.list, mmsi)
                area_recycle.adapter = dataAdapter
                // position indexes response.result.list, the same list given to the adapter, so the
                // area id always comes from this reply.
                dataAdapter.setOnClickListener { position, isOpen ->
                    val areaId = response.result.list[position].areaId
                    // A true isOpen is sent as "1" and a false one as "0".
                    setData(areaId, if (isOpen) "1" else "0")
                }
            }))
    }

    private fun setData(areaId: String, isOpen: String) {
        // Sends "1" or "0" for the area, with the RISK item code.
        HttpClientFactory.get(ApiService::class.java, Type.NEW).setShipSetting(areaId, NotifySettingEnum.RISK.value.toString(), isOpen, mmsi)
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(this, object : SubscriberListener<ShipListResponse> {
                override fun onSuccess(response: ShipListResponse) {
                    // Reloads after success instead of keeping the local switch state, so both the
                    // all-areas switch and every row switch reflect what the server stored.
                    getData()
                }
            }))
    }
}
