/*
 * Dialog for entering a group name and picking one of ten colours in a five-column grid. The
 * constructor preselects the colour equal to updateColor, or the first one, and remembers the name
 * to prefill. setTitle and the button setters only store values, which init reads in onCreate, so
 * they must be called before the dialog is first shown. getMessage and getColor read the entered
 * name and the colour at the adapter's checked index.
 */
package com.zaltanix.cdt.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.pages.menu.adapter.AddGroupColorAdapter;

public class AddGroupDialog extends Dialog {

    private String defaultName;
    private Context context;
    private TextView mTvTitle;
    private EditText mTvMessage;

    private TextView mTvLeftBtn;
    private TextView mTvRightBtn;
    private RecyclerView groupColorRecycle;
    private AddGroupColorAdapter adapter;

    /**
     * Two rows of five in the grid; getColor returns one of these strings by index.
     */
    private String[] colors = {"08b012", "ea1600", "00d28e", "eab21a", "2cd9dc", "2255d1", "d021c5", "c3e41b", "f10e64", "fd711d"};
    private String mTitle;
    private int mRightBtnResId;
    private int mLeftBtnResId;
    private View.OnClickListener mRightBtnOnClickListener;
    private View.OnClickListener mLeftBtnOnClickListener;

    /**
     * Index into colors of the preselected colour; it stays 0 when updateColor matches none of
     * them or is null.
     */
    private int defaultCheckColor = 0;

    public AddGroupDialog(Context context, String updateColor, String name) {
        super(context, R.style.Dialog);
        defaultName = name;
        this.context = context;

        // Keeps the last match; the strings are distinct, so at most one index matches.
        for (int i = 0; i < colors.length; i++) {
            if (colors[i].equals(updateColor)) {
                defaultCheckColor = i;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_group);

        init();
    }

    private void init() {
        mTvTitle = findViewById(R.id.dialog_title);
        mTvMessage = findViewById(R.id.rename_ship_name);
        mTvLeftBtn = findViewById(R.id.dialog_left_btn);
        mTvRightBtn = findViewById(R.id.dialog_right_btn);
        groupColorRecycle = findViewById(R.id.group_color_list);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        groupColorRecycle.setLayoutManager(gridLayoutManager);

        // The adapter starts with defaultCheckColor checked and tracks the user's choice, which
        // getColor reads back.
        adapter = new AddGroupColorAdapter(colors, context, defaultCheckColor);
        groupColorRecycle.setAdapter(adapter);

        mTvTitle.setText(mTitle);
        if (!TextUtils.isEmpty(defaultName)) {
            mTvMessage.setText(defaultName);
        }
        // 是否隐藏取消按钮
        if (mLeftBtnResId != 0) {
            mTvLeftBtn.setText(mLeftBtnResId);
            mTvLeftBtn.setOnClickListener(mLeftBtnOnClickListener);
        } else {
            // No negative button was set, so it is hidden, and the divider turns INVISIBLE, which
            // unlike GONE keeps its space.
            mTvLeftBtn.setVisibility(View.GONE);
            findViewById(R.id.dialog_btn_split).setVisibility(View.INVISIBLE);
        }
        // The right button is always shown; setPositiveButton must have been called first, because
        // a resource id of 0 is not a valid string.
        mTvRightBtn.setText(mRightBtnResId);
        mTvRightBtn.setOnClickListener(mRightBtnOnClickListener);
    }


    /**
     * 标题
     *
     * @param title title
     * @return AddGroupDialog
     */
    public AddGroupDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    /**
     * 内容
     *
     * @return String
     */
    public String getMessage() {
        // Works only after onCreate, since mTvMessage is assigned in init.
        return mTvMessage.getText().toString();
    }

    public String getColor() {
        // Also needs onCreate to have run, because the adapter is created in init.
        return colors[adapter.getCheckIndex()];
    }

    /**
     * 右边的按钮按下
     */
    public AddGroupDialog setPositiveButton(int textId, View.OnClickListener onClickListener) {
        mRightBtnResId = textId;
        mRightBtnOnClickListener = onClickListener;
        return this;
    }


    /**
     * Optional; without it the left button and divider are hidden in init.
     */
    public AddGroupDialog setNegativeButton(int textId, View.OnClickListener onClickListener) {
        mLeftBtnResId = textId;
        mLeftBtnOnClickListener = onClickListener;
        return this;
    }
}
