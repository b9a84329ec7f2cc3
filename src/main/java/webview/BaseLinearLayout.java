package webview;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Abstract base whose constructor passes the subclass's Context on to LinearLayout.
 */
public abstract class BaseLinearLayout extends LinearLayout {
    protected BaseLinearLayout(Context context) {
        super(context);
    }
}
