/*
 * Binds HistoryResponse.HistoryBean entries to history_list_item rows, showing the flag icon, port
 * name, arrival or departure or expected arrival time, anchor, berth and navigation durations, and
 * distance and time. A row with an eta is treated as unfinished, so its departure line and detail
 * link are hidden. Both row clicks build an intent with startTime, endTime and mmsi, set it as
 * result code 6 on the hosting Activity and finish it. So context must be the Activity that is
 * waiting for that result.
 */
package com.zaltanix.cdt.pages.main.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zaltanix.cdt.R
import com.zaltanix.cdt.model.HistoryResponse
import com.zaltanix.cdt.pages.HomeActivity
import com.zaltanix.cdt.util.AndroidUtil
import com.zaltanix.common.utils.GlideUtils

import kotlinx.android.synthetic.main.history_list_item.view.*

import java.util.Date

class HistoryAdapter(
    var context: Activity,
    var historyBeanList: List<HistoryResponse.HistoryBean>,
    var mmsi: String
) :
    RecyclerView.Adapter<HistoryAdapter.HistoryAdapterHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryAdapterHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.history_list_item, parent, false)
        return HistoryAdapterHolder(view)
    }

    override fun getItemCount(): Int {
        return historyBeanList.size
    }

    override fun onBindViewHolder(holder: HistoryAdapterHolder, position: Int) {
        val historyBean = historyBeanList[position]

        GlideUtils.loadImage(context, historyBean.flag, 0, holder.itemView.icon)

        holder.itemView.name.text = historyBean.portName

        // An empty eta selects the finished layout with ATD and ATA; otherwise the ata view shows
        // ETA instead. Every visibility is set in both branches because a recycled holder keeps
        // whatever the previous row set.
        if (historyBean.eta.isNullOrEmpty()) {
            holder.itemView.atd.visibility = View.VISIBLE
            // An empty atd still shows the bare "ATD:" label rather than hiding the line.
            holder.itemView.atd.text =
                if (historyBean.atd.isNullOrEmpty()) "ATD:" else "ATD:${
                    AndroidUtil.getData3(
                        historyBean.atd.toString(),
                        "yyyy-MM-dd HH:mm"
                    )
                }"

            holder.itemView.ata.text =
                if (historyBean.ata.isNullOrEmpty()) "ATA:" else "ATA:${
                    AndroidUtil.getData3(
                        historyBean.ata.toString(),
                        "yyyy-MM-dd HH:mm"
                    )
                }"
            holder.itemView.info.visibility = View.VISIBLE
            holder.itemView.history_go_detail.visibility = View.VISIBLE
        } else {
            holder.itemView.ata.text =
                "ETA:${
                    AndroidUtil.getData3(
                        historyBean.eta.toString(),
                        "yyyy-MM-dd HH:mm"
                    )
                }"
            holder.itemView.info.visibility = View.GONE
            holder.itemView.history_go_detail.visibility = View.GONE
            holder.itemView.atd.visibility = View.GONE
        }



        // The last row hides bottomInfo, so nothing is drawn below the final entry.
        if (position == historyBeanList.size - 1) {   //最后一条的标记
            holder.itemView.bottomInfo.visibility = View.GONE
        } else {
            holder.itemView.bottomInfo.visibility = View.VISIBLE
        }

        // An empty value shows the label followed by ":0". Otherwise all whitespace is removed, so
        // a value like "2 d 3 h" appears as "2d3h" after the colon.
        holder.itemView.anchorTime.text =
            if (historyBean.anchorTimes.isNullOrEmpty()) context.getString(R.string.ship_status_anchor) + ":0" else "${context.getString(
                R.string.ship_status_anchor
            )}:${historyBean.anchorTimes.replace("\\s".toRegex(), "")}"
        holder.itemView.berthTimes.text =
            if (historyBean.berthTimes.isNullOrEmpty()) context.getString(R.string.ship_status_mooring) + ":0" else "${context.getString(
                R.string.ship_status_mooring
            )}:${historyBean.berthTimes.replace("\\s".toRegex(), "")}"

        holder.itemView.navigationTimes.text =
            if (historyBean.navigationTimes.isNullOrEmpty()) context.getString(R.string.navigation_times) + ":0" else "${context.getString(
                R.string.navigation_times
            )}:${historyBean.navigationTimes.replace("\\s".toRegex(), "")}"

        // The label is joined to distance and times with no separator after it. For example,
        // distance "120" and times "10h" give the label followed by "120nm/10h".
        holder.itemView.historyTime.text =
            context.getString(R.string.voyage_time) + historyBean.distance + "nm/" + historyBean.times


        // Sends this row's own ata as startTime and atd as endTime back to the caller.
        holder.itemView.history_go_detail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(context, HomeActivity::class.java)
                intent.putExtra("startTime", historyBean.ata)
                intent.putExtra("endTime", historyBean.atd)
                intent.putExtra("mmsi", mmsi)

                context.setResult(6, intent)
                context.finish()
            }

        })


        // Builds the period between this row and the next entry in the list, with startTime taken
        // from the next entry's atd. On the last row there is no next entry, so the click does
        // nothing.
        holder.itemView.history_go_detail_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(context, HomeActivity::class.java)
                intent.putExtra("mmsi", mmsi)
                if (position + 1 > historyBeanList.size - 1) {
                    return
                }
                val item = historyBeanList.get(position + 1) //当前下一条目

                // For a finished call, endTime is this row's ata. For one still in progress it is
                // the current time in whole seconds, for example 12,345,678 ms gives "12345".
                if (historyBean.eta.isNullOrEmpty()){
                    //如果已结束
                    intent.putExtra("startTime", item.atd)
                    intent.putExtra("endTime", historyBean.ata)
                }else {
                    intent.putExtra("startTime", item.atd)
                    intent.putExtra("endTime", (Date().time / 1000).toString())
                }
                context.setResult(6, intent)
                context.finish()
            }

        })
    }


    inner class HistoryAdapterHolder(view: View) : RecyclerView.ViewHolder(view)
}
