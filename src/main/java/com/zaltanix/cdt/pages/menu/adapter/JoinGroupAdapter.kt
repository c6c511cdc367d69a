/*
 * Lists fleet groups with a colour swatch, name and member count, and lets the user pick exactly
 * one. The chosen group's id and name are kept in checkGroupId and checkGroupName for the owner to
 * read, starting from the group at checkGroupIndex. Each checkbox mirrors its bean's isCheck flag,
 * so the selection lives in the list.
 */
package com.zaltanix.cdt.pages.menu.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zaltanix.cdt.R
import com.zaltanix.cdt.model.FleetListBean

class JoinGroupAdapter(
        var context: Context,
        var checkGroupIndex: Int,
        var list: MutableList<FleetListBean.ResultBeanX>
) : RecyclerView.Adapter<JoinGroupAdapter.JoinGroupViewHolder>() {
    /**
     * Row whose isCheck flag the next tap clears; it starts at checkGroupIndex.
     */
    private var lastCheckPosition = checkGroupIndex
    var checkGroupId: String? = ""
    var checkGroupName: String? = ""

    /**
     * The initial id and name are those of the group shown checked (checkGroupIndex), so
     * confirming without a tap keeps it.
     */
    init {
        if (list.size > 0) {
            checkGroupId = list.get(checkGroupIndex).g_id
            checkGroupName = list.get(checkGroupIndex).g_name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JoinGroupViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.join_group_item, null);
        return JoinGroupViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: JoinGroupViewHolder, position: Int) {
        val resultBeanX = list.get(position)
        // g_color holds hex digits without the leading #, so "3A7BD5" is parsed as #3A7BD5; null
        // or empty uses groupDefault.
        if (resultBeanX.g_color.isNullOrEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.groupColor).setBackgroundColor(context.resources.getColor(R.color.groupDefault))
        } else {
            holder.itemView.findViewById<TextView>(R.id.groupColor)
                .setBackgroundColor(Color.parseColor("#" + resultBeanX.g_color))
        }
        holder.itemView.findViewById<CheckBox>(R.id.groupCheck).isChecked = resultBeanX.isCheck
        // A group without g_id shows the default-group string. Others show the name plus the size
        // of result, e.g. "Alpha(3)", or just "Alpha" when result is null or empty.
        holder.itemView.findViewById<TextView>(R.id.groupName).text =
            if (resultBeanX.g_id.isNullOrEmpty()) context.getString(R.string.fleet_group_default) else resultBeanX.g_name + (if (resultBeanX.result.isNullOrEmpty()) "" else "(" + resultBeanX.result.size + ")")
        // 单选：取消上次选中项，选中当前项
        holder.itemView.setOnClickListener {
            list.get(lastCheckPosition).isCheck = false
            list.get(position).isCheck = true
            checkGroupId = list.get(position).g_id
            checkGroupName = list.get(position).g_name
            // Both rows are rebound so their checkboxes show the changed flags.
            notifyItemChanged(lastCheckPosition)
            notifyItemChanged(position)
            lastCheckPosition = position
        }
    }

    inner class JoinGroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {}
}
