/*
 * Builds a title bar from a fixed layout, with a back image, a centred title and an optional text
 * button on the right, all set up from CustomTitleBar attributes. The back image finishes the
 * hosting activity, and callers can attach a click listener to the right button or change the
 * title and back image later.
 */
package com.zaltanix.cdt.view.components;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltanix.cdt.R;

public class TitleBar extends RelativeLayout {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvRight;

    public TitleBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_title_bar, this);
        mIvBack = contentView.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(v -> {
            // Finishes only when the inflating context is an Activity; with any other context,
            // tapping the back image does nothing.
            if(context instanceof Activity){
                ((Activity)context).finish();
            }
        });
        mTvTitle = contentView.findViewById(R.id.tv_title);
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.CustomTitleBar);
        String title = a.getString(R.styleable.CustomTitleBar_title_text);
        mTvTitle.setText(title);

        Drawable drawable = a.getDrawable(R.styleable.CustomTitleBar_left_button_src);
        // Without this attribute, the image from the layout is kept.
        if (drawable!=null){
            mIvBack.setImageDrawable(drawable);
        }

        // Searching this view finds the button because the layout was inflated with this view as
        // its parent.
        mTvRight = findViewById(R.id.tv_right);
        // The right button is hidden (GONE, so it takes no space) unless show_right_button is
        // true.
        boolean buttonVisible = a.getBoolean(R.styleable.CustomTitleBar_show_right_button, false);
        mTvRight.setVisibility(buttonVisible?VISIBLE:GONE);
        String buttonText = a.getString(R.styleable.CustomTitleBar_right_button_text);
        mTvRight.setText(buttonText);

        // If no colour attribute is given, the text is black.
        int buttonTextColor = a.getColor(R.styleable.CustomTitleBar_right_button_text_color, getResources().getColor(R.color.black));
        mTvRight.setTextColor(buttonTextColor);
        // getDimension returns pixels, so the size is applied in PX units and not scaled a second
        // time.
        float buttonTextSize = a.getDimension(R.styleable.CustomTitleBar_right_button_text_size,
                getResources().getDimension(R.dimen.text_size_titlebar_content));
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        a.recycle();
    }

    /**
     * Calls made before the button is made visible still attach the listener; it takes effect once
     * the button is shown.
     */
    public void setOnRightButtonClick(OnClickListener listener){
        mTvRight.setOnClickListener(listener);
    }

    public void setmTvTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setLeftButtonSrc(int id) {
        mIvBack.setImageResource(id);
    }
}
