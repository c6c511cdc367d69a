/*
 * Shows the history records for one vessel. initData reads the ship name and mmsi from the
 * launching intent, puts the name in the title bar, sets up a vertical list and then requests the
 * history for that mmsi. The adapter is attached only when the response arrives, so the list stays
 * empty until then. The floating button jumps back to the first row.
 */
package com.zaltanix.cdt.pages.menu.activity

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltanix.cdt.R
import com.zaltanix.cdt.api.ApiService
import com.zaltanix.cdt.common.BaseActivity
import com.zaltanix.cdt.model.HistoryResponse
import com.zaltanix.cdt.pages.main.adapter.HistoryAdapter
import com.zaltanix.common.HttpClientFactory
import com.zaltanix.common.rxSchedulerHelper
import com.zaltanix.common.Type
import com.zaltanix.common.subscribers.ProgressSubscriber
import com.zaltanix.common.subscribers.SubscriberListener
import kotlinx.android.synthetic.main.activity_history_list.*

class HistoryListActivity : BaseActivity() {
    var shipName: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_history_list
    }

    override fun initData() {
        // A missing extra becomes an empty string, so the title bar is never given null.
        shipName = intent.getStringExtra("shipName") ?: ""
        val mmsi = intent.getStringExtra("mmsi")
        if (TextUtils.isEmpty(shipName))
            shipName = ""
        layout_title_bar.setmTvTitle(shipName)

        var layoutManager = LinearLayoutManager(this)
        layoutManager.canScrollVertically()
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        historyRecycle.layoutManager = layoutManager
        getData(mmsi)
        floatBtn.setOnClickListener {
            historyRecycle.scrollToPosition(0)
        }
    }

    // The adapter receives the mmsi as well as the result list, so it knows which vessel the rows
    // belong to.
    private fun getData(mmsi: String) {
        HttpClientFactory[ApiService::class.java, Type.NEW].shipHisAffilation(
            mmsi
        )
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(this, object : SubscriberListener<HistoryResponse> {
                override fun onSuccess(data: HistoryResponse) {
                    // This listener does nothing for any other code. For example, a reply with
                    // code "1" leaves the recycler without an adapter.
                    if (data.code == "0")
                        historyRecycle.adapter = HistoryAdapter(this@HistoryListActivity, data.result, mmsi)
                }
            }, true))
    }
}
