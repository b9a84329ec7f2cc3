package headset;

/**
 * Told when a headset is plugged in or out. args[0] is the kind of headset: 1 wired, 2 Bluetooth.
 */
public interface HeadsetStateListener {
    void onStateChanged(boolean plugged, Object... args);
}
