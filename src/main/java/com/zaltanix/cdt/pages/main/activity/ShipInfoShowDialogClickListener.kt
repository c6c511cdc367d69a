/*
 * Click listener that dismisses the CustomDialog passed to its constructor, whichever view was
 * clicked.
 */
package com.zaltanix.cdt.pages.main.activity

import android.view.View

import com.zaltanix.cdt.view.CustomDialog

class ShipInfoShowDialogClickListener internal constructor(private val customDialog: CustomDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        customDialog.dismiss()
    }
}
