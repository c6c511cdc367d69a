/*
 * Wraps a password field and a text toggle into one view that is declared in layout XML. Tapping
 * the toggle flips a shared visibility flag and then swaps the field's transformation method and
 * the toggle's label together. The field's hint comes from the PwdEdit styled attributes, and its
 * right padding is widened so that typed text stays clear of the toggle.
 */
package com.zaltanix.cdt.view.components;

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
    private EditText mEdit;
    private TextView mTvSwitch;
    /**
     * Starts false, so the field begins masked; only the toggle's click listener changes it.
     */
    private boolean mPwdVisible;

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_pwd_edit, this);

        mEdit = contentView.findViewById(R.id.edit_password);
        mTvSwitch = contentView.findViewById(R.id.tv_pwd_switch);
        mTvSwitch.setOnClickListener(v -> {
            mPwdVisible = !mPwdVisible;
            onSwitchClick();
        });
        // Sets the initial masked state and the "show" label before the width measurement below,
        // which reads the label's current text.
        onSwitchClick();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PwdEdit);
        String hint = a.getString(R.styleable.PwdEdit_android_hint);
        mEdit.setHint(hint);

        // Measures the label set by the call above. For example, a 42.7 px label and 16 px of
        // existing right padding give 42 + 16 = 58 px of right padding.
        float textWidth = mTvSwitch.getPaint().measureText(mTvSwitch.getText().toString());
        mEdit.setPadding(mEdit.getPaddingLeft(), mEdit.getPaddingTop(),
                (int) textWidth + mEdit.getPaddingRight(), mEdit.getPaddingBottom());

        a.recycle();
    }

    private void onSwitchClick() {
        // The flag decides both the label and the masking, so the two always change together.
        if (mPwdVisible) {
            mTvSwitch.setText(R.string.hide);
            mEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mTvSwitch.setText(R.string.show);
            mEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Gives callers the inner field for reading the text or adding listeners.
     */
    public EditText getEdit() {
        return mEdit;
    }
}
