/*
 * Binds the QR code info screen, whose root is a LinearLayout. The screen has an invite button, an
 * included title bar, avatar and QR images, a normal QR section and a disabled-state section with
 * its own texts. The one-argument inflate calls the three-argument inflate, which calls bind. bind
 * checks eleven IDs in a fixed order and throws on the first one it does not find.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

/**
 * View binding for activity_qr_code.xml
 */
public final class QrCodeInfoBinding implements ViewBinding {
    private final LinearLayout root;
    public final Button inviteButton;          // btn_qrcode_info_invite
    /**
     * Built by TitleBarBinding.bind from the included view with ID header_bar, so this field is a
     * binding and not a View.
     */
    public final TitleBarBinding header;       // <include id="@+id/header_bar">
    public final ImageView avatarImage;        // iv_qrcode_info_avatar
    public final ImageView qrcodeImage;        // iv_qrcode_info_qrcode
    /**
     * disableLayout and qrcodeShowLayout are separate containers, one for the disabled state and
     * one for the shown QR code.
     */
    public final LinearLayout disableLayout;   // layout_qrcode_info_disable
    public final LinearLayout qrcodeShowLayout;// root_qrcode_show
    public final TextView disableTipsText;     // tv_qrcode_info_disable_tips
    public final TextView disableTitleText;    // tv_qrcode_info_disable_title
    /**
     * disableTipsText and disableHintText are different views. Their IDs differ only by an
     * underscore: tv_qrcode_info_disable_tips and tv_qrcode_info_disabletips.
     */
    public final TextView disableHintText;     // tv_qrcode_info_disabletips
    public final TextView nameText;            // tv_qrcode_info_name
    public final TextView tipsText;            // tv_qrcode_info_tips

    private QrCodeInfoBinding(LinearLayout root, Button inviteButton, TitleBarBinding header,
                              ImageView avatarImage, ImageView qrcodeImage,
                              LinearLayout disableLayout, LinearLayout qrcodeShowLayout,
                              TextView disableTipsText, TextView disableTitleText,
                              TextView disableHintText, TextView nameText, TextView tipsText) {
        this.root = root;
        this.inviteButton = inviteButton;
        this.header = header;
        this.avatarImage = avatarImage;
        this.qrcodeImage = qrcodeImage;
        this.disableLayout = disableLayout;
        this.qrcodeShowLayout = qrcodeShowLayout;
        this.disableTipsText = disableTipsText;
        this.disableTitleText = disableTitleText;
        this.disableHintText = disableHintText;
        this.nameText = nameText;
        this.tipsText = tipsText;
    }

    /**
     * Passes a null parent with attach false, so the view is not attached and gets no layout
     * params from a parent.
     */
    public static QrCodeInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates unattached and then adds the view to parent when attach is true. parent must be
     * non-null in that case.
     */
    public static QrCodeInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View v = inflater.inflate(R.layout.activity_qr_code, parent, false);
        if (attach) parent.addView(v);
        return bind(v);
    }

    /**
     * Each lookup is nested under the previous one's success. id is updated first, so the
     * exception names exactly the ID that failed.
     */
    public static QrCodeInfoBinding bind(View rootView) {
        int id = R.id.btn_qrcode_info_invite;
        Button invite = ViewBindings.findChildViewById(rootView, id);
        if (invite != null) {
            id = R.id.header_bar;
            View headerV = ViewBindings.findChildViewById(rootView, id);
            if (headerV != null) {
                // The header is bound as soon as its view is found, before the avatar and later
                // lookups.
                TitleBarBinding header = TitleBarBinding.bind(headerV);
                id = R.id.iv_qrcode_info_avatar;
                ImageView avatar = ViewBindings.findChildViewById(rootView, id);
                if (avatar != null) {
                    id = R.id.iv_qrcode_info_qrcode;
                    ImageView qr = ViewBindings.findChildViewById(rootView, id);
                    if (qr != null) {
                        id = R.id.layout_qrcode_info_disable;
                        LinearLayout disableLayout = ViewBindings.findChildViewById(rootView, id);
                        if (disableLayout != null) {
                            id = R.id.root_qrcode_show;
                            LinearLayout qrShow = ViewBindings.findChildViewById(rootView, id);
                            if (qrShow != null) {
                                id = R.id.tv_qrcode_info_disable_tips;
                                TextView disableTips = ViewBindings.findChildViewById(rootView, id);
                                if (disableTips != null) {
                                    id = R.id.tv_qrcode_info_disable_title;
                                    TextView disableTitle = ViewBindings.findChildViewById(rootView, id);
                                    if (disableTitle != null) {
                                        id = R.id.tv_qrcode_info_disabletips;
                                        TextView disableHint = ViewBindings.findChildViewById(rootView, id);
                                        if (disableHint != null) {
                                            id = R.id.tv_qrcode_info_name;
                                            TextView name = ViewBindings.findChildViewById(rootView, id);
                                            if (name != null) {
                                                id = R.id.tv_qrcode_info_tips;
                                                TextView tips = ViewBindings.findChildViewById(rootView, id);
                                                if (tips != null) {
                                                    // The root must be a LinearLayout. Otherwise this
                                                    // cast throws, even though all eleven lookups
                                                    // succeeded.
                                                    return new QrCodeInfoBinding((LinearLayout) rootView, invite,
                                                            header, avatar, qr, disableLayout, qrShow, disableTips,
                                                            disableTitle, disableHint, name, tips);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if tv_qrcode_info_name is missing, id still holds that ID and the message
        // shows its full resource name.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @Override public LinearLayout getRoot() { return root; }
}
