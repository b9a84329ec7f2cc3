package org.mp.foundation.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that asks for more pages when the first or the last page is selected, and whose
 * swiping can be switched off. A listener calls loadingFinish() when its pages are in, or
 * hasMore(false) when that end has no more.
 */
public class LoadingViewPager extends ViewPager {

    /** The same listener as LoadingRecyclerView's, under the name this pager's callers use. */
    public abstract static class LoadingListener extends LoadingRecyclerView.LoadingListener {
    }

    private LoadingListener headerListener;
    private LoadingListener tailListener;
    private boolean noScroll;

    public LoadingViewPager(Context context) {
        this(context, null);
    }

    public LoadingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                checkEdges(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void checkEdges(int position) {
        if (getAdapter() == null) return;
        int count = getAdapter().getCount();
        if (position == 0 && headerListener != null) {
            headerListener.tryLoad();
        }
        if (position == count - 1 && tailListener != null) {
            tailListener.tryLoad();
        }
    }

    public void setHeaderOnLoadingListener(LoadingListener listener) {
        this.headerListener = listener;
        checkEdges(getCurrentItem());
    }

    public void setTailOnLoadingListener(LoadingListener listener) {
        this.tailListener = listener;
        checkEdges(getCurrentItem());
    }

    /** true stops swiping between pages; setCurrentItem still works. */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
