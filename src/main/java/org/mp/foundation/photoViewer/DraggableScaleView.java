package org.mp.foundation.photoViewer;

/**
 * A picture view inside DragViewLayout: it is told its layout, and says when it is zoomed in so
 * that a drag pans the picture instead of closing the viewer.
 */
public interface DraggableScaleView {

    void setDragViewLayout(DragViewLayout dragViewLayout);

    boolean isZoomed();
}
