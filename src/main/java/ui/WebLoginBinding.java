/*
 * Binds the activity_web_login layout: a RelativeLayout root with an image, a divider view and six
 * text views. inflate builds the tree and calls bind. bind finds the eight children by id in a
 * fixed order, casts them, and stops with a NullPointerException at the first id it cannot find.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

/**
 * View binding for the {@code activity_web_login} layout.
 */
public final class WebLoginBinding implements ViewBinding {

    private final RelativeLayout rootView;

    @NonNull
    public final ImageView img;

    /**
     * Declared as plain View, so any view class with the id line satisfies bind; no cast is
     * applied.
     */
    @NonNull
    public final View line;

    @NonNull
    public final TextView tvCancelLogin;

    @NonNull
    public final TextView tvClose;

    @NonNull
    public final TextView tvLogin;

    @NonNull
    public final TextView tvLoginContent;

    @NonNull
    public final TextView tvLoginTimeOut;

    @NonNull
    public final TextView tvRestartScan;

    private WebLoginBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ImageView img,
            @NonNull View line,
            @NonNull TextView tvCancelLogin,
            @NonNull TextView tvClose,
            @NonNull TextView tvLogin,
            @NonNull TextView tvLoginContent,
            @NonNull TextView tvLoginTimeOut,
            @NonNull TextView tvRestartScan) {
        this.rootView = rootView;
        this.img = img;
        this.line = line;
        this.tvCancelLogin = tvCancelLogin;
        this.tvClose = tvClose;
        this.tvLogin = tvLogin;
        this.tvLoginContent = tvLoginContent;
        this.tvLoginTimeOut = tvLoginTimeOut;
        this.tvRestartScan = tvRestartScan;
    }

    @NonNull
    public static WebLoginBinding bind(@NonNull View view) {
        int id = R.id.img;
        // Lookups run in the order written. A layout lacking img and later ids reports img first.
        ImageView img = (ImageView) ViewBindings.findChildViewById(view, id);
        if (img == null) {
            throw missingId(view, id);
        }

        id = R.id.line;
        // No cast here, matching the View field type. This lookup fails only when the id is
        // absent.
        View line = ViewBindings.findChildViewById(view, id);
        if (line == null) {
            throw missingId(view, id);
        }

        id = R.id.tv_cancel_login;
        TextView tvCancelLogin = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvCancelLogin == null) {
            throw missingId(view, id);
        }

        id = R.id.tvClose;
        // The ids mix styles, such as tvClose and tvLoginContent next to tv_login and
        // tv_login_time_out. Each must match the layout's spelling exactly.
        TextView tvClose = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvClose == null) {
            throw missingId(view, id);
        }

        id = R.id.tv_login;
        TextView tvLogin = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvLogin == null) {
            throw missingId(view, id);
        }

        id = R.id.tvLoginContent;
        TextView tvLoginContent = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvLoginContent == null) {
            throw missingId(view, id);
        }

        id = R.id.tv_login_time_out;
        TextView tvLoginTimeOut = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvLoginTimeOut == null) {
            throw missingId(view, id);
        }

        id = R.id.tv_restart_scan;
        TextView tvRestartScan = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvRestartScan == null) {
            throw missingId(view, id);
        }

        // The root cast comes last. A root that is not a RelativeLayout throws ClassCastException
        // only after all eight children were found.
        return new WebLoginBinding((RelativeLayout) view, img, line, tvCancelLogin, tvClose, tvLogin, tvLoginContent, tvLoginTimeOut, tvRestartScan);
    }

    @NonNull
    public static WebLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root's layout_ attributes are not applied
        // until the caller adds the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebLoginBinding inflate(
            @NonNull LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // inflate is called with attach false so that it returns the new view rather than the
        // parent. A non-null parent still supplies the layout params.
        View view = inflater.inflate(R.layout.activity_web_login, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or addView throws
            // NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    private static NullPointerException missingId(View view, int id) {
        // For a missing tv_restart_scan, the message ends in :id/tv_restart_scan, the
        // package-qualified name from getResourceName.
        return new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
