/*
 * Shows the ships of one area for one notify item, lets the user switch each ship or all ships,
 * and sends every change to the server. initData reads the title, itemChildCode and areaId extras,
 * wires the list to a ShipSettingAdapter, then loads the list. Each switch tap goes through
 * setData, which posts the new state and on success reloads through getData, so the switches end
 * up showing what the server returns. areaId and itemChildCode are shared by the read and the
 * write request, so they must be taken from the intent before either one runs.
 */
package com.zaltanix.cdt.pages.mine.activity

import android.text.TextUtils
import android.widget.Switch
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltanix.cdt.R
import com.zaltanix.cdt.api.ApiService
import com.zaltanix.cdt.common.BaseActivity
import com.zaltanix.cdt.common.login.LoginManager
import com.zaltanix.cdt.model.ShipListResponse
import com.zaltanix.cdt.model.UserInfo
import com.zaltanix.cdt.pages.mine.adapter.ShipSettingAdapter
import com.zaltanix.cdt.view.components.TitleBar
import com.zaltanix.common.HttpClientFactory
import com.zaltanix.common.Type
import com.zaltanix.common.rxSchedulerHelper
import com.zaltanix.common.subscribers.ProgressSubscriber
import com.zaltanix.common.subscribers.SubscriberListener

class ShipSettingListActivity : BaseActivity() {
    private var itemChildCode: Int = 0
    private lateinit var shipAdapter: ShipSettingAdapter
    /**
     * Read once when the activity is constructed; while it is null, both getData and setData
     * return without a request.
     */
    private val userInfo: UserInfo? = LoginManager.getInstance().getLoginAccount()
    private var areaId = ""
    override fun initData() {
        // A missing or empty extra becomes "", so the title bar always gets a non-null string.
        val title: String? =
            if (TextUtils.isEmpty(intent.getStringExtra("title"))) "" else intent.getStringExtra(
                "title"
            )
        itemChildCode = intent.getIntExtra("itemChildCode", 0)
        // The !! is reached only when the extra is non-empty, so it cannot throw here.
        areaId =
            if (TextUtils.isEmpty(intent.getStringExtra("areaId"))) "" else intent.getStringExtra(
                "areaId"
            )!!
        findViewById<TitleBar>(R.id.layout_title_bar).setmTvTitle(title)
        val manager = LinearLayoutManager(this)
        manager.canScrollVertically()
        manager.setOrientation(LinearLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.ship_list_recycle).setLayoutManager(manager)
        shipAdapter = ShipSettingAdapter(this)
        findViewById<RecyclerView>(R.id.ship_list_recycle).setAdapter(shipAdapter)
        // Each ship's switch tap sends the adapter's "1"/"0" value and that ship's mmsi straight
        // to the server.
        shipAdapter.setOnCheckChangeListener { openOrClose, mmsi -> setData(openOrClose, mmsi) }
        getData(itemChildCode)
        // "2" switches all ships on, "3" switches all ships off
        findViewById<Switch>(R.id.ship_all_switch).setOnClickListener {
            // The click has already toggled the switch, so isChecked gives the new state; the mmsi
            // is left empty because the request covers every ship.
            setData(
                if (findViewById<Switch>(R.id.ship_all_switch).isChecked()) "2" else "3",
                ""
            )
        }
    }

    private fun getData(itemChildCode: Int) {
        if (userInfo == null) {
            return
        }
        getShipList(itemChildCode)
    }

    private fun getShipList(itemChildCode: Int) {
        HttpClientFactory.get(ApiService::class.java, Type.NEW)
            .getShipSetting(
                itemChildCode.toString(), areaId
            )
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber<ShipListResponse>(this, object :
                SubscriberListener<ShipListResponse> {
                override fun onSuccess(response: ShipListResponse) {
                    // Any other code leaves both the list and the all-ships switch unchanged.
                    if (response.code == "0") {
                        findViewById<Switch>(R.id.ship_all_switch).setChecked(response.getResult()
                            .getAllStatus())
                        shipAdapter.setData(response.getResult().getShipBeans())
                        // A full refresh is needed because the adapter's setData only swaps its
                        // list and does not notify.
                        shipAdapter.notifyDataSetChanged()
                    }
                }
            }))
    }

    private fun setData(openOrClose: String, mmsi: String) {
        if (userInfo == null) {
            return
        }
        HttpClientFactory.get(ApiService::class.java, Type.NEW).setShipSetting(
            areaId,
            itemChildCode.toString(),
            openOrClose,
            mmsi
        ).compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber<ShipListResponse>(this, object :
                SubscriberListener<ShipListResponse> {
                override fun onSuccess(response: ShipListResponse) {
                    // Reloads without checking response.code, so the switches are reset to the
                    // server's state even when the change was refused.
                    getData(itemChildCode)
                }
            }))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ship_list
    }
}
