// Stand-in for androidx.fragment.app.FragmentActivity (androidx.fragment): a ComponentActivity whose
// FragmentManager follows the activity through create, start, resume and back down, and to which
// the activity hands back presses, option menus and fragments' activity and permission results.
package androidx.fragment.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import java.util.HashMap;
import java.util.Map;

public class FragmentActivity extends ComponentActivity {
    private static final int MAX_FRAGMENT_INDEX = 0x3fff;

    private final FragmentManager fragments = new FragmentManager(this, null);
    private final Map<Integer, Fragment> pendingFragmentRequests = new HashMap<>();
    private int nextFragmentRequestIndex = 1;
    private boolean created;

    private final OnBackPressedCallback popFragmentsCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            fragments.popBackStackImmediate();
        }
    };

    public FragmentActivity(int contentLayoutId) {
        super(contentLayoutId);
        init();
    }

    public FragmentActivity() {
        super();
        init();
    }

    private void init() {
        fragments.addOnBackStackChangedListener(
                () -> popFragmentsCallback.setEnabled(fragments.getBackStackEntryCount() > 0));
        getOnBackPressedDispatcher().addCallback(popFragmentsCallback);
    }

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    @Deprecated
    public void onAttachFragment(Fragment fragment) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragments.setStateSaved(false);
        fragments.moveHostTo(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.setStateSaved(false);
        fragments.execPendingActions();
        if (!created) {
            created = true;
            fragments.moveHostTo(Fragment.VIEW_CREATED);
        }
        fragments.moveHostTo(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragments.setStateSaved(false);
        fragments.moveHostTo(Fragment.RESUMED);
        fragments.execPendingActions();
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragments.moveHostTo(Fragment.STARTED);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only marks the state saved: no fragment state is written to outState, and onCreate reads
        // none back, whereas androidx.fragment saves the fragments with the activity's state and
        // restores them when the activity is recreated.
        fragments.setStateSaved(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragments.setStateSaved(true);
        fragments.moveHostTo(Fragment.VIEW_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.execPendingActions();
        fragments.moveHostTo(Fragment.INITIALIZING);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        boolean show = super.onCreatePanelMenu(featureId, menu);
        if (featureId == android.view.Window.FEATURE_OPTIONS_PANEL) {
            show |= fragments.dispatchCreateOptionsMenu(menu, getMenuInflater());
        }
        return show;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (super.onMenuItemSelected(featureId, item)) return true;
        return featureId == android.view.Window.FEATURE_OPTIONS_PANEL
                && fragments.dispatchOptionsItemSelected(item);
    }

    private int allocateFragmentRequest(Fragment fragment, int requestCode) {
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        int index = nextFragmentRequestIndex;
        while (pendingFragmentRequests.containsKey(index)) index = index % MAX_FRAGMENT_INDEX + 1;
        nextFragmentRequestIndex = index % MAX_FRAGMENT_INDEX + 1;
        pendingFragmentRequests.put(index, fragment);
        return (index << 16) + (requestCode & 0xffff);
    }

    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1, options);
            return;
        }
        startActivityForResult(intent, allocateFragmentRequest(fragment, requestCode), options);
    }

    void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
        requestPermissions(permissions, allocateFragmentRequest(fragment, requestCode));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = requestCode >> 16;
        if (index > 0 && index <= MAX_FRAGMENT_INDEX) {
            Fragment f = pendingFragmentRequests.remove(index);
            if (f != null) f.onActivityResult(requestCode & 0xffff, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int index = requestCode >> 16;
        if (index > 0 && index <= MAX_FRAGMENT_INDEX) {
            Fragment f = pendingFragmentRequests.remove(index);
            if (f != null) f.onRequestPermissionsResult(requestCode & 0xffff, permissions, grantResults);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
