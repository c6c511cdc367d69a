/*
 * Draws ships as a name and a switch, colouring the name dark when the ship's status is on and
 * light when it is off, and reports switch taps through one callback. The owner must call
 * setOnCheckChangeListener before any row can be tapped. After setData it must also call
 * notifyDataSetChanged, because setData only replaces the list reference.
 */
package com.zaltanix.cdt.pages.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltanix.cdt.R
import com.zaltanix.cdt.model.ShipBean

class ShipSettingAdapter(val context: Context) : RecyclerView.Adapter<ShipSettingAdapter.ShipAdapterHolder>() {
    /**
     * Starts empty, so getItemCount returns 0 until setData is called.
     */
    private var list: List<ShipBean> = ArrayList<ShipBean>()
    private var callback: ((String, String) -> Unit)? = null
    fun setData(listData: MutableList<ShipBean>) {
        list = listData
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShipAdapterHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.ship_list_item, parent, false)
        return ShipAdapterHolder(view)
    }

    fun setOnCheckChangeListener(callback: (String, String) -> Unit) {
        this.callback = callback
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ShipAdapterHolder, position: Int) {
        val shipBean = list[position]
        holder.itemView.findViewById<TextView>(R.id.item_name).setText(shipBean.getShipName())
        // The checked state and the colour are set on every bind, because recycled holders keep
        // the previous ship's values.
        holder.itemView.findViewById<Switch>(R.id.item_switch).setChecked(shipBean.getStatus())
        if (shipBean.getStatus()) {
            holder.itemView.findViewById<TextView>(R.id.item_name)
                .setTextColor(context.getResources().getColor(R.color.content_dark))
        } else {
            holder.itemView.findViewById<TextView>(R.id.item_name)
                .setTextColor(context.getResources().getColor(R.color.content_light))
        }
        // The switch has toggled before this listener runs, so a switch turned on sends "1" and
        // one turned off sends "0", together with the ship's mmsi.
        holder.itemView.findViewById<Switch>(R.id.item_switch).setOnClickListener {
            callback!!.invoke(
                if (holder.itemView.findViewById<Switch>(R.id.item_switch).isChecked()) "1" else "0",
                shipBean.getMmsi()
            )
        }
    }

    inner class ShipAdapterHolder(view: View) : RecyclerView.ViewHolder(view)
}
