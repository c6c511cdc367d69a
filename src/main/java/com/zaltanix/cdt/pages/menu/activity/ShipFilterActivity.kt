/*
 * Android screen for editing a ship filter that is shared through CommonUtils.getWorldShipBean().
 * The screen holds status switches (sailing, stopped), an all-ships switch, three range switches
 * with SeekView sliders, and a ship-type list loaded from the server. initData restores the status
 * switches from the bean, wires every listener and starts the type request, and
 * onWindowFocusChanged restores the range switches and sliders. initWorldShipBean copies the UI
 * back into the bean; switch clicks, ship-type clicks, the back icon and back press all call it.
 * The adapter exists only after the request succeeds, so code that may run before then checks
 * isInitialized.
 */
package com.zaltanix.cdt.pages.menu.activity

import android.view.View
import android.widget.ImageView
import android.widget.Switch
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltanix.cdt.R
import com.zaltanix.cdt.api.ApiService
import com.zaltanix.cdt.common.BaseActivity
import com.zaltanix.cdt.common.login.LoginManager
import com.zaltanix.cdt.model.ShipTypeBean
import com.zaltanix.cdt.model.UserInfo
import com.zaltanix.cdt.pages.menu.adapter.ShipTypeAdapter
import com.zaltanix.cdt.util.CommonUtils
import com.zaltanix.cdt.view.SeekView
import com.zaltanix.common.HttpClientFactory
import com.zaltanix.common.Type
import com.zaltanix.common.rxSchedulerHelper
import com.zaltanix.common.subscribers.ProgressSubscriber
import com.zaltanix.common.subscribers.SubscriberListener

class ShipFilterActivity : BaseActivity(), View.OnClickListener {


    private lateinit var adapter: ShipTypeAdapter
    /**
     * Read once when the activity is created; a null account makes getData send an empty userId.
     */
    private var userModel: UserInfo? = LoginManager.getInstance().getLoginAccount()
    /**
     * Shared by the three range switches: it shows or hides the matching sliders, then writes the
     * whole UI state into the bean.
     */
    override fun onClick(v: View) {
        initSeekStatus()
        initWorldShipBean()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ship_filter
    }


    override fun initData() {

        // The list never scrolls vertically by itself, so it scrolls only if a view around it
        // does.
        val layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean = false
        }

        // Saves the filter before closing, the same as onBackPressed does for the system back key.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            initWorldShipBean()
            this.finish()
        }

        //初始化选中状态
        initCheckStatus()
        layoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.ship_type_list).layoutManager = layoutManager
        // The range switches are not restored from the bean until onWindowFocusChanged, so slider
        // visibility here follows the layout's defaults and is corrected when the window gets
        // focus.
        initSeekStatus()
        findViewById<Switch>(R.id.ship_load_ton_switch).setOnClickListener(this)
        findViewById<Switch>(R.id.ship_built_year_switch).setOnClickListener(this)
        findViewById<Switch>(R.id.ship_long_switch).setOnClickListener(this)
        // The bean is written from the switches first, so any reset below reaches the saved filter
        // only through CommonUtils.initWorldShipType.
        findViewById<Switch>(R.id.ship_underway).setOnClickListener {
            initWorldShipBean()
            //航行状态：正在航行，停泊状态关闭，所有船舶
            if (!findViewById<Switch>(R.id.ship_underway).isChecked && !findViewById<Switch>(R.id.ship_anchore).isChecked) {
                initAllCheckStatus(false)
            }
            // Turning sailing on while no ship type is chosen turns on every range switch and
            // allShip, then calls initWorldShipType(true) and redraws the list if it has loaded.
            if (findViewById<Switch>(R.id.ship_underway).isChecked) {
                if (CommonUtils.getWorldShipBean().shipType.size == 0) {
                    initOtherStatus()
                    CommonUtils.initWorldShipType(true)
                    if (this::adapter.isInitialized)
                        adapter.notifyDataSetChanged()
                }
            }
        }
        // Same steps as the sailing switch, with the roles of the two status switches swapped.
        findViewById<Switch>(R.id.ship_anchore).setOnClickListener {
            initWorldShipBean()
            if (!findViewById<Switch>(R.id.ship_underway).isChecked && !findViewById<Switch>(R.id.ship_anchore).isChecked) {
                initAllCheckStatus(false)
            }
            if (findViewById<Switch>(R.id.ship_anchore).isChecked) {
                if (CommonUtils.getWorldShipBean().shipType.size == 0) {
                    initOtherStatus()
                    CommonUtils.initWorldShipType(true)
                    if (this::adapter.isInitialized)
                        adapter.notifyDataSetChanged()
                }
            }
        }
        // Sets every switch to the all-ships state and replaces the bean with
        // CommonUtils.initWorldShip(checked), so nothing is read from the sliders here.
        findViewById<Switch>(R.id.allShip).setOnClickListener {
            //所有：正在航行，停泊状态，所有船舶
            initAllCheckStatus(findViewById<Switch>(R.id.allShip).isChecked)
            CommonUtils.setWorldShipBean(CommonUtils.initWorldShip(findViewById<Switch>(R.id.allShip).isChecked))
        }
        getData()
    }

    /**
     * Maps the bean's status list onto the two switches: ["STOP"] gives sailing off and stopped
     * on, and a null or empty list turns both off.
     */
    private fun initCheckStatus() {

        //更改状态
        if (CommonUtils.getWorldShipBean().status != null&& CommonUtils.getWorldShipBean().status.size > 0) {
            findViewById<Switch>(R.id.ship_underway).isChecked =
                CommonUtils.getWorldShipBean().status.contains("SAILING")
            findViewById<Switch>(R.id.ship_anchore).isChecked =
                CommonUtils.getWorldShipBean().status.contains("STOP")
        } else {
            findViewById<Switch>(R.id.ship_underway).isChecked = false
            findViewById<Switch>(R.id.ship_anchore).isChecked = false
        }
        // allShip is forced off only when both the ship types and the status list are empty;
        // otherwise it keeps its layout state.
        if (CommonUtils.getWorldShipBean().shipType.size == 0) {
            if (CommonUtils.getWorldShipBean().status.size == 0) {
                findViewById<Switch>(R.id.allShip).isChecked = false
            }
        }
    }


    /**
     * A non-empty range list turns its switch on and loads slider values from indexes 0 and 1, so
     * it relies on the two-element lists that initWorldShipBean writes. For example, dwt
     * ["1000","5000"] gives left "1000" and right "5000".
     */
    private fun initHasProgressView() {
        //更改进度条 状态
        if (CommonUtils.getWorldShipBean().dwt != null&&CommonUtils.getWorldShipBean().dwt.size>0) {
            findViewById<Switch>(R.id.ship_load_ton_switch).isChecked = true
            findViewById<SeekView>(R.id.ship_load_ton_seek).leftProgress = CommonUtils.getWorldShipBean().dwt[0]
            findViewById<SeekView>(R.id.ship_load_ton_seek).rightProgress = CommonUtils.getWorldShipBean().dwt[1]
        } else {
            findViewById<Switch>(R.id.ship_load_ton_switch).isChecked = false
        }
        if (CommonUtils.getWorldShipBean().built != null&&CommonUtils.getWorldShipBean().built.size>0) {
            findViewById<Switch>(R.id.ship_built_year_switch).isChecked = true
            findViewById<SeekView>(R.id.ship_built_year_seek).leftProgress =
                CommonUtils.getWorldShipBean().built[0]
            findViewById<SeekView>(R.id.ship_built_year_seek).rightProgress =
                CommonUtils.getWorldShipBean().built[1]
        } else {
            findViewById<Switch>(R.id.ship_built_year_switch).isChecked = false
        }
        if (CommonUtils.getWorldShipBean()._length != null&&CommonUtils.getWorldShipBean()._length.size>0) {
            findViewById<Switch>(R.id.ship_long_switch).isChecked = true
            findViewById<SeekView>(R.id.ship_long_seek).leftProgress =
                CommonUtils.getWorldShipBean()._length[0]
            findViewById<SeekView>(R.id.ship_long_seek).rightProgress =
                CommonUtils.getWorldShipBean()._length[1]
        } else {
            findViewById<Switch>(R.id.ship_long_switch).isChecked = false
        }
    }


    /**
     * Each slider is visible only while its range switch is on.
     */
    private fun initSeekStatus() {
        //初始化进度条选中状态
        findViewById<SeekView>(R.id.ship_load_ton_seek).visibility =
            if (findViewById<Switch>(R.id.ship_load_ton_switch).isChecked) View.VISIBLE else View.GONE
        findViewById<SeekView>(R.id.ship_built_year_seek).visibility =
            if (findViewById<Switch>(R.id.ship_built_year_switch).isChecked) View.VISIBLE else View.GONE
        findViewById<SeekView>(R.id.ship_long_seek).visibility =
            if (findViewById<Switch>(R.id.ship_long_switch).isChecked) View.VISIBLE else View.GONE
    }

    /**
     * Turns both status switches on without saving; callers save afterward.
     */
    fun initSailStatus() {
        //初始化航行状态
        findViewById<Switch>(R.id.ship_underway).isChecked = true
        findViewById<Switch>(R.id.ship_anchore).isChecked = true

    }

    /**
     * True when neither sailing nor stopped is chosen.
     */
    fun noSailStatusChecked(): Boolean =
        !findViewById<Switch>(R.id.ship_underway).isChecked && !findViewById<Switch>(R.id.ship_anchore).isChecked

    /**
     * Turns on allShip and every range switch, then updates slider visibility; the status switches
     * are left as they are.
     */
    fun initOtherStatus() {
        //初始化其他
        findViewById<Switch>(R.id.ship_long_switch).isChecked = true
        findViewById<Switch>(R.id.ship_load_ton_switch).isChecked = true
        findViewById<Switch>(R.id.ship_built_year_switch).isChecked = true
        findViewById<Switch>(R.id.allShip).isChecked = true
        initSeekStatus()
    }

    /**
     * Sets every switch to isOpen, passes the same value to initWorldShipType, and redraws the
     * list only if the adapter has been built.
     */
    fun initAllCheckStatus(isOpen: Boolean) {
        findViewById<Switch>(R.id.allShip).isChecked = isOpen
        findViewById<Switch>(R.id.ship_underway).isChecked = isOpen
        findViewById<Switch>(R.id.ship_anchore).isChecked = isOpen
        findViewById<Switch>(R.id.ship_load_ton_switch).isChecked = isOpen
        findViewById<Switch>(R.id.ship_built_year_switch).isChecked = isOpen
        findViewById<Switch>(R.id.ship_long_switch).isChecked = isOpen
        initSeekStatus()
        CommonUtils.initWorldShipType(isOpen)
        if (this::adapter.isInitialized)
            adapter.notifyDataSetChanged()
    }

    /**
     * Runs the request through rxSchedulerHelper with a ProgressSubscriber; the adapter is created
     * only in onSuccess.
     */
    private fun getData() {


        val httpService = HttpClientFactory.get(ApiService::class.java, Type.NEW)
        val userId: String = userModel?.userId ?: ""
        httpService.getShipType(userId)
            .compose(rxSchedulerHelper()).subscribe(
                ProgressSubscriber(
                    this,
                    object : SubscriberListener<ShipTypeBean> {
                        override fun onSuccess(data: ShipTypeBean?) {
                            // A null response body throws here because of the non-null assertion.
                            adapter = ShipTypeAdapter(this@ShipFilterActivity, data!!.result)
                            findViewById<RecyclerView>(R.id.ship_type_list).adapter = adapter
                            // After a type click, an empty type selection clears every switch. If
                            // types are chosen but no status is, both statuses and all ranges are
                            // turned on, because choosing no status still filters all ships.
                            // Either way the result is then saved.
                            adapter.setOnClickListener {
                                if (CommonUtils.getWorldShipBean().shipType.size == 0) {
                                    initAllCheckStatus(false)
                                } else if (noSailStatusChecked()) {
                                    //未选中使出单选航行状态时，其实筛选的是全部船舶
                                    initSailStatus()
                                    initOtherStatus()
                                }
                                initWorldShipBean()
                            }
                        }
                    }
                )
            )
    }


    /**
     * Builds new lists on every call. A switch that is off yields an empty list, which
     * initHasProgressView and initCheckStatus later read as off.
     */
    fun initWorldShipBean() {
        //初始化筛选bean
        val lengthList = ArrayList<String>()
        if (findViewById<Switch>(R.id.ship_long_switch).isChecked) {
            lengthList.add(findViewById<SeekView>(R.id.ship_long_seek).leftProgress)
            lengthList.add(findViewById<SeekView>(R.id.ship_long_seek).rightProgress)
        }
        CommonUtils.getWorldShipBean()._length = lengthList

        val dwt = ArrayList<String>()
        if (findViewById<Switch>(R.id.ship_load_ton_switch).isChecked) {
            dwt.add(findViewById<SeekView>(R.id.ship_load_ton_seek).leftProgress)
            dwt.add(findViewById<SeekView>(R.id.ship_load_ton_seek).rightProgress)
        }
        CommonUtils.getWorldShipBean().dwt = dwt
        val built = ArrayList<String>()
        if (findViewById<Switch>(R.id.ship_built_year_switch).isChecked) {
            built.add(findViewById<SeekView>(R.id.ship_built_year_seek).leftProgress)
            built.add(findViewById<SeekView>(R.id.ship_built_year_seek).rightProgress)
        } else built.clear()
        CommonUtils.getWorldShipBean().built = built
        // Sailing is added before stopped, so with both on the list is ["SAILING","STOP"].
        val status = ArrayList<String>()
        if (findViewById<Switch>(R.id.ship_underway).isChecked) status.add("SAILING")
        if (findViewById<Switch>(R.id.ship_anchore).isChecked) status.add("STOP")
        CommonUtils.getWorldShipBean().status = status
        // Passes the same bean object back so the changes are stored through CommonUtils.
        CommonUtils.setWorldShipBean(CommonUtils.getWorldShipBean())
    }

    /**
     * Runs on every focus gain, so the range switches and sliders are reset to the bean's saved
     * values each time.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            initHasProgressView()
            initSeekStatus()
        }
    }

    /**
     * The views can still be read after super.onBackPressed, so the filter is saved as the screen
     * closes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        initWorldShipBean()
    }
}
