// Stand-in for the kotlinx.android.synthetic accessors of layout activity_sign_up (the plugin is
// gone from Kotlin 2): each id the code uses, typed as in the layout, found with findViewById.
package kotlinx.android.synthetic.main.activity_sign_up

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import com.google.android.material.tabs.TabLayout
import com.zaltanix.cdt.R

val Activity.signTabLayout: TabLayout get() = findViewById(R.id.signTabLayout)
val Activity.edit_account: EditText get() = findViewById(R.id.edit_account)
val Activity.codeEditText: EditText get() = findViewById(R.id.codeEditText)
val Activity.checkbox: CheckBox get() = findViewById(R.id.checkbox)
val Activity.codeBtn: Button get() = findViewById(R.id.codeBtn)
val Activity.btn_register: Button get() = findViewById(R.id.btn_register)
val Activity.tv_login_feedback: TextView get() = findViewById(R.id.tv_login_feedback)
