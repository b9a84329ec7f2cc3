package app.scan;

import fa.s_2;
import fa.t_2;

import org.lanvizo.messenger.zxing.view.ViewfinderView;

/**
 * Passes each result given to a() on to the viewfinder unchanged.
 */
public class ViewfinderAdapter implements t_2 {

    private final ViewfinderView viewfinderView;

    public ViewfinderAdapter(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void a(s_2 result) {
        viewfinderView.addPossibleResult(result);
    }
}
