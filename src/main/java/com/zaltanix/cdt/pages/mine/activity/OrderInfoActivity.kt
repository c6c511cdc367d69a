/*
 * A BaseActivity subclass whose initData does nothing.
 */
package com.zaltanix.cdt.pages.mine.activity

import com.zaltanix.cdt.common.BaseActivity

class OrderInfoActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        TODO("Not yet implemented")
    }

    override fun initData() {

    }
}
