/*
 * Binds the fragment_groupnotice_show layout: a FrameLayout root, an avatar image, two
 * LinearLayout containers and four text views. inflate builds the tree and passes it to bind. bind
 * finds the seven children by id in order and throws a NullPointerException naming the first one
 * it cannot find. Field names here are shorter than the ids they come from.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

/**
 * View binding for the {@code fragment_groupnotice_show} layout.
 */
public final class GroupNoticeShowBinding implements ViewBinding {

    private final FrameLayout rootView;

    /**
     * Found under iv_groupnotice_show_avatar. Each field in this class drops its id's prefixes, so
     * search the layout by the id used in bind, not by the field name.
     */
    @NonNull
    public final ImageView avatar;

    @NonNull
    public final LinearLayout content;

    /**
     * Both content and empty are required by bind, so the layout must contain both containers,
     * whatever their visibility.
     */
    @NonNull
    public final LinearLayout empty;

    /**
     * Bound from tv_groupnotice_show_adminedittips. The field adds camel case that the id does not
     * have.
     */
    @NonNull
    public final TextView adminEditTips;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView notice;

    @NonNull
    public final TextView time;

    private GroupNoticeShowBinding(
            @NonNull FrameLayout rootView,
            @NonNull ImageView avatar,
            @NonNull LinearLayout content,
            @NonNull LinearLayout empty,
            @NonNull TextView adminEditTips,
            @NonNull TextView name,
            @NonNull TextView notice,
            @NonNull TextView time) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.content = content;
        this.empty = empty;
        this.adminEditTips = adminEditTips;
        this.name = name;
        this.notice = notice;
        this.time = time;
    }

    @NonNull
    public static GroupNoticeShowBinding bind(@NonNull View view) {
        // Lookups run in the order written. If the avatar and later ids are all absent, only
        // iv_groupnotice_show_avatar is reported.
        int id = R.id.iv_groupnotice_show_avatar;
        ImageView avatar = (ImageView) ViewBindings.findChildViewById(view, id);
        if (avatar == null) {
            throw missingId(view, id);
        }

        id = R.id.layout_groupnotice_show_content;
        // Cast to LinearLayout, so the container with this id must be that class or a subclass, or
        // bind throws ClassCastException.
        LinearLayout content = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (content == null) {
            throw missingId(view, id);
        }

        id = R.id.layout_groupnotice_show_empty;
        LinearLayout empty = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (empty == null) {
            throw missingId(view, id);
        }

        id = R.id.tv_groupnotice_show_adminedittips;
        TextView adminEditTips = (TextView) ViewBindings.findChildViewById(view, id);
        if (adminEditTips == null) {
            throw missingId(view, id);
        }

        id = R.id.tv_groupnotice_show_name;
        TextView name = (TextView) ViewBindings.findChildViewById(view, id);
        if (name == null) {
            throw missingId(view, id);
        }

        id = R.id.tv_groupnotice_show_notice;
        TextView notice = (TextView) ViewBindings.findChildViewById(view, id);
        if (notice == null) {
            throw missingId(view, id);
        }

        id = R.id.tv_groupnotice_show_time;
        TextView time = (TextView) ViewBindings.findChildViewById(view, id);
        if (time == null) {
            throw missingId(view, id);
        }

        // The FrameLayout root cast runs after all seven children were found. A different root
        // class throws ClassCastException here.
        return new GroupNoticeShowBinding((FrameLayout) view, avatar, content, empty, adminEditTips, name, notice, time);
    }

    @NonNull
    public static GroupNoticeShowBinding inflate(
            @NonNull LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // inflate is called with attach false so that it returns the new root itself, not the
        // parent. Attaching is done below.
        View view = inflater.inflate(R.layout.fragment_groupnotice_show, parent, false);
        if (attachToParent) {
            // attachToParent with a null parent throws NullPointerException here.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The message ends with the missing id's package-qualified name, for example
     * :id/tv_groupnotice_show_time.
     */
    private static NullPointerException missingId(View view, int id) {
        return new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
