/*
 * Shows a vertical RecyclerView list whose adapter is built once in initData from this activity
 * alone, so no rows are passed in from this screen.
 */
package com.zaltanix.cdt.pages.menu.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltanix.cdt.R
import com.zaltanix.cdt.common.BaseActivity
import com.zaltanix.cdt.pages.menu.adapter.AreaListAdapter
import kotlinx.android.synthetic.main.activity_area.*

class AreaListActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_area
    }

    override fun initData() {
        var layoutManager = LinearLayoutManager(this)
        layoutManager.canScrollVertically()
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        risk_area_list.layoutManager = layoutManager
        risk_area_list.adapter = AreaListAdapter(this)
    }
}
