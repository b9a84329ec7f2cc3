/*
 * Maps two system broadcasts onto HeadsetManager.notifyStateChanged: a wired headset plug event
 * and a Bluetooth headset connection change, each tagged with its headset type, while any other
 * action is ignored.
 */
package headset;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the system's headset broadcasts (wired plug, Bluetooth headset connection) into
 * HeadsetManager's state changes.
 */
public class HeadsetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            // A missing state extra counts as 0, so the event is reported as unplugged.
            boolean plugged = intent.getIntExtra("state", 0) == 1;
            HeadsetManager.getInstance().notifyStateChanged(plugged, HeadsetManager.TYPE_WIRED);
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
            // Connecting and disconnecting states are skipped, so only settled states reach
            // HeadsetManager.
            if (state == BluetoothProfile.STATE_CONNECTED || state == BluetoothProfile.STATE_DISCONNECTED) {
                HeadsetManager.getInstance().notifyStateChanged(state == BluetoothProfile.STATE_CONNECTED,
                        HeadsetManager.TYPE_BLUETOOTH);
            }
        }
    }
}
