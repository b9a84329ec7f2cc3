/*
 * Shows a centered dialog with one user's avatar and display name, a view button and a close icon.
 * onCreate removes the title and calls setupViews, which inflates the layout, finds the views,
 * fills them from the user and sizes the window to 80% of the display width. The user is held as
 * an Object and fills the views only when it is an MPRpcStructure.User; otherwise the views keep
 * what the layout defines. The view button forwards to InviteConfirmListener without dismissing,
 * while the close icon and cancelling dismiss the dialog.
 */
package app.country;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import org.mp.foundation.ui.widget.CircleImageView;
import org.lanvizo.mpnet.MPRpcStructure;

import app.chat4.ChatHelper;

public class InviteInfoDialog extends Dialog {
    private Context context;
    private Object user;
    private CircleImageView avatarView;
    private TextView nameView;
    private Button viewButton;
    private ImageView closeButton;
    InviteConfirmListener listener;

    public interface InviteConfirmListener {
        void doConfirm();
    }

    public InviteInfoDialog(Context context, Object user, InviteConfirmListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.user = user;
        this.listener = listener;
    }

    public void setupViews() {
        // Inflated with a null parent, so the layout params on the XML root are not applied; the
        // window width set below controls the size instead.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_wallet_invite_info_dialog, null);
        setContentView(v);
        viewButton = v.findViewById(R.id.btnView);
        closeButton = v.findViewById(R.id.ivClose);
        avatarView = v.findViewById(R.id.ivAvatar);
        nameView = v.findViewById(R.id.tvName);

        viewButton.setOnClickListener(new ClickHandler());
        closeButton.setOnClickListener(new ClickHandler());

        if (user instanceof MPRpcStructure.User) {
            ChatHelper.loadAvatar(avatarView, ((MPRpcStructure.User) user).getSmallAvatarUrl(), R.drawable.default_group_icon);
            // A non-empty alias wins; with an empty or null alias the nickname is shown, e.g.
            // alias "" and nickname N gives N.
            String name = TextUtils.isEmpty(((MPRpcStructure.User) user).getAlias()) ? ((MPRpcStructure.User) user).getNickName() : ((MPRpcStructure.User) user).getAlias();
            nameView.setText(name);
        }

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 80% of the screen width, truncated to int: a 1080-pixel-wide display gives
        // 864.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void show() {
        super.show();
    }

    private class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == closeButton) {
                dismiss();
            } else if (v == viewButton) {
                if (listener != null) {
                    listener.doConfirm();
                }
            }
        }
    }

}
