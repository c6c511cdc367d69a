/*
 * Provides the welcome pages to a ViewPager. Each page is inflated from item_welcome with one
 * drawable as its background. Only the last page shows a start button; tapping it opens the home
 * page, stores HAS_SHOW_WELCOME and finishes the hosting activity. The page view itself serves as
 * the pager's key object.
 */
package com.zaltanix.cdt.pages.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.common.MainApplication;
import com.zaltanix.cdt.pages.HomeActivity;
import com.zaltanix.cdt.util.PrefUtil;

import java.util.List;

public class WelcomePagerAdapter extends PagerAdapter {
    private Activity mActivity;
    private List<Integer> mViewContents;

    public WelcomePagerAdapter(Activity mActivity, List<Integer> mViewContents) {
        this.mActivity = mActivity;
        this.mViewContents = mViewContents;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        return mViewContents == null ? 0 : mViewContents.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and added to the container by hand below.
        View view = mActivity.getLayoutInflater().inflate(R.layout.item_welcome, null);
        ImageView imgContent = view.findViewById(R.id.iv_welcome_content);
        imgContent.setBackgroundResource(mViewContents.get(position));
        Button btnStart = view.findViewById(R.id.btn_welcome_start);
        // For example, with three images only position 2 shows the start button.
        if (position == mViewContents.size() - 1) {
            btnStart.setVisibility(View.VISIBLE);
            btnStart.setOnClickListener(v -> {
                Intent intent = new Intent(mActivity, HomeActivity.class);
                mActivity.startActivity(intent);
                // Once stored, the splash screen opens the home page directly on later launches.
                PrefUtil.setBoolean(MainApplication.getAppContext(), "HAS_SHOW_WELCOME", true);

                mActivity.finish();
            });
        } else {
            btnStart.setVisibility(View.GONE);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem returned and added.
        container.removeView((View) object);
    }
}
