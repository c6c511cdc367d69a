/*
 * Shows a full-width popup of actions for one ship group and reports the chosen action to the
 * OnEditClickListener as a code: 1 to toggle showing all ships, 0 with a new name and color after
 * rename, and 2 after a confirmed delete. The init block builds the view once. onClick routes each
 * tapped view either to dismissal or to a helper that may open a further dialog before calling the
 * listener. The host Activity's window alpha is shared state: it is lowered while the popup exists
 * and restored on dismiss.
 */
package com.zaltanix.cdt.pages.menu.popwindow

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.zaltanix.cdt.R
import com.zaltanix.cdt.annotation.EventAnalyticTrace
import com.zaltanix.cdt.listener.OnEditClickListener
import com.zaltanix.cdt.view.AddGroupDialog
import com.zaltanix.cdt.view.CustomDialog

/**
 * 编辑船舶分组
 */
class GroupEditPop(
    val isDefault: Boolean,
    val isOpen: Boolean,
    val context: Activity,
    val onEditClickListener: OnEditClickListener,
    var defaultColor: String?,
    var defaultName: String?
) : PopupWindow(), View.OnClickListener {

    /**
     * Builds the whole popup from the constructor flags, so isDefault and isOpen are read only
     * here; changing them later does not update the view.
     */
    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_ship_edit, null)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.MATCH_PARENT

        // A default group hides the rename row and the delete button, leaving only show-all and
        // cancel, so rename and delete can be clicked only for other groups.
        if(isDefault){
            contentView.findViewById<LinearLayout>(R.id.renameLine).visibility = View.GONE
            contentView.findViewById<TextView>(R.id.delete).visibility = View.GONE
        }else{
            contentView.findViewById<LinearLayout>(R.id.renameLine).visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.delete).visibility = View.VISIBLE
        }

        // Focusable plus outside-touchable lets a tap outside or the back key dismiss the popup,
        // which also runs the alpha-restoring listener below.
        isFocusable = true
        isOutsideTouchable = true
        //设置窗口透明度
        val lp: WindowManager.LayoutParams = context.window.attributes
        // The Activity window is dimmed as soon as this object is constructed, not when it is
        // shown; the dismiss listener is the only place that sets alpha back to 1.
        lp.alpha = 0.5f
        context.window.attributes = lp

        setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                val lp2: WindowManager.LayoutParams = context.window.attributes
                lp2.alpha = 1f
                context.window.attributes = lp2
            }
        })
        // When isOpen is true the show-all label is used, otherwise the hide-all label; either way
        // the click sends the same code 1.
        if (isOpen){
            contentView.findViewById<TextView>(R.id.showAll).text =  context.getString(R.string.ship_group_show_all)
        }else{
            contentView.findViewById<TextView>(R.id.showAll).text =  context.getString(R.string.ship_group_hide_all)
        }
        contentView.findViewById<TextView>(R.id.cancel).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.delete).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.showAll).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.rename).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Only the four views registered in init send clicks here, so v is never null in practice.
        when (v!!.id) {
            R.id.cancel -> dismiss()
            // Rename opens its dialog first and then closes this popup, while delete closes first;
            // in both cases dismissal restores the window alpha to 1 while the dialog is up.
            R.id.rename -> {
                showRenameDialog()
                dismiss()
            }

            R.id.showAll -> {
                changeAllStatus()
            }

            R.id.delete -> {
                dismiss()
                showDeleteDialog()
            }
        }
    }

    /**
     * 更改全部船舶显示状态
     */
    @EventAnalyticTrace(eventId = "onClick", eventName = "更改全部船显示状态")
    private fun changeAllStatus() {
        // Code 1 carries empty strings for name and color, so the listener decides which state to
        // switch to.
        onEditClickListener.onItemClick(1, "", "")
        dismiss()
    }

    /**
     * 展示删除船组确认弹窗
     */
    @EventAnalyticTrace(eventId = "onClick", eventName = "取消船组")
    private fun showDeleteDialog() {
        val customDialog = CustomDialog(context)
        customDialog.setTitle(context.getString(R.string.delete_group_title))
            .setMessage(context.getString(R.string.delete_group_content))
            .setPositiveButton(R.string.ok,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Code 2 is sent only from the positive button; cancelling the
                        // confirmation sends nothing to the listener.
                        onEditClickListener.onItemClick(2, "", "")
                        customDialog.dismiss()
                    }
                })
        customDialog.setNegativeButton(R.string.notify_dialog_cancel,
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    customDialog.dismiss()
                }
            })
        customDialog.show()
    }

    /**
     * 展示更改船组名称弹窗
     */
    @EventAnalyticTrace(eventId = "onClick", eventName = "更改船组名称")
    private fun showRenameDialog() {
        // defaultColor and defaultName are read when rename is tapped and seed the dialog's
        // fields, so updates to them before that click take effect.
        val updateGroupDialog = AddGroupDialog(context, defaultColor, defaultName)
        updateGroupDialog.setTitle(context.getString(R.string.ship_group_update))
            .setPositiveButton(R.string.ok,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // An empty name keeps the dialog open and shows a toast, so the listener
                        // never receives code 0 with a blank name; for example, entering "Fleet"
                        // sends onItemClick(0, "Fleet", color) and closes the dialog.
                        if (!TextUtils.isEmpty(updateGroupDialog.message)) {
                            onEditClickListener.onItemClick(0,updateGroupDialog.message,
                                updateGroupDialog.color)
                            updateGroupDialog.dismiss()
                        } else {
                            Toast.makeText(context,context.getString(R.string.ship_group_add_hide),Toast.LENGTH_LONG).show()
                        }
                    }
                })
        updateGroupDialog.setNegativeButton(R.string.notify_dialog_cancel,
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    updateGroupDialog.dismiss()
                }
            })
        updateGroupDialog.show()
    }
}
