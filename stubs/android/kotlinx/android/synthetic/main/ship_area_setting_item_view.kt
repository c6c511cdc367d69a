// Stand-in for the kotlinx.android.synthetic accessors of layout ship_area_setting_item (the plugin
// is gone from Kotlin 2): each id the code uses, typed as in the layout, found with findViewById.
package kotlinx.android.synthetic.main.ship_area_setting_item.view

import android.view.View
import android.widget.Switch
import android.widget.TextView

import com.zaltanix.cdt.R

val View.area_name: TextView get() = findViewById(R.id.area_name)
val View.area_status: Switch get() = findViewById(R.id.area_status)
