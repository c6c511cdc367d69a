/*
 * Lists areas with each area's name and a checked or unchecked status text, and opens
 * ShipSettingListActivity for the tapped area. A tap sends the area name as "title", its areaId,
 * and this adapter's itemChildCode, which are the three extras that activity reads. The list is
 * fixed at construction, but itemChildCode can be changed and affects only taps made after the
 * change.
 */
package com.zaltanix.cdt.pages.mine.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltanix.cdt.R
import com.zaltanix.cdt.model.AreaBean
import com.zaltanix.cdt.pages.mine.activity.ShipSettingListActivity

class AreaSettingAdapter(
    val context: Context,
    val list: List<AreaBean>,
    var itemChildCode: Int
) : RecyclerView.Adapter<AreaSettingAdapter.AreaAdapterHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AreaAdapterHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.area_list_item, parent, false)
        return AreaAdapterHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: AreaAdapterHolder, position: Int) {
        val areaBean = list[position]
        holder.itemView.findViewById<TextView>(R.id.area_name).setText(areaBean.getAreaName())
        holder.itemView.findViewById<TextView>(R.id.area_status).setText(context.getString(if (areaBean.getCheckStatus()) R.string.notify_switch_check else R.string.notify_switch_uncheck))
        // The listener is set again on every bind, so a recycled row opens the area it currently
        // shows.
        holder.itemView.setOnClickListener {
            val intent = Intent(context, ShipSettingListActivity::class.java)
            intent.putExtra("title", areaBean.getAreaName())
            intent.putExtra("areaId", areaBean.getAreaId())
            intent.putExtra("itemChildCode", itemChildCode)
            context.startActivity(intent)
        }
    }

    inner class AreaAdapterHolder(view: View) : RecyclerView.ViewHolder(view)
}
