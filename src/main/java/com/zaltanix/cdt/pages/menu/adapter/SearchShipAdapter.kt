/*
 * Shows search results as ship rows labelled with name and mmsi, capped at five rows. Tapping a
 * row saves a copy holding only mmsi and name to search history. It then returns the mmsi to the
 * caller as the "mmsi" extra with result code 2 and finishes the hosting activity.
 */
package com.zaltanix.cdt.pages.menu.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zaltanix.cdt.R
import com.zaltanix.cdt.annotation.EventAnalyticTrace
import com.zaltanix.cdt.model.SearchResultBean
import com.zaltanix.cdt.pages.HomeActivity
import com.zaltanix.cdt.util.SearchHistoryUtils

//船列表
class SearchShipAdapter(
    val context: Activity,
    val list: List<SearchResultBean>
): RecyclerView.Adapter<SearchShipAdapter.SearchShipAdapterHolder>() {
    inner class SearchShipAdapterHolder(view: View) : RecyclerView.ViewHolder(view) {
    }

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchShipAdapterHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.search_item, parent, false)
        return SearchShipAdapterHolder(view)

    }

    override
    fun getItemCount(): Int {
        // Caps the row count at five: a list of 8 shows 5 rows and a list of 3 shows 3. Because
        // positions stop at 4, list[position] in onBindViewHolder never reaches later items.
        if (list.size <= 5) {
            return list.size
        }
        return 5
    }

    override
    fun onBindViewHolder(holder: SearchShipAdapterHolder, position: Int) {
        val item = list[position]
        holder.itemView.findViewById<TextView>(R.id.shipName).text =
            "${item.name} ( ${item.mmsi} ) "

        holder.itemView.setOnClickListener {

            onItemClick(item)

        }

    }

    @EventAnalyticTrace(eventId = "onClick", eventName = "搜索-item点击")
    private fun onItemClick(item: SearchResultBean) {
        SearchHistoryUtils.addHistory(SearchResultBean(item.mmsi,item.name))

        val intent = Intent(context, HomeActivity::class.java)
        intent.putExtra("mmsi",item.mmsi)
        // The result is set before finish so that the caller receives it when this activity
        // closes.
        context.setResult(2,intent)
        context.finish()
    }

}
