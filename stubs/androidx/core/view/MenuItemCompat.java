// Stand-in for androidx.core.view.MenuItemCompat (androidx.core): the calls on the platform MenuItem.
package androidx.core.view;

import android.view.MenuItem;
import android.view.View;

/**
 * androidx.core's MenuItemCompat also has setShowAsAction, setActionView and more; this stub has
 * only these two calls.
 */
public final class MenuItemCompat {
    private MenuItemCompat() {
    }

    public interface OnActionExpandListener {
        boolean onMenuItemActionExpand(MenuItem item);

        boolean onMenuItemActionCollapse(MenuItem item);
    }

    public static View getActionView(MenuItem item) {
        return item.getActionView();
    }

    public static MenuItem setOnActionExpandListener(MenuItem item, final OnActionExpandListener listener) {
        return item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem i) {
                return listener.onMenuItemActionExpand(i);
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem i) {
                return listener.onMenuItemActionCollapse(i);
            }
        });
    }
}
