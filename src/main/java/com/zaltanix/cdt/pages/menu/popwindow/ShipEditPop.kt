/*
 * Builds a full-width popup menu with update-group, delete and cancel actions, and dims the host
 * activity window to half alpha from construction until dismissal. Each choice reaches the caller
 * through onEditClickListener.onItemClick with a numeric code: 0 for delete, and 1 for a group
 * picked in JoinGroupDialog or newly created. From the group chooser the user can switch to
 * AddGroupDialog, which posts name and color through ApiService. On a "0" response code, the
 * returned result is reported as the group. The popup dismisses itself right after each action, so
 * the follow-up dialogs are left to run on their own.
 */
package com.zaltanix.cdt.pages.menu.popwindow

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.zaltanix.cdt.R
import com.zaltanix.cdt.api.ApiService
import com.zaltanix.cdt.listener.OnEditClickListener
import com.zaltanix.cdt.model.NewGroupResponse
import com.zaltanix.cdt.view.AddGroupDialog
import com.zaltanix.cdt.view.JoinGroupDialog
import com.zaltanix.common.HttpClientFactory
import com.zaltanix.common.Type
import com.zaltanix.common.rxSchedulerHelper
import com.zaltanix.common.subscribers.ProgressSubscriber
import com.zaltanix.common.subscribers.SubscriberListener


class ShipEditPop(
    val context: Activity, var groupId: String?,
    val onEditClickListener: OnEditClickListener
) : PopupWindow(), View.OnClickListener {

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_one_ship_edit, null)

        height = WindowManager.LayoutParams.WRAP_CONTENT

        width = WindowManager.LayoutParams.MATCH_PARENT

        isFocusable = true
        isOutsideTouchable = true
        // Dimming happens when the popup is constructed, not when it is shown, so the activity
        // stays at alpha 0.5 until the dismiss listener below sets it back to 1.
        var layoutParams = context.window.attributes
        layoutParams.alpha = 0.5f
        context.window.attributes = layoutParams
        contentView.findViewById<TextView>(R.id.updateGroup)
            .setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.delete)
            .setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.cancel)
            .setOnClickListener(this)

        setOnDismissListener {
            val layoutParams: WindowManager.LayoutParams = context.window.attributes
            layoutParams.alpha = 1f
            context.window.attributes = layoutParams
        }
    }

    override fun onClick(v: View?) {
        // Ids other than the three wired in init fall through the when with no effect.
        when (v!!.id) {
            R.id.cancel -> {
                dismiss()
            }
            R.id.delete -> {
                // Code 0 with two empty strings signals delete; the popup makes no request itself,
                // and the listener decides what happens next.
                onEditClickListener.onItemClick(0, "", "")
                dismiss()
            }
            R.id.updateGroup -> {
                showUpdateGroupDialog()
                dismiss()
            }
        }
    }

    private fun showUpdateGroupDialog() {
        // groupId is passed through as given, possibly null, together with the literal "1", whose
        // meaning belongs to JoinGroupDialog.
        var groupDialog =
            JoinGroupDialog(
                context,
                groupId,
                "1"
            )
        groupDialog.setPositiveButton(R.string.ok, View.OnClickListener {
            run {
                // Reports code 1 with whatever group id the dialog currently has checked.
                onEditClickListener.onItemClick(1, groupDialog.getCheckGroupId(), "")
                groupDialog.dismiss()
            }
        })
        groupDialog.setNegativeButton(R.string.notify_dialog_cancel,
            View.OnClickListener { groupDialog.dismiss() })
        groupDialog.setAddGroup(View.OnClickListener {
            // The add-group dialog is opened before the chooser closes, so the user moves straight
            // from picking a group to creating one.
            addGroupShow()
            groupDialog.dismiss()
        })
        groupDialog.show()
    }

    private fun addGroupShow() {
        var addGroupDialog: AddGroupDialog =
            AddGroupDialog(context, "", "")
        addGroupDialog.setTitle(context.getString(R.string.ship_group_add))
            .setPositiveButton(R.string.ok, View.OnClickListener {
                // A null or empty name shows a toast and leaves the dialog open; a non-empty name
                // forces color non-null and hands both to addGroup.
                if (!TextUtils.isEmpty(addGroupDialog.message)) {
                    addGroup(addGroupDialog.message!!, addGroupDialog.color!!)
                    addGroupDialog.dismiss()
                } else {
                    Toast.makeText(
                        context, context.getString(R.string.ship_group_add_hide),
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
        addGroupDialog.setNegativeButton(R.string.notify_dialog_cancel, View.OnClickListener {
            addGroupDialog.dismiss()
        })
        addGroupDialog.show()
    }

    private fun addGroup(
        groupName: String,
        color: String
    ) {
        // The request runs through rxSchedulerHelper and is observed by ProgressSubscriber; only
        // onSuccess is handled here.
        HttpClientFactory.get(ApiService::class.java, Type.NEW).addGroup(color, groupName).compose(rxSchedulerHelper())
            .subscribe(
                ProgressSubscriber(context,
                    object : SubscriberListener<NewGroupResponse> {
                        override fun onSuccess(response: NewGroupResponse?) {
                            // Code "0" reports the result with code 1, the same code a group
                            // chosen in the dialog gets; any other code shows the server message
                            // only when it is non-empty, and otherwise nothing is reported.
                            if (response!!.code == "0") {
                                onEditClickListener.onItemClick(1, response.result, "")
                            } else {
                                if (!response.message.isNullOrEmpty()) {
                                    Toast.makeText(context, response.message, Toast.LENGTH_LONG)
                                        .show()
                                }
                            }
                        }
                    }, false)
            )
    }
}
