/*
 * Shows a ship's port-call history as a vertical timeline and returns the tapped stop's details to
 * the calling screen. onBindViewHolder sets each row's status icon, departure and arrival labels,
 * and the travel time and distance between stops. It fills in missing depart and arrival times and
 * writes them back into the list's beans. onItemClick reads those beans and the following row,
 * adds the ship's mmsi, name and position, and serialises the result with Gson. It then finishes
 * the hosting Activity with result code 3.
 */
package com.zaltanix.cdt.pages.menu.adapter

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.zaltanix.cdt.R
import com.zaltanix.cdt.annotation.EventAnalyticTrace
import com.zaltanix.cdt.model.HistoryIntentBean
import com.zaltanix.cdt.model.HistoryListBean
import com.zaltanix.cdt.pages.HomeActivity
import com.zaltanix.cdt.util.AndroidUtil

import java.util.Calendar
import java.util.Date

class HistoryListAdapter(
    var mmsi:String,
    var historyList: List<HistoryListBean.ResultBean>,
    var context: Activity,
    var shipStatus: String,
    var shipName: String,
    var lat: String,
    var lon: String
) : RecyclerView.Adapter<HistoryListAdapter.HistoryListAdapterHolder>() {
    /**
     * Scratch calendar shared by every bind to compute the default departure time; it is reset to
     * now before each use.
     */
    val calendar = Calendar.getInstance()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryListAdapterHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.history_item, parent, false);
        return HistoryListAdapterHolder(view)
    }

    override fun getItemCount(): Int {
        return historyList.size
    }

    override fun onBindViewHolder(holder: HistoryListAdapterHolder, position: Int) {
        val resultBean = historyList.get(position)
        // When shipStatus is "1", the first row gets the green icon and the second the orange one.
        // Any other value gives only the first row the orange icon. Other rows keep the grey one.
        holder.itemView.findViewById<ImageView>(R.id.shipStatus).setImageResource(R.drawable.history_grey)
        if (shipStatus == "1") {
            if (position == 0) {
                holder.itemView.findViewById<ImageView>(R.id.shipStatus)
                    .setImageResource(R.drawable.history_green)
                holder.itemView.findViewById<TextView>(R.id.atd)
                    .setText(resultBean.arrived_time)
                holder.itemView.findViewById<TextView>(R.id.history_time).text = ""
            }
            if (position == 1) {
                holder.itemView.findViewById<ImageView>(R.id.shipStatus)
                    .setImageResource(R.drawable.history_orange)
            }
        } else {
            if (position == 0) {
                holder.itemView.findViewById<ImageView>(R.id.shipStatus)
                    .setImageResource(R.drawable.history_orange)
                holder.itemView.findViewById<TextView>(R.id.atd)
                    .setText(resultBean.arrived_time)
            }
        }
        // Row 0 hides its ATA line and shows firstViewShow instead. Later rows show ATD and ATA
        // values, each with a prefix, formatted by AndroidUtil.getData2.
        if (position != 0) {
            holder.itemView.findViewById<TextView>(R.id.atd)
                .setText("ATD:" + AndroidUtil.getData2(resultBean.arrived_time))
            holder.itemView.findViewById<TextView>(R.id.ata)
                .setText("ATA:" + AndroidUtil.getData2(resultBean.ata_time))
            holder.itemView.findViewById<TextView>(R.id.ata).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.firstViewShow).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.ata).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.firstViewShow).visibility =
                View.VISIBLE
        }
        holder.itemView.findViewById<TextView>(R.id.name).text = resultBean.dest_name
        /**
         *  默认出发时间为一周前，到达时间为当前时间
         */
        if (resultBean.depart_time == null) {
            // A missing depart time becomes one week before now, in epoch seconds. The lenient
            // Calendar carries the negative SECOND field back 604,800 s, so for now = 1,000,000 s
            // the stored value is 395,200.
            calendar.time = Date()
            calendar[Calendar.SECOND] = calendar[Calendar.SECOND] - 7 * 24 * 60 * 60
            resultBean.depart_time = (calendar.time.time / 1000).toString()
        }
        // The defaults are stored in the bean itself, so onItemClick and later binds see them. The
        // row-0 ATD text above was set before this fill-in.
        if (resultBean.arrived_time == null) {
            resultBean.arrived_time = (Date().time / 1000).toString()
        }
        // 首尾两项不显示航行时间和距离
        if(position==0||position==historyList.size-1){
            holder.itemView.findViewById<TextView>(R.id.history_time).text = ""
            holder.itemView.findViewById<TextView>(R.id.history_de).text = ""
        }else{
            // Travel time is the span from depart_time to ata_time, computed by
            // AndroidUtil.getTimeYDHMSDifference. If either is empty the text is cleared, so a
            // recycled view keeps no old value.
            if(TextUtils.isEmpty(resultBean.depart_time)||TextUtils.isEmpty(resultBean.ata_time)){
                holder.itemView.findViewById<TextView>(R.id.history_time).text = ""
            }else{
                holder.itemView.findViewById<TextView>(R.id.history_time).text = AndroidUtil.getTimeYDHMSDifference(
                    context,
                    resultBean.depart_time,
                    resultBean.ata_time
                )
            }
            if(TextUtils.isEmpty(resultBean.total_voyage)){
                holder.itemView.findViewById<TextView>(R.id.history_de).text = ""
            }else{
                holder.itemView.findViewById<TextView>(R.id.history_de).text = resultBean.total_voyage+"nm"
            }
        }
        // Only the last row hides historyBottom, ending the timeline; with 3 items, only position
        // 2 loses it.
        if (position == historyList.size - 1) {
            holder.itemView.findViewById<LinearLayout>(R.id.historyBottom).visibility = View.GONE;
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.historyBottom).visibility =
                View.VISIBLE;
        }

        // The listener captures this bind's bean and position.
        holder.itemView.setOnClickListener {
            onItemClick(resultBean, position)
        }
    }

    /**
     * Runs from each row's click listener; the annotation tags it with the given analytics event
     * id and name.
     */
    @EventAnalyticTrace(eventId = "onClick", eventName = "\u5386\u53f2\u6302\u9760-itemClick")
    private fun onItemClick(resultBean: HistoryListBean.ResultBean, pos: Int) {
        val intent = Intent(context, HomeActivity::class.java)
        var intentBean: HistoryIntentBean = HistoryIntentBean()
        if(TextUtils.isEmpty(resultBean.total_voyage)){
            intentBean.historyDistance = ""
        }else{
            intentBean.historyDistance = resultBean.total_voyage+"nm"
        }
        // Row 0 sends no travel time, matching its blank text in the list.
        if(pos==0){
            intentBean.historyTime = ""
        }else{
            if(TextUtils.isEmpty(resultBean.depart_time)||TextUtils.isEmpty(resultBean.ata_time)){
                intentBean.historyTime = ""
            }else{
                intentBean.historyTime = AndroidUtil.getTimeYDHMSDifference(
                    context,
                    resultBean.depart_time,
                    resultBean.ata_time
                )
            }
        }
        intentBean.mmsi = mmsi
        intentBean.shipName = shipName
        intentBean.lat = lat
        intentBean.lon = lon
        intentBean.nowName = resultBean.dest_name
        if (pos == 0) {
            intentBean.nowATATime = ""
            intentBean.nowATDTime = ""
        } else {
            intentBean.nowATATime = resultBean.ata_time
            intentBean.nowATDTime = resultBean.arrived_time
        }
        // The previous stop is taken from the next row in the list. The last row has no next row,
        // so its own depart_time and depart_name are used, with an empty arrival time.
        if (pos == historyList.size - 1) {
            intentBean.lastATATime = ""
            intentBean.lastATDTime = resultBean.depart_time
            intentBean.lastName = resultBean.depart_name
        } else {
            intentBean.lastATATime = historyList.get(pos + 1).ata_time
            intentBean.lastATDTime = historyList.get(pos + 1).arrived_time
            intentBean.lastName = historyList.get(pos + 1).dest_name
        }
        // The caller receives the bean as JSON under the historyIntentBean key with result code 3,
        // and this Activity then closes.
        intent.putExtra("historyIntentBean", Gson().toJson(intentBean))
        context.setResult(3, intent)
        context.finish()

    }

    inner class HistoryListAdapterHolder(view: View) : RecyclerView.ViewHolder(view)
}
