/*
 * Connects ZXing's ResultPointCallback to a single ViewfinderView chosen at construction.
 */
package app.scan;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import org.lanvizo.messenger.zxing.view.ViewfinderView;

/**
 * Passes each result given to foundPossibleResultPoint() on to the viewfinder unchanged.
 */
public class ViewfinderAdapter implements ResultPointCallback {

    /**
     * Set once in the constructor and used for every callback.
     */
    private final ViewfinderView viewfinderView;

    public ViewfinderAdapter(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint result) {
        viewfinderView.addPossibleResult(result);
    }
}
