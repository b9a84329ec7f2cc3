/*
 * Binds the login_pwd_fragment layout under a LinearLayout root: a nested title bar, a
 * notification icon, a container, and two text entries for changing and resetting the login
 * password. inflate produces the view and defers to bind. bind finds the header first, wraps it
 * with TitleBarBinding.bind, then resolves the other four ids. A binding is returned only when all
 * five are present; otherwise bind throws naming the first missing id.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

/**
 * 登录密码
 */
public final class LoginPasswordBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Stored as a TitleBarBinding built from the backHeader view, not as that View itself.
     */
    public final TitleBarBinding header;

    public final ImageView notifyIcon;

    public final LinearLayout setPasswordContainer;

    public final TextView changePasswordText;

    public final TextView resetPasswordText;

    private LoginPasswordBinding(LinearLayout rootView, TitleBarBinding header,
            ImageView notifyIcon, LinearLayout setPasswordContainer,
            TextView changePasswordText, TextView resetPasswordText) {
        this.rootView = rootView;
        this.header = header;
        this.notifyIcon = notifyIcon;
        this.setPasswordContainer = setPasswordContainer;
        this.changePasswordText = changePasswordText;
        this.resetPasswordText = resetPasswordText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LoginPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated detached and attached by hand, so bind is always given the layout
        // root. With attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.login_pwd_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoginPasswordBinding bind(View rootView) {
        int id;
        // The header is checked first. If backHeader is absent, no TitleBarBinding is built and
        // the message names backHeader.
        id = R.id.backHeader;
        View header = ViewBindings.findChildViewById(rootView, id);
        if (header != null) {
            // Built before the remaining lookups, so this nested bind runs even if a later id
            // turns out to be missing and bind then throws.
            TitleBarBinding headerBinding = TitleBarBinding.bind(header);
            id = R.id.iv_notify;
            ImageView notifyIcon = ViewBindings.findChildViewById(rootView, id);
            if (notifyIcon != null) {
                id = R.id.lv_set_psd;
                LinearLayout setPasswordContainer = ViewBindings.findChildViewById(rootView, id);
                if (setPasswordContainer != null) {
                    id = R.id.tvChangeLoginPassword;
                    TextView changePasswordText = ViewBindings.findChildViewById(rootView, id);
                    if (changePasswordText != null) {
                        id = R.id.tvResetLoginPassword;
                        TextView resetPasswordText = ViewBindings.findChildViewById(rootView, id);
                        if (resetPasswordText != null) {
                            return new LoginPasswordBinding((LinearLayout) rootView, headerBinding, notifyIcon, setPasswordContainer, changePasswordText, resetPasswordText);
                        }
                    }
                }
            }
        }
        // Example: if lv_set_psd is absent, id was last set to it, so the message ends with that
        // resource's name, and tvChangeLoginPassword and tvResetLoginPassword are never examined.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
