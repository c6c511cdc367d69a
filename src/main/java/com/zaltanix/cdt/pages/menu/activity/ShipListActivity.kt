/*
 * Lists the logged-in user's fleets as an expandable group list and hands the user's choice back
 * to the caller through activity results. getFleetList loads the fleets for the stored user id and
 * then either fills the list or shows the empty view. It runs on start, after a group is added,
 * and when the adapter signals shipNone. Tapping a ship finishes with result 4 and its mmsi, and
 * the add-now button finishes with result 5 and no extra. The title-bar action opens a dialog
 * whose name and colour feed addGroup.
 */
package com.zaltanix.cdt.pages.menu.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.zaltanix.cdt.R
import com.zaltanix.cdt.api.ApiService
import com.zaltanix.cdt.common.BaseActivity
import com.zaltanix.cdt.common.login.LoginManager
import com.zaltanix.cdt.listener.OnChildClick
import com.zaltanix.cdt.listener.OnGroupClickListener
import com.zaltanix.cdt.listener.OnShipNoneListener
import com.zaltanix.cdt.model.FleetListBean
import com.zaltanix.cdt.model.NewGroupResponse
import com.zaltanix.cdt.model.UserInfo
import com.zaltanix.cdt.pages.HomeActivity
import com.zaltanix.cdt.pages.menu.adapter.ShipListAdapter
import com.zaltanix.cdt.view.AddGroupDialog
import com.zaltanix.common.HttpClientFactory
import com.zaltanix.common.rxSchedulerHelper
import com.zaltanix.common.Type
import com.zaltanix.common.subscribers.ProgressSubscriber
import com.zaltanix.common.subscribers.SubscriberListener
import kotlinx.android.synthetic.main.pop_ship_list.*

/**
 * 船舶列表
 */
class ShipListActivity : BaseActivity(), OnGroupClickListener, OnChildClick,
    OnShipNoneListener {
    // Read once when the activity is built. getFleetList dereferences it with !!, so this screen
    // needs a logged-in account.
    private val userModel: UserInfo? = LoginManager.getInstance().getLoginAccount()

    override fun getLayoutId(): Int {
        return R.layout.pop_ship_list
    }

    // Reloads the fleets so that the list and the empty view match the server again.
    override fun shipNone() {
        getFleetList()
    }

    override fun initData() {
        // Passing null removes the default group indicator and child divider drawables.
        shipList.setGroupIndicator(null)
        shipList.setChildDivider(null)
        getFleetList()
        iv_back.setOnClickListener { finish() }
        tv_right.setOnClickListener { addGroupShow() }
        addNow.setOnClickListener {
            // The caller can tell this choice apart from a ship tap only by result code 5, because
            // no extras are set.
            setResult(5, Intent(this@ShipListActivity, HomeActivity::class.java))
            finish()
        }
    }

    private fun getFleetList() {
        HttpClientFactory[ApiService::class.java, Type.NEW].getFleetList(userModel!!.userId)
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(this, object : SubscriberListener<FleetListBean> {
                override fun onSuccess(fleetListBean: FleetListBean?) {
                    // The list is shown only when errorcode is "0" and the result is non-empty.
                    // For example, errorcode "0" with zero fleets still shows no_data and hides
                    // the list.
                    if (fleetListBean!!.errorcode == "0" && fleetListBean.result != null && fleetListBean.result.size > 0) {
                        val shipListAdapter = ShipListAdapter(
                            fleetListBean.result,
                            this@ShipListActivity, this@ShipListActivity,
                            this@ShipListActivity,
                            shipListView,
                            this@ShipListActivity
                        )
                        shipList.setAdapter(shipListAdapter)
                        no_data.setVisibility(View.GONE)
                        shipList.setVisibility(View.VISIBLE)
                    } else {
                        no_data.setVisibility(View.VISIBLE)
                        shipList.setVisibility(View.GONE)
                    }
                }
            }, false))
    }

    // Toggles the tapped group: an expanded group collapses and a collapsed one expands.
    override fun onGroupClickListener(groupPosition: Int) {
        if (shipList.isGroupExpanded(groupPosition)) {
            shipList.collapseGroup(groupPosition)
        } else {
            shipList.expandGroup(groupPosition)
        }
    }

    // Sends the chosen ship's mmsi back under the "mmsi" extra with result code 4, then closes.
    override fun onChildClick(mmsi: String) {// 船舶详情
        val intent = Intent(this@ShipListActivity, HomeActivity::class.java)
        intent.putExtra("mmsi", mmsi)
        setResult(4, intent)
        finish()
    }

    private fun addGroupShow() {
        val dialog = AddGroupDialog(this, "", "")
        dialog.setTitle(getString(R.string.ship_group_add))
            .setPositiveButton(R.string.ok) {
                // While the name is empty the dialog stays open and a hint toast is shown. Only a
                // non-empty name calls addGroup and dismisses the dialog.
                if (!TextUtils.isEmpty(dialog.message)) {
                    addGroup(dialog.message, dialog.color)
                    dialog.dismiss()
                } else {
                    Toast.makeText(
                        this@ShipListActivity,
                        this@ShipListActivity.getString(R.string.ship_group_add_hide),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        dialog.setNegativeButton(R.string.notify_dialog_cancel) { dialog.dismiss() }
        dialog.show()
    }

    private fun addGroup(groupName: String, groupColor: String) {
        // The API takes the colour before the name, which is the reverse of this method's
        // parameter order.
        HttpClientFactory[ApiService::class.java, Type.NEW].addGroup(
            groupColor, groupName
        )
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber(this, object : SubscriberListener<NewGroupResponse?> {
                override fun onSuccess(newGroupResponse: NewGroupResponse?) {
                    // On code "0" the fleets are reloaded after the success toast, so the new
                    // group appears in the list.
                    if (newGroupResponse!!.code == "0") {
                        Toast.makeText(
                            this@ShipListActivity,
                            this@ShipListActivity.getString(R.string.add_group_success),
                            Toast.LENGTH_LONG
                        )
                            .show()
                        getFleetList()
                    } else {
                        // A failure reply with a null or empty message produces no toast at all.
                        if (newGroupResponse.message != null && newGroupResponse.message.length != 0)
                            Toast.makeText(
                                this@ShipListActivity,
                                newGroupResponse.message,
                                Toast.LENGTH_LONG
                            )
                                .show()
                    }
                }
            }, false))
    }
}
