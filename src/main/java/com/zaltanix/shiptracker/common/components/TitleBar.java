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
import com.zaltanix.shiptracker.StyleableAttrs;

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
        backView = (ImageView) view.findViewById(R.id.iv_back);
        backView.setOnClickListener(new BackClickListener(this, context));
        titleView = (TextView) view.findViewById(R.id.tv_title);

        // Indices into CustomTitleBar: 0 left icon, 1 right text, 2 right color, 3 right size, 4
        // right visible, 5 title.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CustomTitleBar);
        String titleValue = a.getString(5);
        titleView.setText(titleValue);

        Drawable leftDrawable = a.getDrawable(0);
        // The layout's own back icon is replaced only when this attribute is set.
        if (leftDrawable != null) {
            backView.setImageDrawable(leftDrawable);
        }

        rightView = (TextView) findViewById(R.id.tv_right);

        // The right button stays hidden unless the attribute is true.
        boolean rightVisibility = a.getBoolean(4, false);
        rightView.setVisibility(rightVisibility ? VISIBLE : GONE);

        String rightTxt = a.getString(1);
        rightView.setText(rightTxt);
        // Black when no color is given.
        int rightTxtColor = a.getColor(2, getResources().getColor(R.color.black));
        rightView.setTextColor(rightTxtColor);
        // getDimension already returns pixels, so the size is set in px to avoid scaling it twice.
        float rightTxtSize = a.getDimension(3, getResources().getDimension(R.dimen.text_size_titlebar_content));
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
