// Stand-in for androidx.activity.ComponentDialog (androidx.activity): an android.app.Dialog that is a
// LifecycleOwner (created on create, resumed while shown, destroyed when dismissed) and routes back
// presses through an OnBackPressedDispatcher.
package androidx.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

public class ComponentDialog extends Dialog implements OnBackPressedDispatcherOwner {
    private LifecycleRegistry lifecycleRegistry;
    private final OnBackPressedDispatcher onBackPressedDispatcher =
            new OnBackPressedDispatcher(() -> ComponentDialog.super.onBackPressed());

    public ComponentDialog(Context context) {
        this(context, 0);
    }

    public ComponentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private LifecycleRegistry registry() {
        if (lifecycleRegistry == null) lifecycleRegistry = new LifecycleRegistry(this);
        return lifecycleRegistry;
    }

    @Override
    public final Lifecycle getLifecycle() {
        return registry();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registry().handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        registry().handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onStop() {
        registry().handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        lifecycleRegistry = null;
        super.onStop();
    }

    /**
     * androidx saves its SavedStateRegistry into this bundle; here nothing is added, since this
     * dialog has no such registry.
     */
    @Override
    public Bundle onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return onBackPressedDispatcher;
    }

    @Override
    public void onBackPressed() {
        onBackPressedDispatcher.onBackPressed();
    }
}
