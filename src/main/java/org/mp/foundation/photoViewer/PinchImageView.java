/*
 * Pinch and double-tap zoom come from PhotoView; isZoomed tells DragViewLayout whether a downward
 * swipe should pan the picture instead of dragging it.
 */
package org.mp.foundation.photoViewer;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/** A picture that can be pinched and double-tapped to zoom, inside DragViewActivity's frame. */
public class PinchImageView extends PhotoView implements DraggableScaleView {

    private DragViewLayout dragViewLayout;

    public PinchImageView(Context context) {
        super(context);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setDragViewLayout(DragViewLayout dragViewLayout) {
        this.dragViewLayout = dragViewLayout;
    }

    @Override
    public boolean isZoomed() {
        if (getDrawable() == null) {
            return false;
        }
        // Maps the drawable's bounds through the image matrix; the 1 px margin absorbs rounding,
        // so a fitted 1080x720 picture in a 1080x1920 view is not zoomed.
        android.graphics.RectF rect = new android.graphics.RectF(0, 0,
                getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        return rect.width() > getWidth() + 1 || rect.height() > getHeight() + 1;
    }
}
