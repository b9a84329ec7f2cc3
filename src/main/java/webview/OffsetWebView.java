package webview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A sheet whose content starts offsetY pixels below its top: the children are moved down by the
 * offset, so the part above shows what lies behind the sheet.
 */
public class OffsetWebView extends FrameLayout {
    private float offsetY;

    public OffsetWebView(Context context) {
        super(context);
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offsetY);
        }
    }
}
