/*
 * Lets the user edit a name in a text field under a title, with a right button and an optional
 * left button. setTitle and the button setters only store values and return the dialog for
 * chaining. init applies those values once, during onCreate, so they must be set before the dialog
 * is first shown. getMessage reads the edited text directly from the field.
 */
package com.zaltanix.cdt.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltanix.cdt.R;

public class RenameDialog extends Dialog {
    private int mLeftBtnResId,mRightBtnResId; //Left and right botton text
    private String mMessage, mTitle; //Message and title text
    private TextView mTvTitle;
    private EditText mTvMessage;
    private TextView mTvLeftBtn;
    private TextView mTvRightBtn;
    private View.OnClickListener mLeftBtnOnClickListener; //Left botton click
    private View.OnClickListener mRightBtnOnClickListener; //Right botton click

    public RenameDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rename_group);
        init();
    }

    //Initialization method for the dialog window
    private void init() {
        // Views are looked up here, so every view field stays null until the dialog has been
        // created.
        mTvTitle = this.findViewById(R.id.dialog_title);
        mTvMessage = this.findViewById(R.id.rename_ship_name);
        mTvLeftBtn = this.findViewById(R.id.dialog_left_btn);
        mTvRightBtn = this.findViewById(R.id.dialog_right_btn);
        mTvTitle.setText(mTitle);
        mTvMessage.setText(mMessage);

        // Set the button text
        if (mLeftBtnResId != 0) {
            mTvLeftBtn.setText(mLeftBtnResId);
            mTvLeftBtn.setOnClickListener(mLeftBtnOnClickListener);
        } else {
            mTvLeftBtn.setVisibility(View.GONE);
            this.findViewById(R.id.dialog_btn_split).setVisibility(View.INVISIBLE);
        }
        mTvRightBtn.setText(mRightBtnResId);
        mTvRightBtn.setOnClickListener(mRightBtnOnClickListener);
    }

    /**
     * Overloads Dialog's setTitle for a String argument; it only stores the text, so a call after
     * creation does not change the shown title.
     */
    public RenameDialog setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    /**
     * Valid only after onCreate, because mTvMessage is assigned in init.
     */
    public String getMessage() {
        return mTvMessage.getText().toString();
    }
    /**
     * Set the text of the right positive button and its click listening
     */
    public RenameDialog setPositiveButton(int rightBtnResId,
                                                View.OnClickListener rightBtnOnClickListener) {
        this.mRightBtnResId = rightBtnResId;
        this.mRightBtnOnClickListener = rightBtnOnClickListener;
        return this;
    }

    /**
     * Set the text of the left negative button and its click listening
     */
    public RenameDialog setNegativeButton(int leftBtnResId,
                                                View.OnClickListener leftBtnOnClickListener) {
        this.mLeftBtnResId = leftBtnResId;
        this.mLeftBtnOnClickListener = leftBtnOnClickListener;
        return this;
    }

}
