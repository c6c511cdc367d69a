/*
 * Shows the account privileges screen. initData picks a privileges image for the current account
 * type, and for the free type it also swaps the privilege panels and shows a formatted remark.
 * Every view looked up in initData must exist in the layout returned by getLayoutId.
 */
package com.zaltanix.cdt.pages.mine.activity

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zaltanix.cdt.R
import com.zaltanix.cdt.common.BaseActivity
import com.zaltanix.cdt.emnu.AccountType

class AccountActivity : BaseActivity() {
    /**
     * Starts as FREE and nothing in this class reassigns it, so initData takes the FREE branch.
     */
    private var accountType = AccountType.FREE

    override fun initData() {

        when (accountType) {
            AccountType.STANDARD -> findViewById<ImageView>(R.id.privilegesType).setImageResource(R.drawable.account_standard_privileges)
            AccountType.ENTERPRISE -> findViewById<ImageView>(R.id.privilegesType).setImageResource(
                R.drawable.account_enterprisk_privileges
            )
            // Besides setting the image, the free case hides the VIP layout and VIP content and
            // shows the free content and the remark. The other cases leave those views as the
            // layout defines them.
            AccountType.FREE -> {
                findViewById<ImageView>(R.id.privilegesType).setImageResource(R.drawable.account_free_privileges)
                findViewById<TextView>(R.id.free_remarks).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.vipLayout).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.vipPrivilegesContent).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.freePrivilegesContent).visibility =
                    View.VISIBLE
                // fromHtml renders the markup inside the string resource, so the remark can carry
                // formatting.
                findViewById<TextView>(R.id.free_remarks).text =
                    Html.fromHtml(getString(R.string.free_remarks))
            }
            AccountType.CREW -> findViewById<ImageView>(R.id.privilegesType).setImageResource(R.drawable.account_crew_privileges)
            AccountType.TRIAL -> findViewById<ImageView>(R.id.privilegesType).setImageResource(R.drawable.account_trial_privileges)
            else -> {
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account
    }

}
