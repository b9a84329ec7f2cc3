package webview;

import android.content.Context;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * Root of a bottom sheet drawn edge to edge: it keeps its content above the navigation bar by
 * padding its bottom by the system bars' bottom inset.
 */
public class SheetFrameLayout extends FrameLayout {
    public SheetFrameLayout(Context context) {
        super(context);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        int bottom = insets.getInsets(WindowInsets.Type.systemBars()).bottom;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottom);
        return super.onApplyWindowInsets(insets);
    }
}
