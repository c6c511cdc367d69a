/*
 * Shows a list of EventBean records in a RecyclerView, inflating one event_item row per entry and
 * filling in its content, type and time text. Each bound row reads straight from list, so after
 * list is replaced the caller must notify the adapter before the rows change.
 */
package com.zaltanix.cdt.pages.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zaltanix.cdt.R
import com.zaltanix.cdt.model.EventBean
import com.zaltanix.cdt.util.AndroidUtil

import kotlinx.android.synthetic.main.event_item.view.*

class EventAdapter(val context: Context, var list: List<EventBean>) :
    RecyclerView.Adapter<EventAdapter.EventAdapterHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventAdapterHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.event_item, parent, false)
        return EventAdapterHolder(view)
    }


    override fun getItemCount() = list.size

    // Missing values show "-". This covers null or empty content and type, and a time of 0. Any
    // other time is passed as a string to AndroidUtil.getData3 with the pattern yyyy/MM/dd HH:mm.
    override fun onBindViewHolder(holder: EventAdapterHolder, position: Int) {
        val bean = list[position]
        holder.itemView.eventCount.text =
            if (bean.content.isNullOrEmpty()) "-" else bean.content
        holder.itemView.eventType.text = if (bean.type.isNullOrEmpty()) "-" else bean.type
        holder.itemView.eventTime.text =
            if (bean.time == 0) "-" else AndroidUtil.getData3(bean.time.toString(), "yyyy/MM/dd HH:mm")
    }

    inner class EventAdapterHolder(view: View) : RecyclerView.ViewHolder(view)
}
