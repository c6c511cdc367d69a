// Stand-in for the kotlinx.android.synthetic accessors of layout event_item (the plugin is gone
// from Kotlin 2): each id the code uses, typed as in the layout, found with findViewById.
package kotlinx.android.synthetic.main.event_item.view

import android.view.View
import android.widget.TextView

import com.zaltanix.cdt.R

val View.eventType: TextView get() = findViewById(R.id.eventType)
val View.eventTime: TextView get() = findViewById(R.id.eventTime)
val View.eventCount: TextView get() = findViewById(R.id.eventCount)
