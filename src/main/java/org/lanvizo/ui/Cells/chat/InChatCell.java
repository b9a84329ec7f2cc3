/*
 * Builds the cell for an incoming message from the cell_chat_base_in layout and fills in the view
 * hooks that ChatMessageCell drives. The date, avatar, selection icon, status pair and flame
 * marker are ViewStubs, inflated on first use and cached in fields. Every path checks its field
 * for null first, because a ViewStub can be inflated only once. The spinner and status icon come
 * from one stub, so ensureStateViews inflates them together, and showStateIcon and
 * showLoadingState always set both.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaObject;
import com.mindmatrix.mp.R;

import app.chat4.ChatHelper;
import app.data.DialogCache;

import org.lanvizo.mpnet.MPLocalRPC;
import org.lanvizo.ui.Components.WidthLimitFrameLayout;

public class InChatCell extends ChatMessageCell {


    /**
     * Each stub is held until first use; after inflating, the matching view is looked up from
     * rootLayout by its own id.
     */
    private ViewStub dateStub;
    private ViewStub avatarStub;
    private ViewStub selectStub;
    private ViewStub stateStub;
    private ViewStub fireStub;
    private ImageView avatarView;
    private TextView nameView;
    //消息状态图标
    ImageView stateImage;
    //消息状态Loading
    ProgressBar loadingView;
    //阅后即焚信息
    ImageView fireImage;

    /**
     * The inflated root must be a ChatCellRootLayout, which supplies the touch-intercept switch
     * used in selection mode.
     */
    private ChatCellRootLayout rootLayout;
    private WidthLimitFrameLayout contentContainer;
    private TextView dateView;
    ImageView selectImage;
    private TextView groupNameView;
    Context cellContext;

    public InChatCell(Context context, ViewGroup parent, int chatType) {
        super(context, chatType);
        this.cellContext = context;
        // Inflated against parent for its layout params but not attached; the holder of the cell
        // adds the root to the list.
        rootLayout = (ChatCellRootLayout) LayoutInflater.from(context).inflate(R.layout.cell_chat_base_in, parent, false);
        contentContainer = rootLayout.findViewById(R.id.layout_chat_basein_container);

        dateStub = rootLayout.findViewById(R.id.stub_date);
        avatarStub = rootLayout.findViewById(R.id.stub_avatar);
        nameView = rootLayout.findViewById(R.id.text_name);
        groupNameView = rootLayout.findViewById(R.id.identity_group_name);


        fireStub = rootLayout.findViewById(R.id.stub_fire);
        stateStub = rootLayout.findViewById(R.id.stub_state);
        selectStub = rootLayout.findViewById(R.id.stub_selected);
        //获取背景
        applyBackground();
    }

    private void hideStateViews() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (stateImage != null) {
            stateImage.setVisibility(View.GONE);
        }
    }

    private void ensureStateViews() {
        // Returns early only when both views exist; otherwise the stub is inflated and both are
        // looked up.
        if (loadingView != null && stateImage != null) {
            return;
        }
        stateStub.inflate();
        loadingView = rootLayout.findViewById(R.id.loading_state);
        stateImage = rootLayout.findViewById(R.id.image_state);
    }

    /**
     * Shows a fixed icon and hides the spinner, so the two are never visible together.
     */
    private void showStateIcon(int resId) {
        ensureStateViews();
        loadingView.setVisibility(View.GONE);
        stateImage.setImageResource(resId);
        stateImage.setVisibility(View.VISIBLE);
    }

    private void showLoadingState() {
        ensureStateViews();
        loadingView.setVisibility(View.VISIBLE);
        stateImage.setVisibility(View.GONE);
    }


    /**
     * Called from the constructor, so each new cell starts with the incoming bubble selector as
     * its content background.
     */
    public void applyBackground() {
        int contentBg = R.drawable.selector_bg_chat_in;
        setContentBackgroundResource(contentBg);
    }

    @Override
    public TextView getTimeView() {
        // The date stub is inflated the first time the time view is requested, which includes a
        // call from recycle.
        if (dateView == null) {
            dateStub.inflate();
            dateView = rootLayout.findViewById(R.id.text_date);
        }
        return dateView;
    }

    @Override
    public ImageView getAvatarView() {
        // Inflated on first request; ChatMessageCell puts the select, selected and ban images on
        // this icon.
        if (selectImage == null) {
            selectStub.inflate();
            selectImage = rootLayout.findViewById(R.id.image_select);
        }
        return selectImage;
    }

    @Override
    public void setTopMargin(int state) {
        if (state == 2) {
            showStateIcon(R.drawable.icon_file_fail);
        } else if (state == 1) {
            // 消息是否读未读标识
            if (message.mediaConstructor == ACMediaObject.Audio.constructor) {
                if (message.readState == 2) {
                    showStateIcon(R.drawable.icon_file_unread);
                    return;
                } else {
                    hideStateViews();
                    return;
                }
            }
            hideStateViews();
        } else {
            showLoadingState();
        }
    }

    @Override
    public void clearSelection() {
        if (avatarView == null) {
            avatarStub.inflate();
            avatarView = rootLayout.findViewById(R.id.image_avatar);
        }
        nameView.setVisibility(View.GONE);
        avatarView.setImageResource(android.R.color.transparent);
        avatarView.setVisibility(View.VISIBLE);
    }

    @Override
    public View getContentView() {
        return avatarView;
    }

    @Override
    public void resetLayout() {
        if (fireImage != null) {
            fireImage.setVisibility(View.GONE);
        }
    }

    @Override
    public WidthLimitFrameLayout getBubbleLayout() {
        return contentContainer;
    }

    @Override
    public void hideStatus() {
        if (selectImage != null) {
            selectImage.setVisibility(View.GONE);
        }
    }


    @Override
    public void showLoading() {
        if (avatarView == null) {
            avatarStub.inflate();
            avatarView = rootLayout.findViewById(R.id.image_avatar);
            avatarView.setVisibility(View.VISIBLE);
        }
        MPLocalRPC.LUser cachedUser = DialogCache.getInstance().getCachedUser(message.srcUin);
        String avatarUrl = cachedUser != null ? cachedUser.smallAvatarUrl : "";
        ChatHelper.setAssistantAvatar(message.srcUin, avatarView, avatarUrl);
        nameView.setVisibility(View.VISIBLE);
        if (cellType == ACConversation.ACConversationType.GroupChat.getCode()) {
            nameView.setText(DialogCache.getInstance().getSenderName(message.dialogId, message.srcUin));
        } else {
            nameView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        if (fireImage == null) {
            fireStub.inflate();
            fireImage = rootLayout.findViewById(R.id.image_fire);
        }
        fireImage.setVisibility(View.VISIBLE);
    }

    @Override
    public ChatCellRootLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getBackgroundView() {
        return stateImage;
    }
}
