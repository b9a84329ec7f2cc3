/*
 * Abstract plain View base for cells that opts out of overlapping rendering.
 */
package org.lanvizo.ui.Cells;

import android.content.Context;
import android.view.View;

public abstract class BaseCell extends View {

    private int state = 0;
    private boolean dirty = false;

    /**
     * Returning false lets alpha be applied without an offscreen layer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    public BaseCell(Context context) {
        super(context);
    }
}
