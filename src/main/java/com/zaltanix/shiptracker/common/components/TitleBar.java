/*
 * Title bar inflated from a layout with a back image, a title and a right text button, set up once
 * from CustomTitleBar XML attributes. The back image gets BackClickListener; the right button
 * stays hidden unless the show attribute is true and needs setOnRightButtonClick to react to taps.
 */
package com.zaltanix.shiptracker.common.components;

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

    private ImageView backView;
    private TextView titleView;
    private TextView rightView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_title_bar, this);
        backView = view.findViewById(R.id.iv_back);
        // The listener receives both this view and the constructing context.
        backView.setOnClickListener(new BackClickListener(this, context));
        titleView = view.findViewById(R.id.tv_title);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar);
        String titleValue = a.getString(R.styleable.CustomTitleBar_title_text);
        titleView.setText(titleValue);

        // Without left_button_src the image from the layout stays.
        Drawable leftDrawable = a.getDrawable(R.styleable.CustomTitleBar_left_button_src);
        if (leftDrawable != null) {
            backView.setImageDrawable(leftDrawable);
        }

        // Found on this view because inflate attached the layout's children to it.
        rightView = findViewById(R.id.tv_right);

        boolean rightVisibility = a.getBoolean(R.styleable.CustomTitleBar_show_right_button, false);
        rightView.setVisibility(rightVisibility ? VISIBLE : GONE);

        String rightTxt = a.getString(R.styleable.CustomTitleBar_right_button_text);
        rightView.setText(rightTxt);
        // Falls back to the black color resource when no text color attribute is given.
        int rightTxtColor = a.getColor(R.styleable.CustomTitleBar_right_button_text_color, getResources().getColor(R.color.black));
        rightView.setTextColor(rightTxtColor);
        // getDimension returns pixels, so the size is applied as COMPLEX_UNIT_PX to avoid scaling
        // it again; the fallback is the title bar content size resource.
        float rightTxtSize = a.getDimension(R.styleable.CustomTitleBar_right_button_text_size, getResources().getDimension(R.dimen.text_size_titlebar_content));
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTxtSize);

        a.recycle();
    }

    public void setLeftButtonSrc(int resId) {
        backView.setImageResource(resId);
    }

    public void setOnRightButtonClick(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }
}
