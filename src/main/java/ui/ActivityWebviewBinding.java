/*
 * Binds the activity_webview layout: a LinearLayout root containing a title bar, a ViewStub for an
 * error view, a ProgressBar, and a WVJBWebView. inflate builds and optionally attaches the tree,
 * then calls bind. bind resolves the four children in a fixed order and throws a
 * NullPointerException naming the first one missing. The header child is exposed as a nested
 * TitleBarBinding rather than a raw view.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import org.mp.discover.view.WVJBWebView;

public final class ActivityWebviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBarBinding headerBar;

    /**
     * This holds the ViewStub object itself. Calling inflate on a ViewStub removes the stub from
     * the tree, so the error view it produces must be taken from that call's return value, not
     * from this field.
     */
    @NonNull
    public final ViewStub viewstubWebviewError;

    @NonNull
    public final ProgressBar webviewPb;

    @NonNull
    public final WVJBWebView wvWebview;

    private ActivityWebviewBinding(@NonNull LinearLayout rootView,
            @NonNull TitleBarBinding headerBar, @NonNull ViewStub viewstubWebviewError,
            @NonNull ProgressBar webviewPb, @NonNull WVJBWebView wvWebview) {
        this.rootView = rootView;
        this.headerBar = headerBar;
        this.viewstubWebviewError = viewstubWebviewError;
        this.webviewPb = webviewPb;
        this.wvWebview = wvWebview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params. Adding the view is left to the
        // attachToParent branch.
        View root = inflater.inflate(R.layout.activity_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebviewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.header_bar;
            View headerBar = ViewBindings.findChildViewById(rootView, id);
            if (headerBar == null) {
                break missingId;
            }
            TitleBarBinding binding_headerBar = TitleBarBinding.bind(headerBar);

            // Looking the stub up by id assumes it has not been inflated yet. On a tree where the
            // stub was already replaced, this lookup can fail and bind throws.
            id = R.id.viewstub_webview_error;
            ViewStub viewstubWebviewError = ViewBindings.findChildViewById(rootView, id);
            if (viewstubWebviewError == null) {
                break missingId;
            }

            id = R.id.webview_pb;
            ProgressBar webviewPb = ViewBindings.findChildViewById(rootView, id);
            if (webviewPb == null) {
                break missingId;
            }

            id = R.id.wv_webview;
            // The lookup is generic, so the result is assigned straight to WVJBWebView. A view of
            // another type under wv_webview would fail at this assignment with ClassCastException.
            WVJBWebView wvWebview = ViewBindings.findChildViewById(rootView, id);
            if (wvWebview == null) {
                break missingId;
            }

            // The root cast happens last, after every child has been resolved.
            return new ActivityWebviewBinding((LinearLayout) rootView, binding_headerBar,
                    viewstubWebviewError, webviewPb, wvWebview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
