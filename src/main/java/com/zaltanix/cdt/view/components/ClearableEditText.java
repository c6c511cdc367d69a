/*
 * Edit text that shows a clear icon at its right end while it holds text, and empties itself when
 * a touch is released on that icon. The ClearTextWatcher added in init receives this view, and
 * updateClearIcon runs once at setup so the icon matches any initial text.
 */
package com.zaltanix.cdt.view.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltanix.cdt.R;

public class ClearableEditText extends AppCompatEditText {

    private Drawable clearIcon;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    final void updateClearIcon() {
        if (length() < 1) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the compound drawables is the right one, present only while the field has
        // text.
        if (event.getAction() == MotionEvent.ACTION_UP
                && getCompoundDrawables()[2] != null) {
            // The icon lies between width minus total right padding (padding plus drawable) and
            // width minus plain padding; e.g. width 500, padding 10, total 58 accepts x from 442
            // to 490.
            boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())
                    && (event.getX() < (getWidth() - getPaddingRight())));

            if (isInnerWidth) {
                setText("");
            }
        }

        return super.onTouchEvent(event);
    }

    private void init() {
        clearIcon = getResources().getDrawable(R.drawable.ic_delete);
        addTextChangedListener(new ClearTextWatcher(this));
        updateClearIcon();
    }
}
