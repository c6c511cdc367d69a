/*
 * Click listener that dismisses the JoinGroupDialog passed to its constructor, whichever view was
 * clicked.
 */
package com.zaltanix.cdt.pages.main.activity

import android.view.View

import com.zaltanix.cdt.view.JoinGroupDialog

class ShipInfoShowUpdateGroupDialogClickListener internal constructor(private val joinGroupDialog: JoinGroupDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        joinGroupDialog.dismiss()
    }
}
