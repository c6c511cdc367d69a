// Stand-in for the kotlinx.android.synthetic accessors of layout history_list_item (the plugin is
// gone from Kotlin 2): each id the code uses, typed as in the layout, found with findViewById.
package kotlinx.android.synthetic.main.history_list_item.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zaltanix.cdt.R

val View.icon: ImageView get() = findViewById(R.id.icon)
val View.name: TextView get() = findViewById(R.id.name)
val View.history_go_detail: TextView get() = findViewById(R.id.history_go_detail)
val View.ata: TextView get() = findViewById(R.id.ata)
val View.atd: TextView get() = findViewById(R.id.atd)
val View.info: LinearLayout get() = findViewById(R.id.info)
val View.anchorTime: TextView get() = findViewById(R.id.anchorTime)
val View.berthTimes: TextView get() = findViewById(R.id.berthTimes)
val View.navigationTimes: TextView get() = findViewById(R.id.navigationTimes)
val View.bottomInfo: LinearLayout get() = findViewById(R.id.bottomInfo)
val View.historyTime: TextView get() = findViewById(R.id.historyTime)
val View.history_go_detail_btn: TextView get() = findViewById(R.id.history_go_detail_btn)
