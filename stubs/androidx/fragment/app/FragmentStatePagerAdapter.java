// Stand-in for androidx.fragment.app.FragmentStatePagerAdapter (androidx.fragment): a PagerAdapter
// whose pages are fragments; pages that leave the pager are removed from the FragmentManager and
// made again by getItem when they come back.
package androidx.fragment.app;

import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class FragmentStatePagerAdapter extends FragmentPagerAdapterBase {
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    @Deprecated
    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (fragments.size() > position) {
            Fragment f = fragments.get(position);
            if (f != null) return f;
        }
        if (curTransaction == null) curTransaction = fragmentManager.beginTransaction();
        Fragment fragment = getItem(position);
        while (fragments.size() <= position) fragments.add(null);
        fragment.setUserVisibleHint(false);
        fragments.set(position, fragment);
        curTransaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (curTransaction == null) curTransaction = fragmentManager.beginTransaction();
        int index = fragments.indexOf(fragment);
        if (index >= 0) fragments.set(index, null);
        // Unlike androidx, which saves the removed fragment's state and hands it back when that
        // page is made again, this stub keeps no state, so a returning page starts fresh.
        curTransaction.remove(fragment);
        if (fragment == currentPrimaryItem) currentPrimaryItem = null;
    }
}
