/*
 * Binds a title bar whose root view is a Toolbar, with two image views, a progress bar, two text
 * views and a ViewStub beneath it. It is not inflated here: GroupAdminBinding, GroupListBinding
 * and GroupManageBinding find their header_bar view and pass it to bind. bind casts that view to
 * Toolbar and finds each child by id. A missing id throws a NullPointerException naming it.
 */
package ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

/**
 * View binding for a title bar layout whose root is a {@link Toolbar}.
 */
public final class TitleBarBinding implements ViewBinding {

    private final Toolbar rootView;

    @NonNull
    public final ImageView diandianIv;

    /**
     * The same object as rootView. bind passes the cast root for both parameters.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ImageView ivAdd;

    @NonNull
    public final ProgressBar titleLoadingBar;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvHeaderTitle;

    /**
     * Held as the stub itself. After the stub is inflated, it is removed from the hierarchy, so
     * this reference no longer points at a view in the tree.
     */
    @NonNull
    public final ViewStub viewStubChatTitle;

    private TitleBarBinding(
            @NonNull Toolbar rootView,
            @NonNull ImageView diandianIv,
            @NonNull Toolbar toolbar,
            @NonNull ImageView ivAdd,
            @NonNull ProgressBar titleLoadingBar,
            @NonNull TextView tvCancel,
            @NonNull TextView tvHeaderTitle,
            @NonNull ViewStub viewStubChatTitle) {
        this.rootView = rootView;
        this.diandianIv = diandianIv;
        this.toolbar = toolbar;
        this.ivAdd = ivAdd;
        this.titleLoadingBar = titleLoadingBar;
        this.tvCancel = tvCancel;
        this.tvHeaderTitle = tvHeaderTitle;
        this.viewStubChatTitle = viewStubChatTitle;
    }

    @NonNull
    public static TitleBarBinding bind(@NonNull View view) {
        int id = R.id.diandianIv;
        // The first lookup, so when the header view is missing several children, the error names
        // diandianIv.
        ImageView diandianIv = (ImageView) ViewBindings.findChildViewById(view, id);
        if (diandianIv == null) {
            throw missingId(view, id);
        }

        // The header is cast, not searched, since it is the root. A header_bar that is not a
        // Toolbar throws ClassCastException here, after diandianIv was already found.
        Toolbar toolbar = (Toolbar) view;

        id = R.id.ivAdd;
        ImageView ivAdd = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivAdd == null) {
            throw missingId(view, id);
        }

        id = R.id.title_loading_bar;
        ProgressBar titleLoadingBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
        if (titleLoadingBar == null) {
            throw missingId(view, id);
        }

        id = R.id.tvCancel;
        TextView tvCancel = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvCancel == null) {
            throw missingId(view, id);
        }

        id = R.id.tv_header_title;
        TextView tvHeaderTitle = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvHeaderTitle == null) {
            throw missingId(view, id);
        }

        id = R.id.viewStub_chat_title;
        // A later bind on the same tree fails here once the stub has been inflated and removed,
        // because this id can no longer be found.
        ViewStub viewStubChatTitle = (ViewStub) ViewBindings.findChildViewById(view, id);
        if (viewStubChatTitle == null) {
            throw missingId(view, id);
        }

        // The toolbar argument appears twice, filling both rootView and the public toolbar field.
        return new TitleBarBinding(toolbar, diandianIv, toolbar, ivAdd, titleLoadingBar, tvCancel, tvHeaderTitle, viewStubChatTitle);
    }

    @NonNull
    @Override
    public Toolbar getRoot() {
        return rootView;
    }

    private static NullPointerException missingId(View view, int id) {
        // Resolves the id through the header view's resources. The message names the title bar
        // child that was not found.
        return new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
