/*
 * Shows a first-run pager of three images with a row of indicator dots. initViews sets the pager
 * adapter, builds one unselected dot per page inside indicatorLayout, finds the separate
 * selected-dot view and registers a page change listener. createDots also registers a layout
 * listener on the indicator row.
 */
package com.zaltanix.shiptracker.pages.welcome;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.pages.main.adapter.WelcomePagerAdapter;
import com.zaltanix.shiptracker.pages.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

    private ViewPager pager;
    private List<ImageView> dots;
    /**
     * The array order sets the page order, and its length sets the dot count.
     */
    private final Integer [] pageImages = new Integer[]{R.drawable.welcome1,
            R.drawable.welcome2, R.drawable.welcome3};

    LinearLayout indicatorLayout;
    ImageView selectedDot;
    int currentPage;

    private WelcomePagerAdapter pagerAdapter;

    private void initViews(){
        pager = findViewById(R.id.viewpager);
        pagerAdapter = new WelcomePagerAdapter(WelcomeActivity.this, Arrays.asList(pageImages));
        pager.setAdapter(pagerAdapter);
        indicatorLayout = findViewById(R.id.ll_indicator);
        // Must run after indicatorLayout is assigned, since createDots adds the dots to it.
        createDots(pageImages.length);
        selectedDot = findViewById(R.id.dot_selected);
        pager.addOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initViews();
    }

    private void createDots(int size) {
        dots = new ArrayList<>();
        int i = 0;
        while (i < size) {
            ImageView dotView = new ImageView(WelcomeActivity.this);
            dotView.setImageResource(R.drawable.dot_unselect);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first dot gets no left margin; each later one is spaced from its neighbour by
            // the welcome_dots_margin_right dimension.
            if (i > 0) {
                params.leftMargin = (int) getResources().getDimension(R.dimen.welcome_dots_margin_right);
            }
            dots.add(dotView);
            indicatorLayout.addView(dotView, params);
            i++;
        }

        // Registered after every dot is added, so the listener sees the full row on layout.
        indicatorLayout.getViewTreeObserver().addOnGlobalLayoutListener(new DotsLayoutListener(this));
    }

}
