// Stand-in for the kotlinx.android.synthetic accessors of layout activity_ship_area_setting (the
// plugin is gone from Kotlin 2): each id the code uses, typed as in the layout, found with
// findViewById.
package kotlinx.android.synthetic.main.activity_ship_area_setting

import android.app.Activity
import android.widget.LinearLayout
import android.widget.Switch

import androidx.recyclerview.widget.RecyclerView
import com.zaltanix.cdt.R
import com.zaltanix.cdt.view.components.TitleBar

val Activity.layout_title_bar: TitleBar get() = findViewById(R.id.layout_title_bar)
val Activity.area_recycle: RecyclerView get() = findViewById(R.id.area_recycle)
val Activity.area_all_switch: Switch get() = findViewById(R.id.area_all_switch)
val Activity.ship_list: LinearLayout get() = findViewById(R.id.ship_list)
