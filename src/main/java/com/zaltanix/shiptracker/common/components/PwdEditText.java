/*
 * Password field inflated from a layout holding an EditText and a text toggle that switches the
 * text between masked and plain. passwordVisible holds the state, TogglePasswordListener receives
 * this view, and updatePasswordVisibility applies the flag to both the toggle's label and the
 * edit's transformation. Callers reach the inner field through getEdit.
 */
package com.zaltanix.shiptracker.common.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltanix.cdt.R;

public class PwdEditText extends RelativeLayout {

    private EditText editText;
    private TextView toggleView;
    boolean passwordVisible;

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EditText getEdit() {
        return editText;
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_pwd_edit, this);
        editText = view.findViewById(R.id.edit_password);
        toggleView = view.findViewById(R.id.tv_pwd_switch);
        toggleView.setOnClickListener(new TogglePasswordListener(this));
        // Runs before the measurement below, so the width measured is that of the initial label,
        // the show string, since the flag starts false.
        updatePasswordVisibility();

        // The android:hint attribute is read through the PwdEdit styleable and forwarded to the
        // inner field.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PwdEdit);
        String hint = a.getString(R.styleable.PwdEdit_android_hint);
        editText.setHint(hint);

        // Adds the toggle label's text width to the edit's right padding so typed text stops
        // before the toggle; this is measured once, at setup.
        float pwdShowWidth = toggleView.getPaint().measureText(toggleView.getText().toString());
        editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(),
                (int) pwdShowWidth + editText.getPaddingRight(), editText.getPaddingBottom());
        a.recycle();
    }

    final void updatePasswordVisibility() {
        if (passwordVisible) {
            toggleView.setText(R.string.hide);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            toggleView.setText(R.string.show);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
