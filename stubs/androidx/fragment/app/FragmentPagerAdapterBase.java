// Part of the stand-ins for androidx.fragment.app.FragmentPagerAdapter and FragmentStatePagerAdapter
// (androidx.fragment): what both do alike. The pages added and dropped in one update of the pager go
// into one transaction, committed when the update finishes; the page in front is the one whose
// user-visible hint is set.
package androidx.fragment.app;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

abstract class FragmentPagerAdapterBase extends PagerAdapter {
    final FragmentManager fragmentManager;
    FragmentTransaction curTransaction;
    Fragment currentPrimaryItem;

    FragmentPagerAdapterBase(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) currentPrimaryItem.setUserVisibleHint(false);
            fragment.setUserVisibleHint(true);
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
