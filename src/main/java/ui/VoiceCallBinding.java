/*
 * Binds the activity_voice_call layout: a RelativeLayout root with a FrameLayout container, two
 * image views and three text views. inflate builds the tree and passes it to bind. bind finds each
 * child by id in order and throws a NullPointerException naming the first id it cannot find.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldetix.aclib.R;

/**
 * View binding for the {@code activity_voice_call} layout.
 */
public final class VoiceCallBinding implements ViewBinding {

    private final RelativeLayout rootView;

    /**
     * Cast to FrameLayout, so the view carrying this id must be that class or a subclass, or bind
     * throws ClassCastException.
     */
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ImageView imgOncallIcon;

    @NonNull
    public final ImageView ivHide;

    @NonNull
    public final TextView tvChattime;

    @NonNull
    public final TextView tvOncallName;

    @NonNull
    public final TextView tvOncallState;

    private VoiceCallBinding(
            @NonNull RelativeLayout rootView,
            @NonNull FrameLayout container,
            @NonNull ImageView imgOncallIcon,
            @NonNull ImageView ivHide,
            @NonNull TextView tvChattime,
            @NonNull TextView tvOncallName,
            @NonNull TextView tvOncallState) {
        this.rootView = rootView;
        this.container = container;
        this.imgOncallIcon = imgOncallIcon;
        this.ivHide = ivHide;
        this.tvChattime = tvChattime;
        this.tvOncallName = tvOncallName;
        this.tvOncallState = tvOncallState;
    }

    @NonNull
    public static VoiceCallBinding bind(@NonNull View view) {
        // container is the only id taken from the com.teldetix.aclib R class imported above. Every
        // other id and the layout come from com.mindmatrix.mp.R, so each class must hold its own
        // entries.
        int id = R.id.container;
        // The lookup compares only the int value of the id. The view in the inflated tree must
        // carry the same value that the imported R class holds for container.
        FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (container == null) {
            throw missingId(view, id);
        }

        // From here on, each id is written fully qualified, because the unqualified R in this file
        // refers to the imported class.
        id = com.mindmatrix.mp.R.id.img_oncall_icon;
        ImageView imgOncallIcon = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imgOncallIcon == null) {
            throw missingId(view, id);
        }

        id = com.mindmatrix.mp.R.id.iv_hide;
        ImageView ivHide = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivHide == null) {
            throw missingId(view, id);
        }

        id = com.mindmatrix.mp.R.id.tv_chattime;
        TextView tvChattime = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvChattime == null) {
            throw missingId(view, id);
        }

        id = com.mindmatrix.mp.R.id.tv_oncall_name;
        TextView tvOncallName = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvOncallName == null) {
            throw missingId(view, id);
        }

        id = com.mindmatrix.mp.R.id.tv_oncall_state;
        TextView tvOncallState = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvOncallState == null) {
            throw missingId(view, id);
        }

        // The root cast runs only after all six children were found. A root that is not a
        // RelativeLayout throws ClassCastException here.
        return new VoiceCallBinding((RelativeLayout) view, container, imgOncallIcon, ivHide, tvChattime, tvOncallName, tvOncallState);
    }

    @NonNull
    public static VoiceCallBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's XML layout_ attributes are not applied as layout params
        // until the view is added elsewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VoiceCallBinding inflate(
            @NonNull LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // The layout resource is fully qualified, not taken from the imported R. inflate is called
        // with attach false so that it returns this new root.
        View view = inflater.inflate(com.mindmatrix.mp.R.layout.activity_voice_call, parent, false);
        if (attachToParent) {
            // A null parent together with attachToParent true throws NullPointerException here.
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
        // getResourceName resolves the id through the view's own resources, producing a
        // package:id/name string for the message.
        return new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
