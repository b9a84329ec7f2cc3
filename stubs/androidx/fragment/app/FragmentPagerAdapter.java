// Stand-in for androidx.fragment.app.FragmentPagerAdapter (androidx.fragment): a PagerAdapter whose
// pages are fragments; pages that leave the pager are detached (their views destroyed) and kept in
// the FragmentManager under a tag made from the pager's id and the item id.
package androidx.fragment.app;

import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends FragmentPagerAdapterBase {

    @Deprecated
    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment getItem(int position);

    public long getItemId(int position) {
        return position;
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (curTransaction == null) curTransaction = fragmentManager.beginTransaction();
        long itemId = getItemId(position);
        String name = makeFragmentName(container.getId(), itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            curTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            curTransaction.add(container.getId(), fragment, name);
        }
        if (fragment != currentPrimaryItem) fragment.setUserVisibleHint(false);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (curTransaction == null) curTransaction = fragmentManager.beginTransaction();
        curTransaction.detach((Fragment) object);
        if (object == currentPrimaryItem) currentPrimaryItem = null;
    }
}
