package api;

/** Told when the input panel below the content is shown or hidden. */
public interface PanelVisibilityListener {
    void onPanelVisibilityChanged(boolean visible);
}
