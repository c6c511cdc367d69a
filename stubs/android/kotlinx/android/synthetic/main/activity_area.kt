// Stand-in for the kotlinx.android.synthetic accessors of layout activity_area (the plugin is gone
// from Kotlin 2): each id the code uses, typed as in the layout, found with findViewById.
package kotlinx.android.synthetic.main.activity_area

import android.app.Activity

import androidx.recyclerview.widget.RecyclerView
import com.zaltanix.cdt.R

val Activity.risk_area_list: RecyclerView get() = findViewById(R.id.risk_area_list)
