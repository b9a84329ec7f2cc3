// Stand-in for androidx.drawerlayout.widget.DrawerLayout (androidx.drawerlayout, not served as a jar):
// the class that ImmersionBar checks a window's views against; it lays its children out over each other.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class DrawerLayout extends ViewGroup {
    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }
}
