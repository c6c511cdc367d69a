/*
 * Lists area notification settings for one setting category and lets the user switch them all on
 * or off together. initData reads the title and category code from the intent and prepares the
 * list. onResume then loads the area list each time the screen comes back, and initView fills in
 * the switch and the list or shows a placeholder. Toggling the all-areas switch sends a setting
 * request, and its success reloads the list through getData. Both requests are skipped when no
 * user is logged in.
 */
package com.zaltanix.cdt.pages.mine.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zaltanix.cdt.R
import com.zaltanix.cdt.api.ApiService
import com.zaltanix.cdt.common.BaseActivity
import com.zaltanix.cdt.common.login.LoginManager
import com.zaltanix.cdt.model.AreaListResponse
import com.zaltanix.cdt.model.NotifySettingEnum
import com.zaltanix.cdt.model.ShipListResponse
import com.zaltanix.cdt.model.UserInfo
import com.zaltanix.cdt.pages.mine.adapter.AreaSettingAdapter
import com.zaltanix.cdt.view.components.TitleBar
import com.zaltanix.common.HttpClientFactory
import com.zaltanix.common.rxSchedulerHelper
import com.zaltanix.common.Type
import com.zaltanix.common.subscribers.ProgressSubscriber
import com.zaltanix.common.subscribers.SubscriberListener

class AreaSettingListActivity : BaseActivity(), View.OnClickListener {

    /**
     * Read once, when the activity object is created, so a login that happens later is not seen by
     * this instance.
     */
    private val userInfo: UserInfo? = LoginManager.getInstance().loginAccount
    /**
     * Category code sent with both requests. It is compared with NotifySettingEnum.CUSTOM.value to
     * decide how initView treats the response, and it defaults to 0 when the intent lacks the
     * extra.
     */
    private var itemChildCode = 0

    override fun getLayoutId(): Int = R.layout.activity_area_list

    override fun onClick(v: View) {
        // Only the contact-us button registers this listener, and only in the 1001 case of
        // initView.
        if (v.id == R.id.area_contact_us_btn) {
            startActivity(Intent(this@AreaSettingListActivity, ContactUsActivity::class.java))
        }
    }


    override fun initData() {
        // A missing or empty title extra becomes an empty string, so the title bar never receives
        // null.
        val title =
            if (TextUtils.isEmpty(intent.getStringExtra("title"))) "" else intent.getStringExtra("title")
        itemChildCode = intent.getIntExtra("itemChildCode", 0)
        findViewById<TitleBar>(R.id.layout_title_bar).setmTvTitle(title)

        // 布局管理器设置
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.canScrollVertically()
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.area_recycle).layoutManager = linearLayoutManager
        // A Switch toggles before its click listener runs, so isChecked is already the new state.
        // Turning it on sends "2" and turning it off sends "3".
        findViewById<Switch>(R.id.area_all_switch).setOnClickListener {
            setData(if (findViewById<Switch>(R.id.area_all_switch).isChecked) "2" else "3")
        }
    }

    /**
     * Loading here rather than in initData reloads the list on every return to the screen, for
     * example after coming back from ContactUsActivity.
     */
    override fun onResume() {
        super.onResume()

        getData()
    }

    private fun getData() {
        if (userInfo == null) return
        HttpClientFactory.get(
            ApiService::class.java,
            Type.NEW
        ).getAreaList(itemChildCode.toString())
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber<AreaListResponse>(
                this@AreaSettingListActivity,
                object : SubscriberListener<AreaListResponse> {
                    override fun onSuccess(response: AreaListResponse) {
                        initView(response)
                    }

                }
            ))
    }

    /**
     * Only the custom category inspects response.code. There, codes other than "0" and "1001"
     * leave the screen unchanged.
     */
    private fun initView(response: AreaListResponse) {

        if (NotifySettingEnum.CUSTOM.value == itemChildCode) {
            if (response.code == "0") {
                // An absent or empty list shows the no-area placeholder without the contact button
                // and hides the list.
                if (response.result.list == null || response.result.list.size == 0) {
                    findViewById<ImageView>(R.id.area_none_icon).setImageResource(R.drawable.icon_none_area)
                    findViewById<TextView>(R.id.area_none_text).text =
                        getString(R.string.area_none_area)
                    findViewById<LinearLayout>(R.id.noneShips).visibility = View.VISIBLE
                    findViewById<Button>(R.id.area_contact_us_btn).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ship_list).visibility = View.GONE
                } else {
                    findViewById<Switch>(R.id.area_all_switch).isChecked = response.result.allStatus
                    findViewById<LinearLayout>(R.id.noneShips).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ship_list).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.area_recycle).adapter =
                        AreaSettingAdapter(
                            this@AreaSettingListActivity,
                            response.result.list,
                            itemChildCode
                        )
                }
            } else if (response.code == "1001") {
                // Code 1001 shows the no-permission placeholder with a contact-us button wired to
                // onClick.
                findViewById<ImageView>(R.id.area_none_icon).setImageResource(R.drawable.icon_none_auth)
                findViewById<TextView>(R.id.area_none_text).text =
                    getString(R.string.area_none_auth)
                findViewById<Button>(R.id.area_contact_us_btn).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.noneShips).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ship_list).visibility = View.GONE
                findViewById<Button>(R.id.area_contact_us_btn).setOnClickListener(this)

            }
        } else {
            // Other categories skip the code check and the empty placeholder, and always bind the
            // switch and the list from result.
            findViewById<Switch>(R.id.area_all_switch).isChecked = response.result.allStatus
            findViewById<LinearLayout>(R.id.ship_list).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.area_recycle).adapter =
                AreaSettingAdapter(this@AreaSettingListActivity, response.result.list, itemChildCode)
        }

    }

    private fun setData(openOrClose: String) {
        if (userInfo == null) return
        HttpClientFactory.get(
            ApiService::class.java,
            Type.NEW
        ).setShipSetting("", itemChildCode.toString(), openOrClose, "")
            .compose(rxSchedulerHelper())
            .subscribe(ProgressSubscriber<ShipListResponse>(
                this@AreaSettingListActivity,
                object : SubscriberListener<ShipListResponse> {
                    override fun onSuccess(response: ShipListResponse) {
                        // Reloading after success redraws the switch and every row from the server
                        // response.
                        getData()
                    }

                }
            ))
    }
}
