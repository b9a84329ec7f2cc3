/*
 * Renders a group invitation message as a chat cell. createView inflates the layout, caches its
 * child views in fields and fixes the text width, and bindData then fills those views. bindData
 * also stores the deserialized invitation in a field that onContentClick later passes to the join
 * action, so a click only has an invitation after the cell has been bound. fillMenu builds and
 * shows the long-press menu from the message's direction, send/receive states and
 * burn-after-reading flag.
 */
package org.lanvizo.ui.Cells.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat2.ChatActions;
import app.chat2.MessageActionMenu;
import app.chat4.AppUtils;
import app.chat4.LocaleTimeFormatter;
import app.chat.text.BackgroundResources;
import app.ossconfig.MessageViewUtil;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.teldetix.aclib.util.image.ACImageLoader;
import com.teldetix.aclib.util.image.module.CryptoImageAdapter;
import com.mindmatrix.mp.R;

import org.mp.base.core.BaseActivity;
import org.mp.foundation.utils.CommonUtil;

@SuppressLint("ViewConstructor")
public class ChatGroupInvitationCell extends ChatMsgCellWrapper {

    private TextView invitationText;
    private TextView titleView;
    private ImageView avatarView;
    private ACMediaObject.GroupInvitation invitation;
    private ImageView stateView;
    private TextView timeView;
    private View lineView;
    private int maxTextWidth;

    public ChatGroupInvitationCell(Context context, int type) {
        super(context, type);
    }

    @Override
    public void onContentClick(Context context, int position, LMessage msg) {
        // Casts the context to BaseActivity, so the cell must be hosted by one; the invitation
        // used is the one stored by the most recent bindData.
        ChatActions.getInstance().joinGroupInvitation((BaseActivity) context, invitation, msg.dialogId);
    }

    @Override
    public boolean fillMenu(Context context, int position, LMessage msg, MessageActionMenu menu) {
        // Recall is offered only for outgoing messages with sendState 1. A spacer follows it when
        // canRevoke allows.
        if (msg.isOut && msg.sendState == 1) {
            menu.addRecall();
            if (canRevoke())
                menu.addSpacer();
        }
        menu.addDelete();
        // Multiple selection is withheld for burn-after-reading messages and needs either the send
        // state or the receive state to be 1.
        if (!msg.burnAfterReadingFlag && (msg.sendState == 1 || msg.receiveState == 1)) {
            menu.addMultiple();
        }
        menu.show();
        return true;
    }


    @Override
    public View createView(Context context, ViewGroup parent) {
        View root = LayoutInflater.from(context).inflate(R.layout.cell_chat_group_invitation, null);

        invitationText = (TextView) root.findViewById(R.id.tv_cell_chat_group_invitation_text);
        titleView = (TextView) root.findViewById(R.id.tvTitle);
        avatarView = (ImageView) root.findViewById(R.id.iv_cell_chat_group_invitation_avatar);
        stateView = (ImageView) root.findViewById(R.id.img_msg_state);
        timeView = (TextView) root.findViewById(R.id.tv_msg_time);
        lineView = root.findViewById(R.id.view_line);

        // the text width is fixed to 40% of the screen width
        maxTextWidth = (int) (CommonUtil.getScreenWidth(context) * 0.4);
        // Setting both the min and max width pins the width exactly. bindData reuses maxTextWidth
        // as the unit for its three-width text budget.
        invitationText.setMinWidth(maxTextWidth);
        invitationText.setMaxWidth(maxTextWidth);

        return root;
    }

    @Override
    public void bindData(int position, LMessage msg) {
        // The invitation is rebuilt from the message's stored constructor and attribute on every
        // bind.
        invitation = (ACMediaObject.GroupInvitation) ACMediaStore.Instance().MPDeserialize(msg.mediaConstructor, msg.mediaAttribute);
        String title = LocaleTimeFormatter.getStringOrError("GroupInvitationTitle", R.string.GroupInvitationTitle);
        titleView.setText(String.format(title));

        String stringRes = LocaleTimeFormatter.getStringRes(R.string.GroupInvitationTips);
        // The tips template receives the inviter's nickname first, then the group title.
        String invitationTips = String.format(stringRes, invitation.inviteFromNickName, invitation.groupTitle);
        float textSize = invitationText.getTextSize();
        String extra = LocaleTimeFormatter.getStringOrError("GroupInvitationTips2", R.string.GroupInvitationTips2);
        // shorten the tips so that they and the suffix fit in three text widths
        float extraWidth = AppUtils.measureTextWidth(extra, textSize) + AppUtils.dpToPx(30.0F);
        // The suffix is appended after ellipsizing, so only the tips part is ever cut. For
        // example, with a 1080 px screen, maxTextWidth is 432, giving a budget of 1296 px. A 200
        // px suffix plus 30 dp (90 px at density 3) leaves 1006 px for the tips.
        invitationTips = AppUtils.ellipsizeText(maxTextWidth * 3 - extraWidth, invitationTips, invitationText.getTextSize()) + extra;
        invitationText.setText(invitationTips);

        String thumbnailFilePath = FileLoader.getInstance()
                .getAvatarPath(invitation.groupAvatarKey);
        // The avatar is loaded through a crypto image keyed by the group avatar key, with the
        // default group icon shown as the placeholder.
        ACImageLoader.getInstance().displayImage(avatarView.getContext(), CryptoImageAdapter.getDefaultCryptoImage(thumbnailFilePath, "", invitation.groupAvatarKey, false), avatarView, R.drawable.default_group_icon, true);

        MessageViewUtil.setStatusIcon(msg, stateView);
        MessageViewUtil.setSendTime(msg, timeView);

        // The divider line style and the bubble background both follow the message direction.
        BackgroundResources.updateLineStyle(msg.isOut, lineView);
        if (msg.isOut)
            setContentBackgroundResource(R.drawable.selector_bg_chat_out_special);
        else
            setContentBackgroundResource(R.drawable.selector_bg_chat_in);
    }
}
