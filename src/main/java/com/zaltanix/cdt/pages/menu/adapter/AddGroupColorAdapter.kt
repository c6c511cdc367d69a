/*
 * Shows a list of hex color swatches and lets the user pick one. The picked position lives in
 * checkIndex, which starts at defaultIndex. Each bind paints the row's swatch and, only for the
 * picked row, shows an overlay tinted with the same color. A tap stores the row's position and
 * rebinds every row so that the old highlight goes away.
 */
package com.zaltanix.cdt.pages.menu.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zaltanix.cdt.R

class AddGroupColorAdapter(var colors: Array<String>, var context: Context, private var defaultIndex: Int) : RecyclerView.Adapter<AddGroupColorAdapter.AddGroupColorViewHolder>() {
    /**
     * defaultIndex is a position in colors; outside the valid range nothing starts
     * highlighted.
     */
    var checkIndex: Int = defaultIndex//手动选中指定条目

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddGroupColorViewHolder {
        @SuppressLint("InflateParams") val inflate = LayoutInflater.from(context).inflate(R.layout.group_color_item,null)
        return AddGroupColorViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return colors.size
    }

    override fun onBindViewHolder(holder: AddGroupColorViewHolder, position: Int) {
        if (position == checkIndex){//选中设为默认值
            // An entry must be six hex digits with no '#'; "FF0000" becomes "#66FF0000", the same
            // color at alpha 0x66. Any other text makes parseColor throw.
            holder.itemView.findViewById<TextView>(R.id.item_back_color).setBackgroundColor(Color.parseColor("#66"+colors[position]))
            holder.itemView.findViewById<TextView>(R.id.item_back_color).visibility=View.VISIBLE
        }else{
            holder.itemView.findViewById<TextView>(R.id.item_back_color).visibility=View.GONE
        }

        holder.itemView.findViewById<TextView>(R.id.item_color).setBackgroundColor(Color.parseColor("#"+colors[position]))
        // position is captured when the row is bound; notifyDataSetChanged rebinds all rows, so
        // the previously picked row hides its overlay.
        holder.itemView.setOnClickListener {
            checkIndex = position
            this.notifyDataSetChanged()
        }

    }

    inner class AddGroupColorViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
