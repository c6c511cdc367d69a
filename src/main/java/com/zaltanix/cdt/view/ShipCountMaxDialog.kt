/*
 * Shows a dialog with a close icon, an underlined link to the ship list, and two buttons for
 * upgrading and viewing the account. Only the close icon dismisses it; the other three run
 * callbacks registered through chainable setters.
 */
package com.zaltanix.cdt.view

import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import com.zaltanix.cdt.R

class ShipCountMaxDialog(context: Context) : Dialog(context, R.style.ExpireDialog) {

    init {
        setContentView(R.layout.dialog_ship_count_max)
        findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.goShipList).apply {
            paintFlags = Paint.UNDERLINE_TEXT_FLAG // 下划线
        }.setOnClickListener {
            // Each callback is force-unwrapped, so its setter must be called before the matching
            // view is clicked, or a NullPointerException is thrown. The dialog stays open unless
            // the callback dismisses it.
            goShipListCallback!!.invoke()
        }

        findViewById<TextView>(R.id.expireOk).setOnClickListener {
            upgradeAccountCallback!!.invoke()
        }
        findViewById<TextView>(R.id.expireCancel).setOnClickListener {
            myAccountCallback!!.invoke()
        }
    }
    private var upgradeAccountCallback: (() -> Unit) ? =null
    fun upgradeAccount(callback: (() -> Unit) ): ShipCountMaxDialog {
        upgradeAccountCallback=callback
        return this
    }
    private var goShipListCallback: (() -> Unit) ? =null
    fun goShipList(callback: (() -> Unit) ): ShipCountMaxDialog {
        goShipListCallback=callback
        return this
    }
    private var myAccountCallback: (() -> Unit) ? =null
    fun myAccount(callback: (() -> Unit) ): ShipCountMaxDialog {
        myAccountCallback=callback
        return this
    }

}
