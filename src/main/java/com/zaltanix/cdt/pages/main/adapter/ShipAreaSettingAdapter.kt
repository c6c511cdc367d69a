/*
 * Lists AreaBean areas as ship_area_setting_item rows, each with a name and a checkable status
 * control set from checkStatus. Taps on the control are reported through the lambda given to
 * setOnClickListener, with the row position and the control's current checked state. The adapter
 * does not write that state back into the bean.
 */
package com.zaltanix.cdt.pages.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zaltanix.cdt.R
import com.zaltanix.cdt.model.AreaBean

import kotlinx.android.synthetic.main.ship_area_setting_item.view.*

class ShipAreaSettingAdapter(
    val context: Context,
    val list: List<AreaBean>,
    val mmsi: String
) :
    RecyclerView.Adapter<ShipAreaSettingAdapter.AreaAdapterHolder>() {

    private var callback: ((position: Int, checkStatus: Boolean) -> Unit)? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AreaAdapterHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.ship_area_setting_item, parent, false)
        return AreaAdapterHolder(view)
    }


    fun setOnClickListener(callback: (position: Int, checkStatus: Boolean) -> Unit) {
        this.callback = callback
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: AreaAdapterHolder, position: Int) {
        val bean = list[position]
        holder.itemView.area_name.text =
            bean.areaName

        holder.itemView.area_status.isChecked = bean.checkStatus

        holder.itemView.area_status.setOnClickListener {
            // If no callback has been set, a tap throws NullPointerException, so
            // setOnClickListener must be called before any row can be tapped.
            callback?.invoke(position, holder.itemView.area_status.isChecked) ?: throw  NullPointerException()
        }

    }

    inner class AreaAdapterHolder(view: View) : RecyclerView.ViewHolder(view)
}
