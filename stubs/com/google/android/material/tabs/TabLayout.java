// Stand-in for com.google.android.material.tabs.TabLayout (Material Components, not served on Maven
// Central): a horizontally scrolling row of tabs. Its first child is the strip (a LinearLayout) that
// holds one view per tab. setupWithViewPager makes a tab for each page of the pager's adapter, titled
// with its page title, selects the tab of the current page as the pager moves, moves the pager when a
// tab is tapped, and makes the tabs again when the adapter's data changes.
package com.google.android.material.tabs;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class TabLayout extends HorizontalScrollView {
    private final LinearLayout mStrip;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private int mSelected = -1;
    private final DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }
    };
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        // Scroll progress is ignored here, while the library slides its selection indicator along
        // with it.
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mStrip = new LinearLayout(context);
        mStrip.setOrientation(LinearLayout.HORIZONTAL);
        super.addView(mStrip, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public int getTabCount() {
        return mStrip.getChildCount();
    }

    public void setupWithViewPager(ViewPager viewPager) {
        if (mViewPager != null) mViewPager.removeOnPageChangeListener(mPageListener);
        if (mPagerAdapter != null) mPagerAdapter.unregisterDataSetObserver(mAdapterObserver);
        mViewPager = viewPager;
        mPagerAdapter = viewPager == null ? null : viewPager.getAdapter();
        if (viewPager != null) viewPager.addOnPageChangeListener(mPageListener);
        if (mPagerAdapter != null) mPagerAdapter.registerDataSetObserver(mAdapterObserver);
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        mStrip.removeAllViews();
        mSelected = -1;
        if (mPagerAdapter == null) return;
        int count = mPagerAdapter.getCount();
        for (int i = 0; i < count; i++) mStrip.addView(newTabView(i, mPagerAdapter.getPageTitle(i)));
        if (count > 0) select(mViewPager.getCurrentItem());
    }

    private View newTabView(int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setAllCaps(false);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tab.setPadding(padding, 0, padding, 0);
        tab.setOnClickListener(v -> {
            if (mViewPager != null) mViewPager.setCurrentItem(position);
            select(position);
        });
        // Tabs keep their own widths, like the library's scrollable mode, whereas its default
        // fixed mode splits the width evenly.
        tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return tab;
    }

    /**
     * Unlike the library, selecting neither scrolls the row to show the tab nor draws an
     * indicator; only the selected state and bold type change.
     */
    private void select(int position) {
        if (position < 0 || position >= mStrip.getChildCount()) return;
        mSelected = position;
        for (int i = 0; i < mStrip.getChildCount(); i++) {
            View tab = mStrip.getChildAt(i);
            tab.setSelected(i == position);
            if (tab instanceof TextView) ((TextView) tab).setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
