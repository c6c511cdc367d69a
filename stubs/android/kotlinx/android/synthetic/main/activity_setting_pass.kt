// Stand-in for the kotlinx.android.synthetic accessors of layout activity_setting_pass (the plugin
// is gone from Kotlin 2): each id the code uses, typed as in the layout, found with findViewById.
package kotlinx.android.synthetic.main.activity_setting_pass

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.zaltanix.cdt.R
import com.zaltanix.cdt.view.components.PwdEditText

val Activity.tv_login_title: TextView get() = findViewById(R.id.tv_login_title)
val Activity.btn_commit: Button get() = findViewById(R.id.btn_commit)
val Activity.tv_login_feedback: TextView get() = findViewById(R.id.tv_login_feedback)
val Activity.edit_pass: EditText get() = findViewById(R.id.edit_pass)
val Activity.edit_pass_reset: PwdEditText get() = findViewById(R.id.edit_pass_reset)
