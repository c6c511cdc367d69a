/*
 * Lists every ship type with its icon, its name and a switch. Each switch shows whether the type's
 * id, as a string, is in the shipType collection of the bean from CommonUtils.getWorldShipBean.
 * Toggling a switch adds or removes that id, invokes the registered callback and passes the bean
 * back to CommonUtils.setWorldShipBean. The context must be an Activity, because icon loading
 * casts it to one.
 */
package com.zaltanix.cdt.pages.menu.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zaltanix.cdt.R
import com.zaltanix.cdt.emnu.ShipTypeEnum
import com.zaltanix.cdt.model.ShipTypeBean
import com.zaltanix.cdt.util.CommonUtils
import com.zaltanix.common.utils.GlideUtils

//船类型列表
class ShipTypeAdapter(
    val context: Context,
    val list: List<ShipTypeBean.ResultBean>
): RecyclerView.Adapter<ShipTypeAdapter.ShipTypeAdapterHolder>() {
    inner class ShipTypeAdapterHolder(view: View) : RecyclerView.ViewHolder(view) {
    }

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShipTypeAdapterHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.ship_type_item, parent, false)
        return ShipTypeAdapterHolder(view)

    }
    /**
     * Set through setOnClickListener. While it is null, toggles still update the bean but notify
     * no one. It is always invoked with 1, not with the row position.
     */
    private var callback : ((position: Int) -> Unit)? = null
    fun setOnClickListener(callback : ((position: Int) -> Unit)) {
        this.callback = callback
    }
    override
    fun getItemCount(): Int {
        return list.size
    }

    override
    fun onBindViewHolder(holder: ShipTypeAdapterHolder, position: Int) {
        val item = list[position]
        val view = holder.itemView
        val switch = view.findViewById<Switch>(R.id.ship_type_switch)
        val worldShip = CommonUtils.getWorldShipBean()
        // Ids are compared as strings, so type id 3 shows as checked only if "3" is in shipType.
        switch.isChecked = worldShip.shipType.contains(item.id.toString())
        val shipIcon = ShipTypeEnum.getShipIcon(item.id)
        holder.itemView.findViewById<TextView>(R.id.ship_type_name).text =
            item.name
        GlideUtils.loadImage(context as Activity, shipIcon.icon, view.findViewById<ImageView>(R.id.ship_type_icon))
        view.setOnClickListener { }
        view.findViewById<Switch>(R.id.ship_type_switch).setOnClickListener {
            // The switch has already changed state by the time its click listener runs, so
            // isChecked here is the new state.
            if (view.findViewById<Switch>(R.id.ship_type_switch).isChecked) {
                CommonUtils.getWorldShipBean().shipType.add(item.id.toString())
                callback?.invoke(1)
            }else {
                CommonUtils.getWorldShipBean().shipType.remove(item.id.toString())
                callback?.invoke(1)
            }
            CommonUtils.setWorldShipBean(CommonUtils.getWorldShipBean())
        }

    }

}
