/*
 * Range picker that pairs a SeekRangeBar with two editable number fields, using min and max from
 * the SeekRangeBar attributes (defaults 0 and 100). Dragging the bar turns its positions into
 * values and writes them into the fields. Typing in a field goes through initLeftProgress or
 * initRightProgress, which move the bar. leftProgress and rightProgress hold the last accepted
 * values, and the equality checks against them stop the bar and the fields from updating each
 * other in an endless loop.
 */
package com.zaltanix.cdt.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaltanix.cdt.R;

/*******************************************
*说明: 范围seek控件
*******************************************/
public class SeekView extends LinearLayout {

	private int minValue;//最小值
	private int maxValue;//最大值
	private String unit="";//单位(默认空)
	private SeekRangeBar seekRangeBar;
	private EditText seekLeftText;
	private EditText seekRightText;
	/**
	 * Last accepted values as text; the getters return these, not the raw field text.
	 */
	private String rightProgress;
	private String leftProgress;
	private Context context;
	public SeekView(Context context) {
		this(context,null);
	}
	
	public SeekView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SeekView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
		View view = LayoutInflater.from(context).inflate(R.layout.seek_view, null);
		addView(view);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SeekRangeBar);
		minValue = typedArray.getInt(R.styleable.SeekRangeBar_min, 0);
		maxValue = typedArray.getInt(R.styleable.SeekRangeBar_max, 100);
		typedArray.recycle();
		seekRangeBar = view.findViewById(R.id.ship_width_seek_bar);
		seekLeftText = view.findViewById(R.id.seek_view_left);
		seekRightText = view.findViewById(R.id.seek_view_right);
		leftProgress = minValue+"";
		rightProgress = maxValue+"";
		seekLeftText.setText(minValue+unit);
		seekRightText.setText(maxValue+unit);
		// Each cached value is set before setText, so the watcher that setText fires finds the
		// text equal to the cache and does not push it back to the bar.
		seekRangeBar.setOnSeekBarChangeListener((bar, progressLow, progressHigh) -> {
			// Example with min 0, max 200: progressLow 25 gives 0+200*25/100 = 50; progressHigh 80
			// gives 200-200*20/100 = 160.
			leftProgress = (int) (minValue+(maxValue-minValue)*progressLow/100.0)+"";
			rightProgress = (int) ( maxValue-(maxValue-minValue)*(100.0-progressHigh)/100.0)+"";
			seekLeftText.setText((int) (minValue+(maxValue-minValue)*progressLow/100.0)+"");
			seekRightText.setText((int) ( maxValue-(maxValue-minValue)*(100.0-progressHigh)/100.0)+"");
		});

		seekLeftText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				initLeftProgress();
			}
		});

		seekRightText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				initRightProgress();
			}
		});

		// On losing focus, empty or below-min text is rewritten to min; the initLeftProgress
		// fallback only uses min for the bar and leaves the text as typed.
		seekLeftText.setOnFocusChangeListener((v, hasFocus) -> {
			if (!hasFocus) {
				if (TextUtils.isEmpty(seekLeftText.getText().toString()) || 
						Integer.valueOf(seekLeftText.getText().toString()) < minValue) {
					seekLeftText.setText(minValue+"");
				}
			}
		});

		seekRightText.setOnFocusChangeListener((v, hasFocus) -> {
			if (!hasFocus && (TextUtils.isEmpty(seekRightText.getText().toString()) || 
					Integer.valueOf(seekRightText.getText().toString()) > maxValue)) {
				seekRightText.setText(maxValue+"");
			}
		});
	}

	// 初始化左侧进度
	private void initLeftProgress() {
		// Equal text means this value was already accepted, so nothing is done.
		if (!seekLeftText.getText().toString().equals(leftProgress)) {
			String et_left = seekLeftText.getText().toString();
			if (TextUtils.isEmpty(et_left) || Integer.valueOf(et_left) < minValue) {
				et_left = minValue + "";
			}
			String et_right = seekRightText.getText().toString();
			if (TextUtils.isEmpty(et_right)) {
				et_right = maxValue + "";
			}
			// Example: right shows 80 and 90 is typed, so the field is set to 80; that setText
			// comes back here through the watcher and is then accepted.
			if (Integer.valueOf(et_left) > Integer.valueOf(et_right)) {
				Toast.makeText(this.context, context.getString(R.string.seekview_max), Toast.LENGTH_LONG).show();
				seekLeftText.setText(et_right);
			} else {
				leftProgress = et_left;
				// Converts the value to a fraction of the range: with min 0 and max 200, 50 gives
				// 0.25.
				seekRangeBar.setProgressLow((1.0 * (Integer.valueOf(et_left)-minValue)) / (maxValue-minValue));
			}
		}
	}

	private void initRightProgress() {
		if (!seekRightText.getText().toString().equals(rightProgress)) {
			String et_right = seekRightText.getText().toString();
			if (TextUtils.isEmpty(et_right) || Integer.valueOf(et_right) > maxValue) {
				et_right = maxValue + "";
			}
			String et_left = seekLeftText.getText().toString();
			if (TextUtils.isEmpty(et_left)) {
				et_left = minValue + "";
			}
			// Unlike the left side, a right value below the left is clamped to the left value
			// without a message, and the field text is not changed.
			if (Integer.valueOf(et_right) < Integer.valueOf(et_left)) {
				et_right = et_left;
			}
			rightProgress = et_right;
			seekRangeBar.setProgressHigh((1.0 * (Integer.valueOf(et_right)-minValue)) / (maxValue-minValue));
		}
	}

	public void setLeftProgress(String seekLeft) {
		// setText already fires the watcher, so the direct call that follows finds the cache
		// matching and does nothing.
		seekLeftText.setText(seekLeft);
		initLeftProgress();
	}

	public void setRightProgress(String seekRight) {
		seekRightText.setText(seekRight);
		initRightProgress();
	}
	
	/**
	 * Can differ from the field, for example min is returned while below-min text is still shown.
	 */
	public String getLeftProgress() {
		return leftProgress;
	}
	
	public String getRightProgress() {
		return rightProgress;
	}

}
