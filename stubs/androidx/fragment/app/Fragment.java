// Stand-in for androidx.fragment.app.Fragment (androidx.fragment): a piece of a screen that a
// FragmentManager attaches to its host, whose view it puts into a container, and whose lifecycle
// callbacks (attach, create, createView, viewCreated, activityCreated, start, resume and back down)
// it runs in order while following its host's state.
package androidx.fragment.app;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * androidx.fragment's Fragment also implements SavedStateRegistryOwner,
 * HasDefaultViewModelProviderFactory and View.OnCreateContextMenuListener; this stub implements
 * only the four interfaces named here.
 */
public class Fragment implements ComponentCallbacks, LifecycleOwner, ViewModelStoreOwner, ActivityResultCaller {
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int VIEW_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int state = INITIALIZING;
    FragmentManager fragmentManager;
    FragmentActivity host;
    Fragment parentFragment;
    FragmentManager childFragmentManager;
    Bundle arguments;
    Bundle savedState;
    String tag;
    int containerId;
    ViewGroup container;
    View view;
    boolean added;
    boolean removing;
    boolean hidden;
    boolean detached;
    boolean hasMenu;
    boolean userVisibleHint = true;
    boolean calledSuper;

    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private ViewLifecycleOwner viewLifecycleOwner;
    private ViewModelStore viewModelStore;

    /** The LifecycleOwner of a fragment's view: created with the view and destroyed with it. */
    static final class ViewLifecycleOwner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    private int contentLayoutId;

    public Fragment() {
    }

    /** A fragment whose onCreateView inflates this layout. */
    public Fragment(int contentLayoutId) {
        this.contentLayoutId = contentLayoutId;
    }

    // ---- identity and arguments ----

    public void setArguments(Bundle args) {
        if (fragmentManager != null && fragmentManager.isStateSaved()) {
            throw new IllegalStateException("Fragment already added and state has been saved");
        }
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final Bundle requireArguments() {
        if (arguments == null) throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        return arguments;
    }

    public final String getTag() {
        return tag;
    }

    public final int getId() {
        return containerId;
    }

    // ---- host ----

    public final FragmentActivity getActivity() {
        return host;
    }

    public final FragmentActivity requireActivity() {
        FragmentActivity a = getActivity();
        if (a == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return a;
    }

    public Context getContext() {
        return host;
    }

    public final Context requireContext() {
        Context c = getContext();
        if (c == null) throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        return c;
    }

    public final Object getHost() {
        return host;
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public final CharSequence getText(int resId) {
        return getResources().getText(resId);
    }

    public final Fragment getParentFragment() {
        return parentFragment;
    }

    public final Fragment requireParentFragment() {
        if (parentFragment == null) {
            throw new IllegalStateException("Fragment " + this + " is not a child Fragment, it is directly attached to " + getContext());
        }
        return parentFragment;
    }

    public final FragmentManager getParentFragmentManager() {
        if (fragmentManager == null) throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        return fragmentManager;
    }

    @Deprecated
    public final FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public final FragmentManager getChildFragmentManager() {
        if (host == null) throw new IllegalStateException("Fragment " + this + " has not been attached yet.");
        if (childFragmentManager == null) {
            childFragmentManager = new FragmentManager(host, this);
            childFragmentManager.moveHostTo(state);
        }
        return childFragmentManager;
    }

    /**
     * Both inflater methods here return the context's plain inflater, whereas androidx.fragment
     * clones the host's inflater and sets the child FragmentManager's factory on it, so that
     * fragment tags in an inflated layout become child fragments.
     */
    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(requireContext());
    }

    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return LayoutInflater.from(requireContext());
    }

    // ---- state ----

    public final boolean isAdded() {
        return host != null && added;
    }

    public final boolean isDetached() {
        return detached;
    }

    public final boolean isRemoving() {
        return removing;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final boolean isResumed() {
        return state >= RESUMED;
    }

    public final boolean isVisible() {
        return isAdded() && !isHidden() && view != null && view.getWindowToken() != null
                && view.getVisibility() == View.VISIBLE;
    }

    public final boolean isStateSaved() {
        return fragmentManager != null && fragmentManager.isStateSaved();
    }

    /**
     * Only stores the flag; in androidx.fragment a false hint set before the fragment has started
     * also defers its start until the hint turns true.
     */
    @Deprecated
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisibleHint = isVisibleToUser;
    }

    @Deprecated
    public boolean getUserVisibleHint() {
        return userVisibleHint;
    }

    public View getView() {
        return view;
    }

    public final View requireView() {
        if (view == null) throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        return view;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public LifecycleOwner getViewLifecycleOwner() {
        if (viewLifecycleOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        return viewLifecycleOwner;
    }

    /**
     * The store belongs to this object, so a fragment recreated after a configuration change gets
     * a new, empty store; androidx.fragment keeps each fragment's store in its FragmentManager's
     * retained state, where it survives the change.
     */
    @Override
    public ViewModelStore getViewModelStore() {
        if (fragmentManager == null) throw new IllegalStateException("Can't access ViewModels from detached fragment");
        if (viewModelStore == null) viewModelStore = new ViewModelStore();
        return viewModelStore;
    }

    // ---- menus ----

    @Deprecated
    public void setHasOptionsMenu(boolean hasMenu) {
        if (this.hasMenu != hasMenu) {
            this.hasMenu = hasMenu;
            if (isAdded() && !isHidden()) host.invalidateOptionsMenu();
        }
    }

    @Deprecated
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Deprecated
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    // ---- activities, results and permissions ----

    public void startActivity(Intent intent) {
        startActivity(intent, null);
    }

    public void startActivity(Intent intent, Bundle options) {
        if (host == null) throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        host.startActivity(intent, options);
    }

    @Deprecated
    public void startActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode, null);
    }

    @Deprecated
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (host == null) throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        host.startActivityFromFragment(this, intent, requestCode, options);
    }

    @Deprecated
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Deprecated
    public final void requestPermissions(String[] permissions, int requestCode) {
        if (host == null) throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        host.requestPermissionsFromFragment(this, permissions, requestCode);
    }

    @Deprecated
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public boolean shouldShowRequestPermissionRationale(String permission) {
        return host != null && host.shouldShowRequestPermissionRationale(permission);
    }

    /** Registers now; the launcher goes through the host activity once the fragment is attached. */
    @Override
    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(
            final ActivityResultContract<I, O> contract, final ActivityResultCallback<O> callback) {
        if (state > CREATED) {
            throw new IllegalStateException("Fragment " + this + " is attempting to registerForActivityResult after being created.");
        }
        // The launcher registers with the host's registry only on its first launch, after attach;
        // androidx.fragment registers every launcher when the fragment attaches, under a key of
        // its own, so a result can still reach it after the activity is recreated.
        return new ActivityResultLauncher<I>() {
            private ActivityResultLauncher<I> delegate;

            @Override
            public void launch(I input, android.app.ActivityOptions options) {
                if (delegate == null) {
                    delegate = requireActivity().getActivityResultRegistry().register(contract, callback);
                }
                delegate.launch(input, options);
            }

            @Override
            public void unregister() {
                if (delegate != null) delegate.unregister();
            }

            @Override
            public ActivityResultContract<I, ?> getContract() {
                return contract;
            }
        };
    }

    // ---- callbacks ----

    public void onAttach(Context context) {
        calledSuper = true;
        if (host != null) onAttach((Activity) host);
    }

    @Deprecated
    public void onAttach(Activity activity) {
        calledSuper = true;
    }

    public void onCreate(Bundle savedInstanceState) {
        calledSuper = true;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentLayoutId != 0 ? inflater.inflate(contentLayoutId, container, false) : null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Deprecated
    public void onActivityCreated(Bundle savedInstanceState) {
        calledSuper = true;
    }

    public void onViewStateRestored(Bundle savedInstanceState) {
        calledSuper = true;
    }

    public void onStart() {
        calledSuper = true;
    }

    public void onResume() {
        calledSuper = true;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onPause() {
        calledSuper = true;
    }

    public void onStop() {
        calledSuper = true;
    }

    public void onDestroyView() {
        calledSuper = true;
    }

    public void onDestroy() {
        calledSuper = true;
    }

    public void onDetach() {
        calledSuper = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        calledSuper = true;
    }

    @Override
    public void onLowMemory() {
        calledSuper = true;
    }

    // ---- driven by FragmentManager ----

    void performAttach(FragmentManager fm) {
        lifecycleRegistry = lifecycleRegistry.getCurrentState() == Lifecycle.State.DESTROYED
                ? new LifecycleRegistry(this) : lifecycleRegistry;
        host = fm.host;
        parentFragment = fm.parent;
        calledSuper = false;
        onAttach((Context) host);
        checkSuper("onAttach()");
        fm.dispatchOnAttachFragment(this);
    }

    void performCreate() {
        calledSuper = false;
        onCreate(savedState);
        checkSuper("onCreate()");
        state = CREATED;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        if (childFragmentManager != null) childFragmentManager.moveHostTo(CREATED);
    }

    void performCreateView(ViewGroup container) {
        this.container = container;
        viewLifecycleOwner = new ViewLifecycleOwner();
        LayoutInflater inflater = onGetLayoutInflater(savedState);
        view = onCreateView(inflater, container, savedState);
        if (view == null) {
            viewLifecycleOwner = null;
        } else {
            // Unlike androidx.fragment, this stub sets no ViewTree lifecycle, ViewModelStore or
            // SavedStateRegistry owner on the new view.
            if (container != null && view.getParent() == null) container.addView(view);
            if (hidden) view.setVisibility(View.GONE);
            onViewCreated(view, savedState);
            viewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }
        calledSuper = false;
        onActivityCreated(savedState);
        checkSuper("onActivityCreated()");
        calledSuper = false;
        onViewStateRestored(savedState);
        checkSuper("onViewStateRestored()");
        savedState = null;
        state = VIEW_CREATED;
        if (childFragmentManager != null) childFragmentManager.moveHostTo(VIEW_CREATED);
    }

    void performStart() {
        calledSuper = false;
        onStart();
        checkSuper("onStart()");
        state = STARTED;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        if (viewLifecycleOwner != null) viewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        if (childFragmentManager != null) childFragmentManager.moveHostTo(STARTED);
    }

    void performResume() {
        calledSuper = false;
        onResume();
        checkSuper("onResume()");
        state = RESUMED;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        if (viewLifecycleOwner != null) viewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        if (childFragmentManager != null) childFragmentManager.moveHostTo(RESUMED);
    }

    void performPause() {
        if (childFragmentManager != null) childFragmentManager.moveHostTo(STARTED);
        if (viewLifecycleOwner != null) viewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        state = STARTED;
        calledSuper = false;
        onPause();
        checkSuper("onPause()");
    }

    void performStop() {
        if (childFragmentManager != null) childFragmentManager.moveHostTo(VIEW_CREATED);
        if (viewLifecycleOwner != null) viewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        state = VIEW_CREATED;
        calledSuper = false;
        onStop();
        checkSuper("onStop()");
    }

    void performDestroyView() {
        if (childFragmentManager != null) childFragmentManager.moveHostTo(CREATED);
        if (viewLifecycleOwner != null) viewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        state = CREATED;
        calledSuper = false;
        onDestroyView();
        checkSuper("onDestroyView()");
        if (view != null && container != null) container.removeView(view);
        view = null;
        container = null;
        viewLifecycleOwner = null;
    }

    void performDestroy() {
        if (childFragmentManager != null) childFragmentManager.moveHostTo(INITIALIZING);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        state = INITIALIZING;
        calledSuper = false;
        onDestroy();
        checkSuper("onDestroy()");
        if (viewModelStore != null && (host == null || !host.isChangingConfigurations())) viewModelStore.clear();
    }

    void performDetach() {
        calledSuper = false;
        onDetach();
        checkSuper("onDetach()");
        host = null;
        childFragmentManager = null;
    }

    void performHiddenChanged(boolean hidden) {
        if (view != null) view.setVisibility(hidden ? View.GONE : View.VISIBLE);
        onHiddenChanged(hidden);
    }

    /**
     * This throws IllegalStateException, whereas androidx.fragment throws its
     * SuperNotCalledException, an AndroidRuntimeException, with the same message; a catch for one
     * type does not catch the other.
     */
    private void checkSuper(String what) {
        if (!calledSuper) {
            throw new IllegalStateException("Fragment " + this + " did not call through to super." + what);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('{')
                .append(Integer.toHexString(System.identityHashCode(this))).append('}');
        if (containerId != 0) sb.append(" id=0x").append(Integer.toHexString(containerId));
        if (tag != null) sb.append(" tag=").append(tag);
        return sb.toString();
    }
}
