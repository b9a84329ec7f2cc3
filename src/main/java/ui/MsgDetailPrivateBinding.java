package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

/**
 * ViewBinding for {@code fragment_msg_detail_private.xml}.
 * Holds date/time views for arrive and read timestamps in private message detail.
 */
public final class MsgDetailPrivateBinding implements ViewBinding {

    /**
     * Only bind sets this, from the view it was given. A root that is not a LinearLayout fails
     * there with ClassCastException, so getRoot never returns another type.
     */
    private final LinearLayout root;
    /** Arrive date display. */
    public final TextView arriveDate;
    /** Arrive time display. */
    public final TextView arriveTime;
    /** Read date display. */
    public final TextView readDate;
    /** Read time display. */
    public final TextView readTime;

    private MsgDetailPrivateBinding(LinearLayout root, TextView arriveDate, TextView arriveTime, TextView readDate, TextView readTime) {
        this.root = root;
        this.arriveDate = arriveDate;
        this.arriveTime = arriveTime;
        this.readDate = readDate;
        this.readTime = readTime;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Binds the given root view to a new {@link MsgDetailPrivateBinding}.
     *
     * @param rootView the root view from {@code fragment_msg_detail_private.xml}
     * @return new binding instance
     */
    public static MsgDetailPrivateBinding bind(View rootView) {
        // Each lookup sets this before it runs. After a break it still holds the id of the first
        // view found missing, and the exception message names that id.
        int id;

        // Any break skips the return and falls through to the throw below. The return is reached
        // only when all four text views were found.
        missingView:
        {
            id = R.id.tv_msg_detail_private_arrive_date;
            TextView arriveDate = ViewBindings.findChildViewById(rootView, id);
            if (arriveDate == null) break missingView;

            id = R.id.tv_msg_detail_private_arrive_time;
            TextView arriveTime = ViewBindings.findChildViewById(rootView, id);
            if (arriveTime == null) break missingView;

            id = R.id.tv_msg_detail_private_read_date;
            TextView readDate = ViewBindings.findChildViewById(rootView, id);
            if (readDate == null) break missingView;

            id = R.id.tv_msg_detail_private_read_time;
            TextView readTime = ViewBindings.findChildViewById(rootView, id);
            if (readTime == null) break missingView;

            // The cast runs after all lookups succeed. A layout whose root is not a LinearLayout
            // throws ClassCastException here, not the missing-view exception.
            return new MsgDetailPrivateBinding((LinearLayout) rootView, arriveDate, arriveTime, readDate, readTime);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates the layout and binds it.
     *
     * @param inflater       LayoutInflater
     * @param parent         optional parent ViewGroup
     * @param attachToParent whether to attach to parent immediately
     * @return bound MsgDetailPrivateBinding instance
     */
    public static MsgDetailPrivateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the new root comes back, not the parent. A non-null parent
        // still supplies layout params. When attachToParent is true, parent must be non-null or
        // addView throws.
        View root = inflater.inflate(R.layout.fragment_msg_detail_private, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
