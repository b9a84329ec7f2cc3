// Stand-in for androidx.viewpager2.adapter.FragmentStateAdapter (androidx.viewpager2, not served as a
// jar): a ViewPager2 adapter whose pages are fragments. Each page is an empty FrameLayout with its own
// id; once the page is in the activity's view tree, the fragment made by createFragment is added to it
// through the activity's FragmentManager, and removed again when its page goes away.
package androidx.viewpager2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one fragment per item id, reusing it while that id stays bound and dropping it when its
 * holder is recycled or rebound; unlike the library, it caps no fragment's lifecycle below
 * resumed.
 */
public abstract class FragmentStateAdapter extends RecyclerView.Adapter<FragmentStateAdapter.FragmentViewHolder> {
    private final FragmentActivity mActivity;
    private final FragmentManager mFragmentManager;
    private final Map<Long, Fragment> mFragments = new HashMap<>();

    public FragmentStateAdapter(FragmentActivity fragmentActivity) {
        mActivity = fragmentActivity;
        mFragmentManager = fragmentActivity.getSupportFragmentManager();
    }

    public abstract Fragment createFragment(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final FragmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setId(View.generateViewId());
        container.setSaveEnabled(false);
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new FragmentViewHolder(container);
    }

    @Override
    public final void onBindViewHolder(FragmentViewHolder holder, int position) {
        long itemId = getItemId(position);
        Fragment old = holder.mFragment;
        if (old != null && mFragments.get(holder.mItemId) != old) old = null;
        if (old != null && holder.mItemId != itemId) {
            removeFragment(holder.mItemId);
        }
        holder.mItemId = itemId;
        Fragment fragment = mFragments.get(itemId);
        if (fragment == null) {
            fragment = createFragment(position);
            mFragments.put(itemId, fragment);
        }
        holder.mFragment = fragment;
        placeFragment(holder);
    }

    /** Adds the holder's fragment to its page now, or as soon as the page is in the activity's views. */
    void placeFragment(FragmentViewHolder holder) {
        FrameLayout container = holder.getContainer();
        Fragment fragment = holder.mFragment;
        if (fragment == null) return;
        if (mActivity.findViewById(container.getId()) != container) {
            holder.waitForAttach(this);
            return;
        }
        if (!fragment.isAdded()) {
            // Commits even after the activity's state is saved, where the library waits.
            mFragmentManager.beginTransaction().add(container.getId(), fragment, "f" + holder.mItemId).commitNowAllowingStateLoss();
        }
        View view = fragment.getView();
        if (view != null && view.getParent() != container) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            container.removeAllViews();
            container.addView(view);
        }
    }

    private void removeFragment(long itemId) {
        // Drops the fragment without saving its state, so a page that comes back gets a fresh one
        // from createFragment, where the library restores the saved state.
        Fragment fragment = mFragments.remove(itemId);
        if (fragment != null && fragment.isAdded() && !mFragmentManager.isDestroyed()) {
            mFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
    }

    @Override
    public final void onViewRecycled(FragmentViewHolder holder) {
        if (holder.mFragment != null) removeFragment(holder.mItemId);
        holder.mFragment = null;
        holder.getContainer().removeAllViews();
    }

    public static final class FragmentViewHolder extends RecyclerView.ViewHolder {
        Fragment mFragment;
        long mItemId = RecyclerView.NO_ID;
        private View.OnAttachStateChangeListener mWaiting;

        FragmentViewHolder(FrameLayout container) {
            super(container);
        }

        FrameLayout getContainer() {
            return (FrameLayout) itemView;
        }

        void waitForAttach(FragmentStateAdapter adapter) {
            if (mWaiting != null) return;
            mWaiting = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    mWaiting = null;
                    adapter.placeFragment(FragmentViewHolder.this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            };
            itemView.addOnAttachStateChangeListener(mWaiting);
        }
    }
}
