/*
 * Binds the fragment_groupnotice_edit layout: a LinearLayout root holding an EditText and a tip
 * text view. inflate creates the tree and hands it to bind. bind looks both children up by id and
 * throws a NullPointerException naming the first one it cannot find.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

/**
 * View binding for the {@code fragment_groupnotice_edit} layout.
 */
public final class GroupNoticeEditBinding implements ViewBinding {

    private final LinearLayout rootView;

    @NonNull
    public final EditText etGroupnoticeEditNotice;

    @NonNull
    public final TextView tvTip;

    private GroupNoticeEditBinding(
            @NonNull LinearLayout rootView,
            @NonNull EditText etGroupnoticeEditNotice,
            @NonNull TextView tvTip) {
        this.rootView = rootView;
        this.etGroupnoticeEditNotice = etGroupnoticeEditNotice;
        this.tvTip = tvTip;
    }

    @NonNull
    public static GroupNoticeEditBinding bind(@NonNull View view) {
        int id = R.id.et_groupnotice_edit_notice;
        // The edit text is checked first, so a layout missing both children reports
        // et_groupnotice_edit_notice.
        EditText editText = (EditText) ViewBindings.findChildViewById(view, id);
        if (editText == null) {
            throw missingId(view, id);
        }

        id = R.id.tvTip;
        // The id here is tvTip, in camel case, while the edit text's id uses underscores. Each
        // must match the layout exactly.
        TextView tvTip = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvTip == null) {
            throw missingId(view, id);
        }

        // A root that is not a LinearLayout throws ClassCastException here, after both children
        // were found.
        return new GroupNoticeEditBinding((LinearLayout) view, editText, tvTip);
    }

    @NonNull
    public static GroupNoticeEditBinding inflate(
            @NonNull LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // inflate is called with attach false so that it returns the new root itself. With a
        // non-null parent, layout params are still generated from it.
        View view = inflater.inflate(R.layout.fragment_groupnotice_edit, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true, or addView throws
            // NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Builds the exception that bind throws. getResourceName turns the int id into a
     * package:id/name string for the message.
     */
    private static NullPointerException missingId(View view, int id) {
        return new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
