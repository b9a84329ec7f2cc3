// Stand-in for com.google.android.material.bottomsheet.BottomSheetBehavior (Material Components, not
// served on Maven Central): the state of a bottom sheet view. Setting a state moves the sheet to it
// (fully shown, shown to the peek height, or slid out below the bottom when hideable) and tells the
// callbacks of the change.
package com.google.android.material.bottomsheet;

import android.view.View;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class BottomSheetBehavior<V extends View> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }

    private static final Map<View, BottomSheetBehavior<?>> BEHAVIORS = new WeakHashMap<>();

    private final V mSheet;
    private final ArrayList<BottomSheetCallback> mCallbacks = new ArrayList<>();
    private int mState = STATE_COLLAPSED;
    private int mPeekHeight = -1;
    private boolean mHideable;

    BottomSheetBehavior(V sheet) {
        mSheet = sheet;
        sheet.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (b - t != ob - ot) applyState(false);
        });
    }

    /** The behavior of a bottom sheet view, as made by its BottomSheetDialog. */
    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        BottomSheetBehavior<?> behavior = BEHAVIORS.get(view);
        if (behavior == null) throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
        return (BottomSheetBehavior<V>) behavior;
    }

    static <V extends View> BottomSheetBehavior<V> attach(V view) {
        BottomSheetBehavior<V> behavior = new BottomSheetBehavior<>(view);
        BEHAVIORS.put(view, behavior);
        return behavior;
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        if (!mCallbacks.contains(callback)) mCallbacks.add(callback);
    }

    public void setHideable(boolean hideable) {
        mHideable = hideable;
        if (!hideable && mState == STATE_HIDDEN) setState(STATE_COLLAPSED);
    }

    public void setPeekHeight(int peekHeight, boolean animate) {
        mPeekHeight = Math.max(0, peekHeight);
        if (mState == STATE_COLLAPSED) applyState(false);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        // a sheet that may not hide stays where it is
        if (state == STATE_HIDDEN && !mHideable) return;
        if (state != STATE_EXPANDED && state != STATE_COLLAPSED && state != STATE_HIDDEN) {
            throw new IllegalArgumentException("Illegal state argument: " + state);
        }
        if (state == mState) return;
        mState = state;
        applyState(true);
    }

    /** How far below its laid-out place the sheet stands in the current state. */
    private float offsetFor(int state) {
        int height = mSheet.getHeight();
        if (state == STATE_HIDDEN) return height;
        if (state == STATE_COLLAPSED && mPeekHeight >= 0) return Math.max(0, height - mPeekHeight);
        return 0;
    }

    private void applyState(boolean notify) {
        float offset = offsetFor(mState);
        mSheet.setTranslationY(offset);
        if (!notify) return;
        int height = Math.max(1, mSheet.getHeight());
        float slide = mState == STATE_HIDDEN ? -1f : 1f - offset / height;
        for (BottomSheetCallback c : new ArrayList<>(mCallbacks)) c.onSlide(mSheet, slide);
        for (BottomSheetCallback c : new ArrayList<>(mCallbacks)) c.onStateChanged(mSheet, mState);
    }
}
