// Stand-in for the kotlinx.android.synthetic accessors of layout activity_horizontal_screen (the
// plugin is gone from Kotlin 2): each id the code uses, typed as in the layout, found with
// findViewById.
package kotlinx.android.synthetic.main.activity_horizontal_screen

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView

import com.zaltanix.cdt.R

val Activity.performanceAnalysisTimeStart: TextView get() = findViewById(R.id.performanceAnalysisTimeStart)
val Activity.performanceAnalysisTimeEnd: TextView get() = findViewById(R.id.performanceAnalysisTimeEnd)
val Activity.close: TextView get() = findViewById(R.id.close)
val Activity.averageSpeedTextView: TextView get() = findViewById(R.id.averageSpeedTextView)
val Activity.maxSpeedTextView: TextView get() = findViewById(R.id.maxSpeedTextView)
val Activity.maxDraftTextView: TextView get() = findViewById(R.id.maxDraftTextView)
val Activity.performanceAnalysis: WebView get() = findViewById(R.id.performanceAnalysis)
val Activity.performanceAnalysisNone: TextView get() = findViewById(R.id.performanceAnalysisNone)
