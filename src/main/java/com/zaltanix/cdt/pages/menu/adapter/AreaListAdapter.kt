/*
 * Lists areas from CommonUtils.areaList, with each row showing the area's English child group name
 * and a switch set from isCheck. Toggling a switch passes the area id to CommonUtils.check or
 * unCheck. The adapter itself neither changes the bean nor refreshes any rows.
 */
package com.zaltanix.cdt.pages.menu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zaltanix.cdt.R
import com.zaltanix.cdt.model.AreaInfoBean
import com.zaltanix.cdt.util.CommonUtils

class AreaListAdapter(val context: Context) : RecyclerView.Adapter<AreaListAdapter.AreaAdapterHolder>(){
    /**
     * The list reference is read once, when the adapter is built; to show a different list, assign
     * a new one here and notify the adapter.
     */
    var list :List<AreaInfoBean> = CommonUtils.areaList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AreaAdapterHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.area_item, parent, false)
        return AreaAdapterHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: AreaAdapterHolder, position: Int) {
        val bean = list[position]
        holder.itemView.findViewById<TextView>(R.id.area_name).text = bean.childGroupEn
        // A recycled view still carries the previous item's listener; drop it before restoring the state
        holder.itemView.findViewById<Switch>(R.id.area_switch).setOnCheckedChangeListener(null)
        // Because the listener was removed just above, restoring the saved state here does not
        // call check or unCheck.
        holder.itemView.findViewById<Switch>(R.id.area_switch).isChecked = bean.isCheck
        // The listener only reports the change; bean.isCheck is not updated here, so a later
        // rebind shows whatever value the bean then holds.
        holder.itemView.findViewById<Switch>(R.id.area_switch).setOnCheckedChangeListener { button, isChecked ->
            if (isChecked){
                CommonUtils.check(bean.id)
            }else{
                CommonUtils.unCheck(bean.id)
            }
        }
    }

    inner class AreaAdapterHolder(view : View) : RecyclerView.ViewHolder(view){

    }
}
