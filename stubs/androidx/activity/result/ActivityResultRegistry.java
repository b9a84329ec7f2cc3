// Stand-in for androidx.activity.result.ActivityResultRegistry (androidx.activity): gives each
// registered contract a request code, starts it through the activity and routes the answer back.
package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.HashMap;
import java.util.Map;

/**
 * In androidx this class is abstract, its launchers are keyed by strings and its state is saved
 * with the activity; here it is concrete, request codes count up from FIRST_CODE and nothing is
 * kept across recreation.
 */
public class ActivityResultRegistry {
    private static final int FIRST_CODE = 1 << 30;
    private final Activity activity;
    private int nextCode = FIRST_CODE;
    private final Map<Integer, Entry<?, ?>> entries = new HashMap<>();

    private static final class Entry<I, O> {
        final ActivityResultContract<I, O> contract;
        final ActivityResultCallback<O> callback;

        Entry(ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
            this.contract = contract;
            this.callback = callback;
        }

        void deliver(int resultCode, Intent data) {
            callback.onActivityResult(contract.parseResult(resultCode, data));
        }
    }

    public ActivityResultRegistry(Activity activity) {
        this.activity = activity;
    }

    public <I, O> ActivityResultLauncher<I> register(ActivityResultContract<I, O> contract,
            ActivityResultCallback<O> callback) {
        final int code = nextCode++;
        entries.put(code, new Entry<>(contract, callback));
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input, android.app.ActivityOptions options) {
                ActivityResultContract.SynchronousResult<O> sync =
                        contract.getSynchronousResult(activity, input);
                if (sync != null) {
                    // Here a synchronous result reaches the callback inside launch; androidx posts
                    // it to the main thread instead.
                    callback.onActivityResult(sync.getValue());
                    return;
                }
                Intent intent = contract.createIntent(activity, input);
                String[] permissions = intent.getStringArrayExtra(ActivityResultContract.EXTRA_PERMISSIONS);
                if (ActivityResultContract.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && permissions != null) {
                    activity.requestPermissions(permissions, code);
                } else {
                    Bundle b = options == null ? null : options.toBundle();
                    activity.startActivityForResult(intent, code, b);
                }
            }

            @Override
            public void unregister() {
                entries.remove(code);
            }

            @Override
            public ActivityResultContract<I, ?> getContract() {
                return contract;
            }
        };
    }

    /** Returns true when the request code belongs to a registered launcher. */
    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        Entry<?, ?> e = entries.get(requestCode);
        if (e == null) return false;
        e.deliver(resultCode, data);
        return true;
    }

    public boolean dispatchPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Entry<?, ?> e = entries.get(requestCode);
        if (e == null) return false;
        Intent data = new Intent(ActivityResultContract.ACTION_REQUEST_PERMISSIONS)
                .putExtra(ActivityResultContract.EXTRA_PERMISSIONS, permissions)
                .putExtra(ActivityResultContract.EXTRA_PERMISSION_GRANT_RESULTS, grantResults);
        e.deliver(Activity.RESULT_OK, data);
        return true;
    }
}
