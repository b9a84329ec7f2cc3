/*
 * Hosts the collection list screen. onCreate stores the caller's "isOnlyForward" extra in a static
 * flag, shows the list fragment and subscribes to EventBus. onDestroy resets the flag and
 * unsubscribes. The flag is static, so getOnlyForward can read it without a reference to the
 * activity.
 */
package org.mp.dao.collection;

import android.content.Intent;
import android.os.Bundle;

import com.mindmatrix.mp.R;

import error.ErrorInfo;

import app.collection.CollectionListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.mp.base.MainActivity;
import org.mp.base.core.BaseActivity;

public class CollectionActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance and stays false once any instance is destroyed.
     */
    private static boolean isOnlyForward = false;

    public static boolean getOnlyForward() {
        return isOnlyForward;
    }

    /**
     * Delivered on the main thread, so finish() is called from the UI thread; error codes other
     * than 2 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(ErrorInfo errorInfo) {
        if (errorInfo.getCode() == 2) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 111 returns to MainActivity; FLAG_ACTIVITY_CLEAR_TOP
        // drops the activities stacked above it.
        if (resultCode == RESULT_OK && requestCode == 111) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // A missing extra reads as false.
        isOnlyForward = getIntent().getBooleanExtra("isOnlyForward", false);
        addFragment(R.id.layout_fragment_container, new CollectionListFragment(), CollectionListFragment.class.getSimpleName());
        // EventBus throws if the same subscriber registers twice, so the check guards a second
        // onCreate on the same object.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isOnlyForward = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
