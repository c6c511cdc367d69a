/*
 * Notification settings screen. It routes each alert type to a list screen where that type is set
 * up, and shows whether each type is on. Each onResume runs two requests in sequence. getUserShips
 * first decides between the no-ships panel and the settings panel. Only when ships exist does it
 * call getData, which fetches the notification settings and hands them to initNotifySettingStatus
 * to fill the status labels.
 */
package com.zaltanix.cdt.pages.mine.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.zaltanix.cdt.R
import com.zaltanix.cdt.api.ApiService
import com.zaltanix.cdt.common.BaseActivity
import com.zaltanix.cdt.common.login.LoginManager
import com.zaltanix.cdt.model.NotifySettingEnum
import com.zaltanix.cdt.model.NotifySettingResponse
import com.zaltanix.cdt.model.UserInfo
import com.zaltanix.cdt.model.UserShipsResponse
import com.zaltanix.cdt.pages.HomeActivity
import com.zaltanix.common.HttpClientFactory
import com.zaltanix.common.rxSchedulerHelper
import com.zaltanix.common.Type
import com.zaltanix.common.subscribers.ProgressSubscriber
import com.zaltanix.common.subscribers.SubscriberListener

class NotifySettingActivity : BaseActivity(), View.OnClickListener {
    /**
     * Read once when the activity object is created; if it is null, getData does nothing for the
     * activity's whole life.
     */
    private val userInfo: UserInfo? = LoginManager.getInstance().loginAccount

    override fun getLayoutId(): Int {
        return R.layout.activity_notify_setting
    }

    /**
     * Registers this activity as the click handler for the add-ships button and the six alert
     * rows; onClick tells them apart by view id.
     */
    override fun initData() {
        findViewById<Button>(R.id.addShips).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.arrivalLine).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.etaLine).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.draftLine).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.riskLine).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.destinationLine).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.customLine).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The `!!` throws on a null view; ids not listed fall to the empty else branch.
        when (v!!.getId()) {
            R.id.addShips -> {
                val intent = Intent(this, HomeActivity::class.java)
                // HomeActivity gets the extra "TAG" with value "search", so the add-ships button
                // leads there instead of to a settings list.
                intent.putExtra("TAG", "search")
                startActivity(intent)
            }

            R.id.arrivalLine -> {
                val intent = Intent(this, ShipSettingListActivity::class.java)
                // The list screen receives the row's visible label as "title" and the alert type's
                // enum value as "itemChildCode".
                intent.putExtra(
                    "title",
                    findViewById<TextView>(R.id.arrivalLine_text).text
                )
                intent.putExtra("itemChildCode", NotifySettingEnum.ARRIVA.value)
                startActivity(intent)
            }

            R.id.etaLine -> {
                val intent = Intent(this, ShipSettingListActivity::class.java)
                intent.putExtra("title", findViewById<TextView>(R.id.etaLine_text).text)
                intent.putExtra("itemChildCode", NotifySettingEnum.ETA.value)
                startActivity(intent)
            }

            R.id.draftLine -> {
                val intent = Intent(this, ShipSettingListActivity::class.java)
                intent.putExtra("title", findViewById<TextView>(R.id.draftLine_text).text)
                intent.putExtra("itemChildCode", NotifySettingEnum.DRAFT.value)
                startActivity(intent)
            }

            R.id.riskLine -> {
                // Risk alerts, like custom alerts below, open AreaSettingListActivity. Arrival,
                // ETA, draft and destination alerts open ShipSettingListActivity.
                val intent = Intent(this, AreaSettingListActivity::class.java)
                intent.putExtra("title", findViewById<TextView>(R.id.riskLine_text).text)
                intent.putExtra("itemChildCode", NotifySettingEnum.RISK.value)
                startActivity(intent)
            }

            R.id.destinationLine -> {
                val intent = Intent(this, ShipSettingListActivity::class.java)
                intent.putExtra(
                    "title", findViewById<TextView>(R.id.destinationLine_text).text
                )
                intent.putExtra("itemChildCode", NotifySettingEnum.DESTINATION.value)
                startActivity(intent)
            }

            R.id.customLine -> {
                val intent = Intent(this, AreaSettingListActivity::class.java)
                intent.putExtra("title", findViewById<TextView>(R.id.customLine_text).text)
                intent.putExtra("itemChildCode", NotifySettingEnum.CUSTOM.value)
                startActivity(intent)
            }

            else -> {
            }
        }
    }

    /**
     * Running the requests on every resume refreshes the panels and statuses when the user
     * returns, for example from a settings list or after adding ships.
     */
    override fun onResume() {
        super.onResume()

        getUserShips()
    }

    /**
     * Fetches the on/off state of each alert type. It is reached only from getUserShips once at
     * least one ship exists, and it does nothing without a logged-in account.
     */
    private fun getData() {
        if (userInfo == null) {
            return
        }

        HttpClientFactory.get(ApiService::class.java, Type.NEW)
            .getNotifySetting()
            .compose(rxSchedulerHelper())
            .subscribe(
                ProgressSubscriber(
                    this,
                    object : SubscriberListener<NotifySettingResponse> {
                        override fun onSuccess(model: NotifySettingResponse) {
                            // A code other than "0" leaves all status labels as they were.
                            if (model.code == "0") {
                                initNotifySettingStatus(model.result)
                            }
                        }
                    }
                )
            )
    }

    /**
     * Matches each item's code against the six enum values and writes the on or off string into
     * that type's label. Unknown codes are ignored. If a code repeats, the last item wins. Types
     * absent from the list keep their current text.
     */
    private fun initNotifySettingStatus(dataList: MutableList<NotifySettingResponse.NotifyItem>) {
        for (notifyItem in dataList) {
            if (notifyItem.code == NotifySettingEnum.ARRIVA.value) {
                findViewById<TextView>(R.id.arriva_status)
                    .setText(
                        if (notifyItem.isStatus) getString(R.string.notify_switch_check) else getString(
                            R.string.notify_switch_uncheck
                        )
                    )
            } else if (notifyItem.code == NotifySettingEnum.ETA.value) {
                findViewById<TextView>(R.id.eta_status)
                    .setText(
                        if (notifyItem.isStatus) getString(R.string.notify_switch_check) else getString(
                            R.string.notify_switch_uncheck
                        )
                    )
            } else if (notifyItem.code == NotifySettingEnum.DRAFT.value) {
                findViewById<TextView>(R.id.draft_status)
                    .setText(
                        if (notifyItem.isStatus) getString(R.string.notify_switch_check) else getString(
                            R.string.notify_switch_uncheck
                        )
                    )
            } else if (notifyItem.code == NotifySettingEnum.DESTINATION.value) {
                findViewById<TextView>(R.id.destination_status)
                    .setText(
                        if (notifyItem.isStatus) getString(R.string.notify_switch_check) else getString(
                            R.string.notify_switch_uncheck
                        )
                    )
            } else if (notifyItem.code == NotifySettingEnum.RISK.value) {
                findViewById<TextView>(R.id.risk_status)
                    .setText(
                        if (notifyItem.isStatus) getString(R.string.notify_switch_check) else getString(
                            R.string.notify_switch_uncheck
                        )
                    )
            } else if (notifyItem.code == NotifySettingEnum.CUSTOM.value) {
                findViewById<TextView>(R.id.custom_status)
                    .setText(
                        if (notifyItem.isStatus) getString(R.string.notify_switch_check) else getString(
                            R.string.notify_switch_uncheck
                        )
                    )
            }
        }
    }

    /**
     * First step of the refresh. It shows the no-ships panel when the user has no ships, or the
     * settings panel followed by getData when there are some.
     */
    private fun getUserShips() {
        HttpClientFactory.get(ApiService::class.java, Type.NEW)
            .getUserShips()
            .compose(rxSchedulerHelper())
            .subscribe(
                ProgressSubscriber(
                    this,
                    object : SubscriberListener<UserShipsResponse> {
                        override fun onSuccess(model: UserShipsResponse) {
                            // On a non-"0" code neither panel's visibility changes and no settings
                            // are fetched.
                            if (model.code == "0") {
                                // A null result is treated the same as an empty list.
                                if (model.result == null || model.result.size == 0) {
                                    findViewById<LinearLayout>(R.id.noneShips).visibility =
                                        View.VISIBLE
                                    findViewById<LinearLayout>(R.id.hasShips).visibility =
                                        View.GONE
                                } else {
                                    findViewById<LinearLayout>(R.id.noneShips).visibility =
                                        View.GONE
                                    findViewById<LinearLayout>(R.id.hasShips).visibility =
                                        View.VISIBLE
                                    getData()
                                }
                            }
                        }
                    }
                )
            )
    }
}
