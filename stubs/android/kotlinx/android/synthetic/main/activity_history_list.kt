// Stand-in for the kotlinx.android.synthetic accessors of layout activity_history_list (the plugin
// is gone from Kotlin 2): each id the code uses, typed as in the layout, found with findViewById.
package kotlinx.android.synthetic.main.activity_history_list

import android.app.Activity

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zaltanix.cdt.R
import com.zaltanix.cdt.view.components.TitleBar

val Activity.layout_title_bar: TitleBar get() = findViewById(R.id.layout_title_bar)
val Activity.historyRecycle: RecyclerView get() = findViewById(R.id.historyRecycle)
val Activity.floatBtn: FloatingActionButton get() = findViewById(R.id.floatBtn)
