/*
 * Binds the fragment_safe_password layout, whose root is a ScrollView, exposing a
 * VerificationCodeView, a lock icon, a container, and a title and description text. inflate
 * creates the tree with the given inflater and passes it to bind. bind walks five ids in a fixed
 * order and either returns a binding holding all of them or throws for the first absent one.
 * getRoot returns the ScrollView type, so callers need no cast to use it as one.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import org.mp.foundation.ui.widget.VerificationCodeView;

public final class LockScreenBinding implements ViewBinding {
    /**
     * Typed as ScrollView to match the cast in bind. A layout whose root is another type fails
     * there with ClassCastException.
     */
    private final ScrollView rootView;

    public final VerificationCodeView verificationCode;

    public final ImageView lockScreenIcon;

    public final LinearLayout destroyContainer;

    public final TextView lockScreenDesc;

    public final TextView lockScreenTitle;

    private LockScreenBinding(ScrollView rootView, VerificationCodeView verificationCode,
            ImageView lockScreenIcon, LinearLayout destroyContainer,
            TextView lockScreenDesc, TextView lockScreenTitle) {
        this.rootView = rootView;
        this.verificationCode = verificationCode;
        this.lockScreenIcon = lockScreenIcon;
        this.destroyContainer = destroyContainer;
        this.lockScreenDesc = lockScreenDesc;
        this.lockScreenTitle = lockScreenTitle;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static LockScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false and then calling addView if requested keeps root as the
        // layout itself, so bind searches inside it. A true flag with a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.fragment_safe_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LockScreenBinding bind(View rootView) {
        int id;
        // Checks run in the order icv, ivScreenLock, llDestroyContainer, tvLockScreenDesc,
        // tvLockScreenTitle. id always holds the one just tried, so a missing tvLockScreenDesc
        // puts its resource name in the message even though tvLockScreenTitle was never checked.
        id = R.id.icv;
        VerificationCodeView verificationCode = ViewBindings.findChildViewById(rootView, id);
        if (verificationCode != null) {
            id = R.id.ivScreenLock;
            ImageView lockScreenIcon = ViewBindings.findChildViewById(rootView, id);
            if (lockScreenIcon != null) {
                id = R.id.llDestroyContainer;
                LinearLayout destroyContainer = ViewBindings.findChildViewById(rootView, id);
                if (destroyContainer != null) {
                    id = R.id.tvLockScreenDesc;
                    TextView lockScreenDesc = ViewBindings.findChildViewById(rootView, id);
                    if (lockScreenDesc != null) {
                        id = R.id.tvLockScreenTitle;
                        TextView lockScreenTitle = ViewBindings.findChildViewById(rootView, id);
                        if (lockScreenTitle != null) {
                            return new LockScreenBinding((ScrollView) rootView, verificationCode, lockScreenIcon, destroyContainer, lockScreenDesc, lockScreenTitle);
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into a package:type/name string for the message.
        // Throwing here means the binding is never returned with a null field.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
