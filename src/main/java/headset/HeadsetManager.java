package headset;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Knows whether a Bluetooth headset is connected and passes headset changes, as HeadsetReceiver
 * reports them, on to the registered listeners.
 */
public class HeadsetManager {
    /** Kinds of headset, handed to the listeners as args[0]. */
    public static final int TYPE_WIRED = 1;
    public static final int TYPE_BLUETOOTH = 2;

    private static final HeadsetManager INSTANCE = new HeadsetManager();

    private final List<HeadsetStateListener> listeners = new CopyOnWriteArrayList<>();

    private HeadsetManager() {
    }

    public static HeadsetManager getInstance() {
        return INSTANCE;
    }

    public void register(HeadsetStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(HeadsetStateListener listener) {
        listeners.remove(listener);
    }

    /** Whether a Bluetooth headset is connected; false without Bluetooth or its permission. */
    public boolean isConnected() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null && adapter.isEnabled()
                    && adapter.getProfileConnectionState(BluetoothProfile.HEADSET)
                    == BluetoothProfile.STATE_CONNECTED;
        } catch (SecurityException e) {
            return false;
        }
    }

    void notifyStateChanged(boolean plugged, int type) {
        for (HeadsetStateListener listener : listeners) {
            listener.onStateChanged(plugged, type);
        }
    }
}
