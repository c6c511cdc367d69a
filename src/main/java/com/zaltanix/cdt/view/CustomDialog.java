/*
 * Stores the title, message and button settings through chained setters, then applies them once in
 * onCreate. They must therefore be set before the dialog is first shown.
 */
package com.zaltanix.cdt.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltanix.cdt.R;

public class CustomDialog extends Dialog {
    private String mTitle = null;
    private String mMessage = null;
    private int mLeftBtnResId;
    private int mRightBtnResId;
    private View.OnClickListener mLeftBtnOnClickListener;
    private View.OnClickListener mRightBtnOnClickListener;
    private TextView mTvTitle;
    private TextView mTvMessage;
    private TextView mTvLeftBtn;
    private TextView mTvRightBtn;


    public CustomDialog(Context context) {
        super(context, R.style.Dialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_custom_dialog);
        init();

    }

    /**
     * The stored values are copied into the views only once, so later setter calls change the
     * fields but not the text on screen.
     */
    private void init() {
        mTvTitle = findViewById(R.id.dialog_title);
        mTvMessage = findViewById(R.id.dialog_message);
        mTvLeftBtn = findViewById(R.id.dialog_left_btn);
        mTvRightBtn = findViewById(R.id.dialog_right_btn);

        mTvTitle.setText(mTitle);
        mTvMessage.setText(mMessage);

        // An id of zero means setNegativeButton was never called. In that case the left button is
        // removed and the dialog_btn_split view is made invisible, which keeps its space.
        if (mLeftBtnResId != 0) {
            mTvLeftBtn.setText(mLeftBtnResId);
            mTvLeftBtn.setOnClickListener(mLeftBtnOnClickListener);
        } else {
            mTvLeftBtn.setVisibility(View.GONE);
            findViewById(R.id.dialog_btn_split).setVisibility(View.INVISIBLE);
        }

        // The right button has no such check, so setPositiveButton must be called first; setText
        // with id 0 fails to find a resource.
        mTvRightBtn.setText(mRightBtnResId);
        mTvRightBtn.setOnClickListener(mRightBtnOnClickListener);
    }

    /**
     * Because this takes a String, String arguments pick this overload over Dialog's
     * setTitle(CharSequence). The text goes into the layout's title view, not the window title.
     */
    public CustomDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public CustomDialog setMessage(String msg) {
        mMessage = msg;
        return this;
    }

    public CustomDialog setPositiveButton(int resId, View.OnClickListener onClickListener) {
        mRightBtnResId = resId;
        mRightBtnOnClickListener = onClickListener;
        return this;
    }

    public CustomDialog setNegativeButton(int resId, View.OnClickListener onClickListener) {
        mLeftBtnResId = resId;
        mLeftBtnOnClickListener = onClickListener;
        return this;
    }
}
