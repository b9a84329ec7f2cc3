/*
 * Binds the QR scan screen, whose root is a LinearLayout. The screen has an included title bar, a
 * SurfaceView for the camera preview, a zxing viewfinder overlay and a no-network tip. The inflate
 * overloads build the view and pass it to bind. bind requires all four children and throws on the
 * first one missing.
 */
package ui;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

import org.lanvizo.messenger.zxing.view.ViewfinderView;

/**
 * View binding for activity_qrcode_scan.xml
 */
public final class QrCodeScanBinding implements ViewBinding {
    private final LinearLayout root;
    public final TitleBarBinding headerBar;  // <include id="@+id/header_bar">
    public final SurfaceView previewSurface;  // qrcode_preview
    /**
     * Typed as the ViewfinderView class from the org.lanvizo zxing package. The layout must
     * declare that class for qrcode_viewfinder.
     */
    public final ViewfinderView viewfinder;  // qrcode_viewfinder
    public final TextView networkTipText;    // tv_not_network_tip

    private QrCodeScanBinding(LinearLayout root, TitleBarBinding headerBar,
                              SurfaceView previewSurface,
                              ViewfinderView viewfinder, TextView networkTipText) {
        this.root = root;
        this.headerBar = headerBar;
        this.previewSurface = previewSurface;
        this.viewfinder = viewfinder;
        this.networkTipText = networkTipText;
    }

    /**
     * Convenience overload: a null parent and no attach.
     */
    public static QrCodeScanBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    /**
     * An attach of true with a null parent would throw at addView.
     */
    public static QrCodeScanBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View v = inflater.inflate(R.layout.activity_qrcode_scan, parent, false);
        if (attach) parent.addView(v);
        return bind(v);
    }

    /**
     * The header include is checked and bound first. The preview, viewfinder and tip follow in
     * that order, with id tracking each lookup for the error message.
     */
    public static QrCodeScanBinding bind(View rootView) {
        int id = R.id.header_bar;
        View headerV = ViewBindings.findChildViewById(rootView, id);
        if (headerV != null) {
            TitleBarBinding header = TitleBarBinding.bind(headerV);
            id = R.id.qrcode_preview;
            SurfaceView preview = ViewBindings.findChildViewById(rootView, id);
            if (preview != null) {
                id = R.id.qrcode_viewfinder;
                ViewfinderView viewfinder = ViewBindings.findChildViewById(rootView, id);
                if (viewfinder != null) {
                    id = R.id.tv_not_network_tip;
                    TextView networkTip = ViewBindings.findChildViewById(rootView, id);
                    if (networkTip != null) {
                        return new QrCodeScanBinding((LinearLayout) rootView, header, preview, viewfinder, networkTip);
                    }
                }
            }
        }
        // The message names the full resource name of the first missing ID.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @Override public LinearLayout getRoot() { return root; }
}
