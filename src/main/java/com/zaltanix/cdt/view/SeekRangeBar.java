/*
 * Draws a horizontal two-thumb range selector and reports the chosen range as whole percentages
 * from 0 to 100. Each thumb's state is its centre x in pixels (mOffsetLow, mOffsetHigh), which
 * runs from half a thumb width to the view width minus half a thumb width. onMeasure sets that
 * travel (mDistance), onTouchEvent moves the centres, and onDraw paints them and converts them
 * back to percentages for the listener. setProgressLow and setProgressHigh store a wanted position
 * as a percentage, which onMeasure reapplies after each measure unless it is exactly 0 or 100.
 */
package com.zaltanix.cdt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.util.AndroidUtil;

import java.math.BigDecimal;

public class SeekRangeBar extends View{
    private Context _context;
    private Drawable hasScrollBarBg;
    private Drawable mThumbLow;
    private Drawable mThumbHigh;
    /**
     * Thumb centres in pixels from the view's left edge; the touch handling keeps the low one at
     * or left of the high one.
     */
    private double mOffsetLow = 0;
    private double mOffsetHigh = 0;
    //滑动条宽度
    private int mScollBarWidth;
    //滑动条高度
    private int mScrollBarHeight;
    //滑动按钮宽
    private float mThumbWidth;
    /**
     * Thumb height in px; also the bottom of the band in which getAreaFlag accepts a touch.
     */
    private int mThumbHeight;
    //滑动空间可移动的区域 = 滑动条宽度 - 滑块宽度
    private float mDistance = 0;
    //点击有效区域
    private int mFlag = 0;
    /**
     * Values of mFlag, chosen on ACTION_DOWN by getAreaFlag and kept for the whole gesture.
     */
    private final static int CLICK_INVAILD = 0;
    private final static int CLICK_ON_LOW = 1;
    private final static int CLICK_ON_HIGH = 2;
    private final static int MOVE_AREA = 3;
    private OnSeekBarChangeListener mBarChangeListener;

    /**
     * Last reported positions, as whole percentages of mDistance, recomputed in onDraw.
     */
    private double progressLow;
    private double progressHigh;

    /**
     * Wanted positions in percent, set through setProgressLow/High; 0 and 100 mean none, so
     * onMeasure keeps the current thumbs.
     */
    private double defaultScreenLow = 0;
    private double defaultScreenHigh = 100;
    /**
     * Drawable states: the empty set gives a thumb selector its normal look, and pressed plus
     * window-focused picks its pressed look.
     */
    private final static int[] STATE_NORMAL = {};
    private final static int[] STATE_PRESSED = {android.R.attr.state_pressed, android.R.attr.state_window_focused};

    public SeekRangeBar(Context context) {
        this(context, null);
    }
    public SeekRangeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public SeekRangeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this._context = context;
        this.hasScrollBarBg = context.getResources().getDrawable(R.drawable.chat_has_scroll_bar);
        this.mThumbLow = ContextCompat.getDrawable(_context,R.drawable.chat_slide);
        this.mThumbHigh = ContextCompat.getDrawable(_context,R.drawable.chat_slide);
        // The view is fixed at 40 dp high; with thumbs 10 dp wide at density 2, each thumb is 20
        // px wide.
        this.mScrollBarHeight = AndroidUtil.dip2px(_context,40);
        this.mThumbWidth = AndroidUtil.dip2px(this._context,10);
        this.mThumbHeight = AndroidUtil.dip2px(_context,40);

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureDesiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.mScollBarWidth = measureDesiredWidth;
        // mDistance is still 0 only before the first measure, so the thumbs start at both ends;
        // a later measure at another width keeps their share of the track.
        if(mDistance == 0){
            mOffsetLow = mThumbWidth/2;
            mOffsetHigh = measureDesiredWidth - mThumbWidth/2;
        }else{
            // Example: a width change from 400 to 600 px with 20 px thumbs gives a scale of
            // 580/380, so a low centre at 105 becomes 95 × 1.526 + 10 = 155 and stays a quarter
            // along the track.
            float scale = (measureDesiredWidth - mThumbWidth) / mDistance;
            mOffsetLow = (mOffsetLow - mThumbWidth/2) * scale + mThumbWidth/2;
            mOffsetHigh = (mOffsetHigh - mThumbWidth/2) * scale + mThumbWidth/2;
        }
        mDistance = measureDesiredWidth - mThumbWidth;

        //根据传入的初始位置设置滑块偏移量
        if(this.defaultScreenLow != 0){
            mOffsetLow = formatInt(defaultScreenLow /100*mDistance)+mThumbWidth/2;
        }
        if(this.defaultScreenHigh != 100){
            mOffsetHigh = formatInt(defaultScreenHigh /100*mDistance)+mThumbWidth/2;
        }
        setMeasuredDimension(measureDesiredWidth,mScrollBarHeight);
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //填充滑动条背景
        hasScrollBarBg.setBounds((int) mOffsetLow,0,(int) mOffsetHigh,mScrollBarHeight);
        hasScrollBarBg.draw(canvas);
        //左边小滑块
        mThumbLow.setBounds((int) (mOffsetLow - mThumbWidth/2),0,(int) (mOffsetLow +mThumbWidth/2),mThumbHeight);
        mThumbLow.draw(canvas);
        //右边小滑块
        mThumbHigh.setBounds((int) (mOffsetHigh - mThumbWidth/2),0,(int) (mOffsetHigh +mThumbWidth/2),mThumbHeight);
        mThumbHigh.draw(canvas);
        //获取左右滑块目前相对于移动区域的百分比
        progressLow = formatInt((mOffsetLow-mThumbWidth/2)*(100)/mDistance);
        progressHigh = formatInt((mOffsetHigh-mThumbWidth/2)*(100)/mDistance);
        if(mBarChangeListener != null){
            mBarChangeListener.onProgressChanged(this,progressLow,progressHigh);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //单击事件
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            mFlag = getAreaFlag(event);
            // Distances from the touch to each centre, kept so that a MOVE_AREA drag shifts both
            // thumbs by the same amount and keeps their span of lastLow + lastHigh.
            lastLow = event.getX()-mOffsetLow;
            lastHigh = mOffsetHigh - event.getX();

            if (mFlag == CLICK_ON_LOW) {
                mThumbLow.setState(STATE_PRESSED);
            } else if (mFlag == CLICK_ON_HIGH) {
                mThumbHigh.setState(STATE_PRESSED);
            }
            invalidate();
        }

        //滑动事件
        if(event.getAction() ==  MotionEvent.ACTION_MOVE){
            if (mFlag == CLICK_ON_LOW) {
                //滑动区域超界处理：最小区域
                if (event.getX() < 0 ||  event.getX() <= mThumbWidth/2 ) {
                    mOffsetLow = mThumbWidth/2;
                    //滑动区域超界处理：最大区域
                }else if (event.getX() >= mScollBarWidth - mThumbWidth/2) {
                    mOffsetLow = mDistance + mThumbWidth/2;
                    mOffsetHigh = mOffsetLow;
                }else{
                    mOffsetLow = formatInt(event.getX());
                    //防止左边的滑块点击的时候移动位置超过和右边滑块一样的位置
                    if((mOffsetHigh-mOffsetLow) <= 0){
                        if(mOffsetLow <= mDistance + mThumbWidth/2){
                            mOffsetHigh = mOffsetLow;
                        }else{
                            mOffsetHigh = mDistance + mThumbWidth/2;
                        }
                    }
                }

            } else if (mFlag == CLICK_ON_HIGH) {
                //滑动区域超界处理：最小区域
                if (event.getX() < mThumbWidth/2) {
                    mOffsetHigh = mThumbWidth/2;
                    mOffsetLow = mThumbWidth/2;
                    //滑动区域超界处理：最大区域
                } else if (event.getX() > mScollBarWidth - mThumbWidth/2) {
                    mOffsetHigh = mDistance + mThumbWidth/2;
                }else{
                    mOffsetHigh = formatInt(event.getX());
                    //原理同左边
                    if(((mOffsetHigh - mOffsetLow) <= 0)){
                        if(mOffsetHigh >= mThumbWidth/2){
                            mOffsetLow = mOffsetHigh;
                        }else{
                            mOffsetLow = mThumbWidth/2;
                        }
                    }
                }
            } else if (mFlag == MOVE_AREA) {
                // The band moves freely only while both thumbs stay on the track; otherwise it is
                // pinned to the end it hit, with its span kept where it fits. Example: with a span
                // of 100 and a right end of 390, a drag that would put the high centre at 420 puts
                // high at 390 and low at 290.
                if( event.getX()+lastHigh <= mDistance + mThumbWidth/2 && event.getX()-lastLow >= mThumbWidth/2){
                    mOffsetHigh = event.getX() + lastHigh;
                    mOffsetLow = event.getX() - lastLow;
                }else{
                    if(event.getX()+lastHigh >= mDistance + mThumbWidth/2){
                        mOffsetHigh = (mDistance + mThumbWidth/2 >= mOffsetHigh? mDistance + mThumbWidth/2:mOffsetHigh);
                        mOffsetLow = (mDistance + mThumbWidth/2 - lastLow - lastHigh > mThumbWidth/2 ? mDistance + mThumbWidth/2 - lastLow -lastHigh : mThumbWidth/2);
                    }else{
                        mOffsetLow = mThumbWidth/2;
                        mOffsetHigh = mThumbWidth/2 + lastLow+lastHigh;
                    }
                }
            }
            invalidate();
        }

        if(event.getAction() ==  MotionEvent.ACTION_UP) {
            Log.d("LOGCAT", "ACTION UP:" + progressHigh + "-" + progressLow);
            mThumbLow.setState(STATE_NORMAL);
            mThumbHigh.setState(STATE_NORMAL);
        }
        // Returning true claims the gesture, so the view receives the MOVE and UP events that
        // follow the DOWN.
        return true;
    }
    public int getAreaFlag(MotionEvent event) {
        int top = 0;
        int buttom = mThumbHeight;
        // The low thumb is tested first, so where both thumbs overlap a touch grabs the low one,
        // and dragging it right then pushes the high one along. Touches above 0 or below
        // mThumbHeight return CLICK_INVAILD and leave the thumbs still.
        if ((event.getY() >= top && event.getY() <= buttom) && (event.getX() >= mOffsetLow - mThumbWidth/2 && event.getX() <= mOffsetLow +mThumbWidth/2)) {
            return CLICK_ON_LOW;
        } else if ((event.getY() >= top && event.getY() <= buttom) && (event.getX() >= mOffsetHigh - mThumbWidth/2 && event.getX() <= mOffsetHigh +mThumbWidth/2)) {
            return CLICK_ON_HIGH;
        } else if ((event.getY() >= top && event.getY() <= buttom) && (event.getX() > mOffsetLow+mThumbWidth/2 && event.getX() < mOffsetHigh-mThumbWidth/2)) {
            return MOVE_AREA;
        }
        return CLICK_INVAILD;
    }
    /**
     * Moves the low thumb to a fraction (0 to 1) of the range, e.g. 0.25 a quarter of the way;
     * before the first measure the position waits in defaultScreenLow.
     */
    public void setProgressLow(double fraction) {
        defaultScreenLow = fraction * 100;
        if (mDistance > 0) {
            mOffsetLow = formatInt(defaultScreenLow / 100 * mDistance) + mThumbWidth / 2;
        }
        invalidate();
    }

    public void setProgressHigh(double fraction) {
        // Works like setProgressLow but for the high thumb. A fraction of exactly 1 sets 100,
        // which onMeasure treats as no wanted position.
        defaultScreenHigh = fraction * 100;
        if (mDistance > 0) {
            mOffsetHigh = formatInt(defaultScreenHigh / 100 * mDistance) + mThumbWidth / 2;
        }
        invalidate();
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeekRangeBar seekRangeBar, double progressLow, double progressHigh);
    }
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.mBarChangeListener = onSeekBarChangeListener;
    }
    private int formatInt(double d) {
        // Rounds half away from zero to a whole pixel or percent: 94.5 gives 95.
        return new BigDecimal(d).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }
    /**
     * Touch offsets recorded on ACTION_DOWN and read on ACTION_MOVE.
     */
    double lastLow = 0,lastHigh = 0;
}
