// Stand-in for androidx.recyclerview.widget.SimpleItemAnimator (androidx.recyclerview, not served as a
// jar): keeps whether changed items are to be animated; the list stand-in re-binds them in place.
package androidx.recyclerview.widget;

public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {
    boolean mSupportsChangeAnimations = true;

    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
        mSupportsChangeAnimations = supportsChangeAnimations;
    }
}
