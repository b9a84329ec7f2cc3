package invite;

import android.content.Context;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import org.lanvizo.mpnet.MPGroupChatRpc;
import org.mp.foundation.ui.widget.CircleImageView;

import app.chat4.ChatHelper;
import app.country.InviteInfoDialog;

/**
 * The invitation of a scanned QR code: a group (its picture and title, with its member count) or
 * a user (as InviteInfoDialog shows one), with a button that goes on to it.
 */
public class GroupInviteDialog extends InviteInfoDialog {

    public interface GroupConfirmListener extends InviteConfirmListener {
    }

    private final Object target;

    /** target: the MPGroupChatRpc.ScanGroupQrcodeNewResp of a group, or an MPRpcStructure.User. */
    public GroupInviteDialog(Context context, Object target, GroupConfirmListener listener) {
        super(context, target, listener);
        this.target = target;
    }

    @Override
    public void setupViews() {
        super.setupViews();
        if (target instanceof MPGroupChatRpc.ScanGroupQrcodeNewResp) {
            MPGroupChatRpc.ScanGroupQrcodeNewResp group = (MPGroupChatRpc.ScanGroupQrcodeNewResp) target;
            TextView nameView = findViewById(R.id.tvName);
            nameView.setText(group.getGroupTitle() + "(" + group.getTotalMemberNumber() + ")");
            CircleImageView avatarView = findViewById(R.id.ivAvatar);
            String avatar = group.getGroupMemberSmallAvatarUrlCount() > 0
                    ? group.getGroupMemberSmallAvatarUrl(0) : null;
            ChatHelper.loadAvatar(avatarView, avatar, R.drawable.default_group_icon);
        }
    }
}
