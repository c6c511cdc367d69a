/*
 * Shows the welcome images in a ViewPager and draws a dot indicator under it. The selected dot
 * slides smoothly along with the swipe. The drawables come from the English set or the Chinese
 * set, based on the current language, and WelcomePagerAdapter builds the pages. The gap between
 * dots is measured once after the first layout pass. Until then mDotSpace is 0, so any scroll
 * before that leaves the selected dot at the left edge.
 */
package com.zaltanix.cdt.pages.main;

import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.common.BaseActivity;
import com.zaltanix.cdt.pages.main.adapter.WelcomePagerAdapter;
import com.zaltanix.common.utils.LanguageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//欢迎页
public class WelcomeActivity extends BaseActivity {
    private ViewPager mViewPager;
    private WelcomePagerAdapter mAdapter;
    /**
     * The indicator count is taken from this array's length, so the dots match the page count only
     * while both arrays have the same number of entries, three here.
     */
    private final Integer[] mContents = new Integer[]{R.drawable.welcome1, R.drawable.welcome2, R.drawable.welcome3};
    private final Integer[] mContents_zh = new Integer[]{R.drawable.welcome1_zh, R.drawable.welcome2_zh, R.drawable.welcome3_zh};

    private LinearLayout mLayoutIndicator;
    private List<ImageView> mDots;
    private int mDotSpace;
    private ImageView mSelectedDot;

    @Override
    protected void initData() {
        init();
    }

    private void init() {
        mViewPager = findViewById(R.id.viewpager);
        // Only the exact code "en" gets the English images. Every other language gets the _zh set.
        if (LanguageUtils.INSTANCE.getLanguage().equals("en")) {
            mAdapter = new WelcomePagerAdapter(this, Arrays.asList(mContents));
        } else {
            mAdapter = new WelcomePagerAdapter(this, Arrays.asList(mContents_zh));
        }
        mViewPager.setAdapter(mAdapter);

        mLayoutIndicator = findViewById(R.id.ll_indicator);
        initIndicator(mContents.length);
        mSelectedDot = findViewById(R.id.dot_selected);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The selected dot moves in proportion to the swipe. For example, with mDotSpace
                // 40, position 1 and offset 0.5, the margin is 40 + 20 = 60 pixels.
                float offsetMargin = position * mDotSpace + mDotSpace * positionOffset;
                // The cast requires the selected dot's parent in the layout to be a
                // RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSelectedDot.getLayoutParams();
                params.leftMargin = (int) offsetMargin;
                mSelectedDot.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initIndicator(int length) {
        mDots = new ArrayList<ImageView>();
        ImageView dot;
        for (int i = 0; i < length; i++) {
            dot = new ImageView(this);
            //初始状态都是unselected
            dot.setImageResource(R.drawable.dot_unselect);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only dots after the first get a left margin, so the first dot lines up with the
            // indicator's left edge.
            if (i > 0) {
                params.leftMargin = (int) getResources().getDimension(R.dimen.welcome_dots_margin_right);
            }
            mDots.add(dot);
            mLayoutIndicator.addView(dot, params);
        }
        //测量两个indicator的距离
        ViewTreeObserver vto = mLayoutIndicator.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed at once, so the gap is measured only on the first layout
                // pass.
                mLayoutIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // This needs at least two dots. With fewer, getChildAt(1) returns null.
                int left = mLayoutIndicator.getChildAt(1).getLeft();
                int leftMin = mLayoutIndicator.getChildAt(0).getLeft();
                // The distance between the first two dots' left edges is one dot width plus the
                // margin, and it is the step used for each page.
                mDotSpace = left - leftMin;
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }
}
