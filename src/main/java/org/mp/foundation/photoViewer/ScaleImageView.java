/*
 * A SubsamplingScaleImageView whose isZoomed() keeps DragViewLayout from starting a drag while the
 * picture is enlarged.
 */
package org.mp.foundation.photoViewer;

import android.content.Context;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/** A large picture shown in tiles (zoomable), inside DragViewActivity's drag-to-close frame. */
public class ScaleImageView extends SubsamplingScaleImageView implements DraggableScaleView {

    private DragViewLayout dragViewLayout;

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setDragViewLayout(DragViewLayout dragViewLayout) {
        this.dragViewLayout = dragViewLayout;
    }

    @Override
    public boolean isZoomed() {
        // Before the image is ready it never counts as zoomed; the 1% margin keeps small scale
        // drift at minimum zoom from blocking the drag.
        return isReady() && getScale() > getMinScale() * 1.01f;
    }
}
