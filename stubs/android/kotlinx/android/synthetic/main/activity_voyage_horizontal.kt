// Stand-in for the kotlinx.android.synthetic accessors of layout activity_voyage_horizontal (the
// plugin is gone from Kotlin 2): each id the code uses, typed as in the layout, found with
// findViewById.
package kotlinx.android.synthetic.main.activity_voyage_horizontal

import android.app.Activity
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView

import com.github.mikephil.charting.charts.PieChart
import com.zaltanix.cdt.R

/**
 * Finds each view of the voyage screen's layout by id on every access, whereas the Kotlin Android
 * Extensions accessors cache the views they have found in an activity.
 */
val Activity.voyageStarTime: TextView get() = findViewById(R.id.voyageStarTime)
val Activity.voyageEndTime: TextView get() = findViewById(R.id.voyageEndTime)
val Activity.close: TextView get() = findViewById(R.id.close)
val Activity.navigation_distribution_title: TextView get() = findViewById(R.id.navigation_distribution_title)
val Activity.driving_efficiency_title: TextView get() = findViewById(R.id.driving_efficiency_title)
val Activity.navigation_distribution: LinearLayout get() = findViewById(R.id.navigation_distribution)
val Activity.countryBtn: TextView get() = findViewById(R.id.countryBtn)
val Activity.portBtn: TextView get() = findViewById(R.id.portBtn)
val Activity.navigationWebView: WebView get() = findViewById(R.id.navigationWebView)
val Activity.navigationWebViewNone: TextView get() = findViewById(R.id.navigationWebViewNone)
val Activity.driving_efficiency: LinearLayout get() = findViewById(R.id.driving_efficiency)
val Activity.voyageBtn: TextView get() = findViewById(R.id.voyageBtn)
val Activity.distributionBtn: TextView get() = findViewById(R.id.distributionBtn)
val Activity.navigationTatePortCall: WebView get() = findViewById(R.id.navigationTatePortCall)
val Activity.navigationTate: PieChart get() = findViewById(R.id.navigationTate)
val Activity.navigationTateNone: TextView get() = findViewById(R.id.navigationTateNone)
