package app.permission.listener;

import java.util.List;

import app.permission.request.RationaleHandler;

/**
 * Asked to explain permissions the user refused before, before they are requested again.
 */
public interface RationaleListener {
    void onRationale(RationaleHandler handler, List permissions);
}
