// Stand-in for com.google.android.material.bottomsheet.BottomSheetDialog (Material Components, not
// served on Maven Central): a dialog that fills its window and shows its content as a sheet along the
// bottom edge. The sheet is a FrameLayout with the id named design_bottom_sheet, driven by a
// BottomSheetBehavior; a touch outside the sheet cancels the dialog when that is allowed, and a sheet
// that slides out (STATE_HIDDEN) cancels it too.
package com.google.android.material.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public class BottomSheetDialog extends Dialog {
    private FrameLayout mContainer;
    private FrameLayout mSheet;
    private BottomSheetBehavior<FrameLayout> mBehavior;
    private boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = true;

    public BottomSheetDialog(Context context) {
        this(context, 0);
    }

    /**
     * A theme of 0 reaches Dialog unchanged, giving the platform's dialog theme, whereas the
     * library picks its bottom sheet dialog theme instead.
     */
    public BottomSheetDialog(Context context, int theme) {
        super(context, theme);
        supportRequestNoTitle();
    }

    private void supportRequestNoTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void ensureContainer() {
        if (mContainer != null) return;
        Context context = getContext();
        // A plain FrameLayout holds the sheet here, where the library uses a CoordinatorLayout.
        mContainer = new FrameLayout(context);
        mSheet = new FrameLayout(context);
        int id = context.getResources().getIdentifier("design_bottom_sheet", "id", context.getPackageName());
        mSheet.setId(id != 0 ? id : View.generateViewId());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        mContainer.addView(mSheet, lp);
        mContainer.setOnClickListener(v -> {
            if (mCancelable && mCanceledOnTouchOutside && isShowing()) cancel();
        });
        // a touch on the sheet itself stays in the sheet
        mSheet.setClickable(true);
        // Nothing here handles dragging, so the sheet moves only through setState, while the
        // library's sheet can be dragged and swiped down.
        mBehavior = BottomSheetBehavior.attach(mSheet);
        mBehavior.setHideable(mCancelable);
        mBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN && isShowing()) cancel();
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
    }

    public BottomSheetBehavior<FrameLayout> getBehavior() {
        ensureContainer();
        return mBehavior;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mBehavior != null && mBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        ensureContainer();
        setSheetContent(LayoutInflater.from(getContext()).inflate(layoutResID, mSheet, false), null);
    }

    @Override
    public void setContentView(View view) {
        setSheetContent(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        setSheetContent(view, params);
    }

    private void setSheetContent(View view, ViewGroup.LayoutParams params) {
        ensureContainer();
        mSheet.removeAllViews();
        if (params == null) params = view.getLayoutParams();
        if (params == null) params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mSheet.addView(view, params);
        super.setContentView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        mCancelable = cancelable;
        if (mBehavior != null) mBehavior.setHideable(cancelable);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        if (cancel && !mCancelable) mCancelable = true;
        mCanceledOnTouchOutside = cancel;
    }
}
