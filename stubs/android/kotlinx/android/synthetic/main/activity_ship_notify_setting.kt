// Stand-in for the kotlinx.android.synthetic accessors of layout activity_ship_notify_setting (the
// plugin is gone from Kotlin 2): each id the code uses, typed as in the layout, found with
// findViewById.
package kotlinx.android.synthetic.main.activity_ship_notify_setting

import android.app.Activity
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import com.zaltanix.cdt.R
import com.zaltanix.cdt.view.components.TitleBar

val Activity.layout_title_bar: TitleBar get() = findViewById(R.id.layout_title_bar)
val Activity.isFleetTextView: TextView get() = findViewById(R.id.isFleetTextView)
val Activity.arriva_status: Switch get() = findViewById(R.id.arriva_status)
val Activity.eta_status: Switch get() = findViewById(R.id.eta_status)
val Activity.draft_status: Switch get() = findViewById(R.id.draft_status)
val Activity.destination_status: Switch get() = findViewById(R.id.destination_status)
val Activity.riskLine: LinearLayout get() = findViewById(R.id.riskLine)
val Activity.risk_status: TextView get() = findViewById(R.id.risk_status)
