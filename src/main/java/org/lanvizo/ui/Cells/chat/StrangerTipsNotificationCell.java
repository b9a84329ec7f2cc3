/*
 * Shows a tips card for a conversation with a stranger, built from
 * cell_chat_stranger_tips_notification inside a full-width frame. Each bind sets the avatar of
 * message.destUin from DialogCache, falling back to the default user icon when the user is not
 * cached. The tips text width is held between half and 70% of the screen width.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.mindmatrix.mp.R;

import app.chat4.ChatHelper;
import app.data.DialogCache;
import app.dialog2.LayoutParamsFactory;

import org.mp.foundation.utils.CommonUtil;
import org.lanvizo.mpnet.MPLocalRPC;

public class StrangerTipsNotificationCell extends NotificationBaseCellImpl {
    private ImageView avatarView;

    public void setOnStrangerNotificationCallback(StrangerNotificationCallback onStrangerNotificationCallback) {

    }

    public interface StrangerNotificationCallback {

    }

    public StrangerTipsNotificationCell(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        ViewGroup root = new FrameLayout(context);

        // Inflated without a root, so the layout params come from createFrameParams below rather
        // than the layout file; -2 is WRAP_CONTENT.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_chat_stranger_tips_notification, null);
        root.addView(view, LayoutParamsFactory.createFrameParams(FrameLayout.LayoutParams.MATCH_PARENT, -2));


        TextView tipsTextView = view.findViewById(R.id.tv_cell_chat_stranger_tips_text);
        // Example: on a 1080 px screen the text stays between 540 and 756 px wide.
        int maxWidth = (int) (CommonUtil.getScreenWidth(context) * 0.7f);
        tipsTextView.setMaxWidth(maxWidth);
        int minWidth = (int) (CommonUtil.getScreenWidth(context) * 0.5f);
        tipsTextView.setMinWidth(minWidth);

        View blockView = view.findViewById(R.id.layout_cell_chat_stranger_tips_block);
        View addView = view.findViewById(R.id.layout_cell_chat_stranger_tips_add);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        blockView.setOnClickListener(clickListener);
        addView.setOnClickListener(clickListener);

        avatarView = view.findViewById(R.id.iv_cell_chat_stranger_avatar);
        return root;
    }

    @Override
    public void bindData(int position, LMessage message) {
        MPLocalRPC.LUser user = DialogCache.getInstance().getCachedUser(message.destUin);
        // The else branch sets the default icon directly, so a reused cell never keeps the
        // previous user's avatar.
        if (user != null) {
            ChatHelper.loadAvatar(avatarView, user.smallAvatarUrl, R.drawable.default_user_icon);
        } else {
            avatarView.setImageResource(R.drawable.default_user_icon);
        }
    }
}
