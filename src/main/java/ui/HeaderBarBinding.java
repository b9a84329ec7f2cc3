package ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

/**
 * View binding for R.layout.header_bar, the header included as header_bar; its root is a
 * {@link Toolbar}.
 */
public final class HeaderBarBinding implements ViewBinding {

    /**
     * rootView and toolbar hold the same Toolbar instance, because the root of this layout is the
     * toolbar itself rather than a child of it.
     */
    private final Toolbar rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvHeaderTitle;

    private HeaderBarBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar,
            @NonNull TextView tvHeaderTitle) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.tvHeaderTitle = tvHeaderTitle;
    }

    /**
     * Only bind exists, so the view must already exist: the including layout's bind calls this on
     * its header_bar view.
     */
    @NonNull
    public static HeaderBarBinding bind(@NonNull View view) {
        Toolbar toolbar = (Toolbar) view;

        int id = R.id.tv_header_title;
        TextView tvHeaderTitle = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvHeaderTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        return new HeaderBarBinding(toolbar, toolbar, tvHeaderTitle);
    }

    @NonNull
    @Override
    public Toolbar getRoot() {
        return rootView;
    }
}
