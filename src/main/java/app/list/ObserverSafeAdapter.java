package app.list;

import android.database.DataSetObserver;
import android.widget.BaseAdapter;

/**
 * Adapter that ignores requests to unregister a null data set observer.
 */
public abstract class ObserverSafeAdapter extends BaseAdapter {
    /**
     * A null observer is dropped here instead of being passed to the base observable, which
     * rejects null.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null)
            super.unregisterDataSetObserver(observer);
    }
}
