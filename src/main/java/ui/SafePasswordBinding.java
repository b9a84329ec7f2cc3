/*
 * Binds the activity_safe_password layout, a LinearLayout root with five row containers, two
 * Switch controls and two description texts: nine required children in all. inflate inflates the
 * layout and passes it to bind, which looks each child up in declaration order with one nested
 * check per view. The binding is constructed only at the innermost level, after every lookup
 * succeeds, so callers can use every public field without null checks. On the first failure bind
 * throws with that view's resource name.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import org.lanvizo.ui.Components.Switch;

/**
 * 安全密码
 */
public final class SafePasswordBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * The five LinearLayout fields come from llDestroyPasswordContainer, llLockDurationContainer,
     * llLockScreenContainer, lv_protect and lv_safe_psd. The layout must use a matching type for
     * each, because findChildViewById's generic result is cast on assignment and a mismatch throws
     * ClassCastException.
     */
    public final LinearLayout destroyPasswordContainer;

    public final LinearLayout lockDurationContainer;

    public final LinearLayout lockScreenContainer;

    public final LinearLayout protectContainer;

    public final LinearLayout safePasswordContainer;

    /**
     * Switch here is org.lanvizo.ui.Components.Switch, not android.widget.Switch, so the views
     * under these ids must be that class or a subclass.
     */
    public final Switch destroyPasswordSwitch;

    public final Switch safePasswordSwitch;

    public final TextView lockDurationDesc;

    public final TextView unlockDesc;

    private SafePasswordBinding(LinearLayout rootView, LinearLayout destroyPasswordContainer,
            LinearLayout lockDurationContainer, LinearLayout lockScreenContainer,
            LinearLayout protectContainer, LinearLayout safePasswordContainer,
            Switch destroyPasswordSwitch, Switch safePasswordSwitch,
            TextView lockDurationDesc, TextView unlockDesc) {
        this.rootView = rootView;
        this.destroyPasswordContainer = destroyPasswordContainer;
        this.lockDurationContainer = lockDurationContainer;
        this.lockScreenContainer = lockScreenContainer;
        this.protectContainer = protectContainer;
        this.safePasswordContainer = safePasswordContainer;
        this.destroyPasswordSwitch = destroyPasswordSwitch;
        this.safePasswordSwitch = safePasswordSwitch;
        this.lockDurationDesc = lockDurationDesc;
        this.unlockDesc = unlockDesc;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SafePasswordBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching and added afterwards if requested, so bind always receives
        // the root this class casts to LinearLayout.
        View root = inflater.inflate(R.layout.activity_safe_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SafePasswordBinding bind(View rootView) {
        int id;
        // There are nine lookups, each guarded by a null check before the next. id is overwritten
        // each time, which lets the final exception name the one that failed, e.g. switchSafePsd
        // when the five containers and switchDestroyPassword were all found.
        id = R.id.llDestroyPasswordContainer;
        LinearLayout destroyPasswordContainer = ViewBindings.findChildViewById(rootView, id);
        if (destroyPasswordContainer != null) {
            id = R.id.llLockDurationContainer;
            LinearLayout lockDurationContainer = ViewBindings.findChildViewById(rootView, id);
            if (lockDurationContainer != null) {
                id = R.id.llLockScreenContainer;
                LinearLayout lockScreenContainer = ViewBindings.findChildViewById(rootView, id);
                if (lockScreenContainer != null) {
                    id = R.id.lv_protect;
                    LinearLayout protectContainer = ViewBindings.findChildViewById(rootView, id);
                    if (protectContainer != null) {
                        id = R.id.lv_safe_psd;
                        LinearLayout safePasswordContainer = ViewBindings.findChildViewById(rootView, id);
                        if (safePasswordContainer != null) {
                            id = R.id.switchDestroyPassword;
                            Switch destroyPasswordSwitch = ViewBindings.findChildViewById(rootView, id);
                            if (destroyPasswordSwitch != null) {
                                id = R.id.switchSafePsd;
                                Switch safePasswordSwitch = ViewBindings.findChildViewById(rootView, id);
                                if (safePasswordSwitch != null) {
                                    id = R.id.tvLockDurationDesc;
                                    TextView lockDurationDesc = ViewBindings.findChildViewById(rootView, id);
                                    if (lockDurationDesc != null) {
                                        id = R.id.tvUnlockDesc;
                                        TextView unlockDesc = ViewBindings.findChildViewById(rootView, id);
                                        if (unlockDesc != null) {
                                            // Argument order follows the constructor, which
                                            // matches field order. Swapping two same-typed
                                            // arguments, such as the two Switches, would compile
                                            // but bind them to the wrong fields.
                                            return new SafePasswordBinding((LinearLayout) rootView, destroyPasswordContainer, lockDurationContainer, lockScreenContainer, protectContainer, safePasswordContainer, destroyPasswordSwitch, safePasswordSwitch, lockDurationDesc, unlockDesc);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. The ids after that one are never looked up.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
