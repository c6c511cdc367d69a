// Stand-in for the kotlinx.android.synthetic accessors of layout pop_ship_list (the plugin is gone
// from Kotlin 2): each id the code uses, typed as in the layout, found with findViewById.
package kotlinx.android.synthetic.main.pop_ship_list

import android.app.Activity
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zaltanix.cdt.R

val Activity.shipList: ExpandableListView get() = findViewById(R.id.shipList)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_right: TextView get() = findViewById(R.id.tv_right)
val Activity.addNow: Button get() = findViewById(R.id.addNow)
val Activity.shipListView: LinearLayout get() = findViewById(R.id.shipListView)
val Activity.no_data: LinearLayout get() = findViewById(R.id.no_data)
