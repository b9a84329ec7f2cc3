/*
 * Binds the dialog_webview_select layout: a RelativeLayout root with five LinearLayout rows and
 * two TextViews. inflate always ends in bind, which resolves seven ids in declaration order and
 * throws a NullPointerException naming the first one it cannot find. A successful bind hands every
 * child to the private constructor, so each public field is non-null for the life of the binding.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

public final class DialogWebviewSelectBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout lvCollect;

    @NonNull
    public final LinearLayout lvContent;

    @NonNull
    public final LinearLayout lvCopyLink;

    @NonNull
    public final LinearLayout lvOpenBrowser;

    @NonNull
    public final LinearLayout lvShare;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvDes;

    private DialogWebviewSelectBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout lvCollect, @NonNull LinearLayout lvContent,
            @NonNull LinearLayout lvCopyLink, @NonNull LinearLayout lvOpenBrowser,
            @NonNull LinearLayout lvShare, @NonNull TextView tvCancel, @NonNull TextView tvDes) {
        this.rootView = rootView;
        this.lvCollect = lvCollect;
        this.lvContent = lvContent;
        this.lvCopyLink = lvCopyLink;
        this.lvOpenBrowser = lvOpenBrowser;
        this.lvShare = lvShare;
        this.tvCancel = tvCancel;
        this.tvDes = tvDes;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogWebviewSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWebviewSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, so a caller that passes a parent but false gets correct layout params
        // without the view being added.
        View root = inflater.inflate(R.layout.dialog_webview_select, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent fails here, before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogWebviewSelectBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The order of these seven lookups decides which id is reported when several are
            // missing. The earliest one in this sequence wins.
            id = R.id.lv_collect;
            // The generic return type lets the result be assigned directly to LinearLayout. A
            // different widget type under lv_collect raises ClassCastException at this assignment.
            LinearLayout lvCollect = ViewBindings.findChildViewById(rootView, id);
            if (lvCollect == null) {
                break missingId;
            }

            id = R.id.lv_content;
            LinearLayout lvContent = ViewBindings.findChildViewById(rootView, id);
            if (lvContent == null) {
                break missingId;
            }

            id = R.id.lv_copy_link;
            LinearLayout lvCopyLink = ViewBindings.findChildViewById(rootView, id);
            if (lvCopyLink == null) {
                break missingId;
            }

            id = R.id.lv_open_browser;
            LinearLayout lvOpenBrowser = ViewBindings.findChildViewById(rootView, id);
            if (lvOpenBrowser == null) {
                break missingId;
            }

            id = R.id.lv_share;
            LinearLayout lvShare = ViewBindings.findChildViewById(rootView, id);
            if (lvShare == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            // R.id.tv_des is the same constant DialogSetSuccessBinding uses. The search is
            // confined to this rootView, so the two layouts do not interfere.
            id = R.id.tv_des;
            TextView tvDes = ViewBindings.findChildViewById(rootView, id);
            if (tvDes == null) {
                break missingId;
            }

            // Seven children plus the root go to the constructor in the same order as its
            // parameters. Changing the lookup order does not require reordering these arguments.
            return new DialogWebviewSelectBinding((RelativeLayout) rootView, lvCollect, lvContent,
                    lvCopyLink, lvOpenBrowser, lvShare, tvCancel, tvDes);
        }
        // For example, if only lv_share is absent, the five lookups before it succeed, id is
        // R.id.lv_share, and tv_cancel and tv_des are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
