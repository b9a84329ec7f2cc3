/*
 * Base for chat message cells: it wraps the subclass's content in an outgoing or incoming bubble
 * and routes clicks, long presses and double taps on that bubble to overridable hooks.
 * onBindMessage must run first, since it stores the position and message, builds the bubble,
 * inserts the view from createView and attaches this object as the listener; most other methods
 * dereference the bubble. Bubble taps pass a state check before reaching onContentClick or
 * onContentDoubleTap, long presses build a MessageActionMenu that fillMenu fills, and taps on the
 * background view call resendOrMarkRead. Subclasses supply createView and override the hooks.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.view.View;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;

import app.chat.cell.ChatCellView;
import app.chat2.ChatMessageHelper;
import app.chat2.MessageActionMenu;
import app.chat2.MessageMenuListener;
import app.chat.text.ChatTextUtils;
import app.user2.ContactsManager;
import app.data.DataRepository;
import app.data.DialogCache;
import org.greenrobot.eventbus.EventBus;
import app.forward.MessageForwarder;
import app.chat4.AppUtils;

import org.mp.base.core.MPApplication;
import org.mp.business.event.MPChatEvent;
import org.mp.foundation.db.greendao.bean.GroupMember;
import org.mp.foundation.utils.CommonUtil;
import org.lanvizo.mpnet.MPLocalRPC;
import org.lanvizo.ui.Cells.chat.interfaces.MsgBaseCell;
import org.lanvizo.ui.Components.WidthLimitFrameLayout;

public abstract class ChatMsgCellWrapper extends MsgBaseCell implements View.OnClickListener, View.OnLongClickListener, WidthLimitFrameLayout.DoubleTabListener {

    /**
     * Created by onBindMessage and replaced whenever the message direction changes; it is null
     * before the first bind.
     */
    private ChatCellView bubble;
    private int position;
    /**
     * Direction used to build the current bubble, compared on each bind to decide whether the
     * bubble can be reused.
     */
    private boolean lastIsOut;
    protected static boolean simpleMode = false;
    protected Context context;
    protected int conversationType;
    protected LMessage message;
    private boolean longClickEnabled = true;
    public int maxWidth;

    static {
        // Read once at class load from MPApplication.isMainPackage and shared by all cells; it
        // feeds the profile-view test in onBindMessage.
        simpleMode = MPApplication.isMainPackage();
    }

    public ChatMsgCellWrapper(Context context) {
        super(context);
        this.context = context;
        initMaxWidth(context);
    }

    public ChatMsgCellWrapper(Context context, int conversation) {
        super(context);
        this.context = context;
        this.conversationType = conversation;
        initMaxWidth(context);
    }

    /**
     * Hook run just before fillMenu on a bubble long press; it does nothing here.
     */
    public void onBeforeLongClickMenu() {

    }

    void createBubble(boolean isOut) {
        if (isOut) {
            bubble = new ChatBaseOutCell(context, this, conversationType);
        } else {
            bubble = new InChatCell(context, this, conversationType);
        }
        bubble.setMaxWidth(maxWidth);
    }

    void initMaxWidth(Context context) {
        // Bubbles are capped at 60 percent of the screen width, truncated to an int; for example,
        // a 1080-pixel-wide display gives 648.
        maxWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.6);
    }

    protected boolean canRevoke() {
        return ChatMessageHelper.canRecallMessage(message);
    }

    /**
     * 打开用户空间
     */
    public void openUserProfile(Context context, int position, LMessage message) {
        // In group chats whose cached detail has forbidVisitGroupMember set, the tap does nothing;
        // a missing detail does not block it.
        if (conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
            MPLocalRPC.LGroupChatDialogDetail detail = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(message.dialogId);
            if (detail != null && detail.forbidVisitGroupMember) {
                return;
            }
        }
        boolean isContained = ContactsManager.getInstance().isFriendOrBlocked(message.srcUin);
        ChatTextUtils.openUserInfo(context, message.dialogId,
                isContained, message.srcUin, conversationType);
    }

    /**
     * 长按头像时触发
     */
    public boolean onAvatarLongClick(Context context, int position, LMessage message) {
        if (conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
            MPLocalRPC.LGroupChatDialogDetail detail = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(message.dialogId);
            if (detail != null) {
                // Looks up the sender by srcUin in the cached member map; the event is posted even
                // when no member is found, carrying null.
                GroupMember groupMember = detail.members.get(message.srcUin);
                MPChatEvent mpChatEvent = new MPChatEvent(message.dialogId, MPChatEvent.EVENT_SGCHAT_LONGAT, groupMember);
                EventBus.getDefault().post(mpChatEvent);
            }
        }

        // Returns true in every case, so the long press is consumed even outside group chats.
        return true;
    }


    public void onContentClick(Context context, int position, LMessage message) {

    }

    public void onContentDoubleTap(Context context, int position, LMessage message) {

    }

    /**
     * Default menu: delete always, and multiple selection only for messages that are not
     * burn-after-reading and have sendState or receiveState 1; subclasses override this to add
     * entries.
     */
    public boolean fillMenu(Context context, int position, LMessage message, MessageActionMenu menu) {
        menu.addDelete();
        if (!message.burnAfterReadingFlag && (
                message.sendState == 1 || message.receiveState == 1)) {
            menu.addMultiple();
        }
        menu.show();
        return true;
    }

    /**
     * 重新发送
     */
    protected void resendOrMarkRead(Context context, LMessage message) {
        // Outgoing messages with sendState 2 are passed to MessageForwarder.deleteMessage.
        if (message != null && message.isOut && message.sendState == 2) {
            MessageForwarder.getInstance().deleteMessage(message);
        } else if (message != null && !message.isOut && message.receiveState == 2) {
            // Incoming messages with receiveState 2 move to 3. The in-memory object changes first
            // so the posted update event already carries state 3, and then the stored row is
            // updated by localId.
            message.receiveState = 3;
            EventBus.getDefault().post(new MPChatEvent(message.dialogId, MPChatEvent.EVENT_SGCHAT_UPDATE, message));
            DataRepository.getInstance().updateReceiveState(message.localId, 3);
        }
    }

    public void setLongClickEnabled(boolean longClickEnabled) {
        this.longClickEnabled = longClickEnabled;
    }

    @Override
    public void recycle() {
        // Requires a prior bind, since bubble is null until then.
        bubble.recycle();
    }

    /**
     * bubble背景双击监听
     */
    @Override
    public void onDoubleTab(View v) {
        if (v == bubble.getBubbleLayout()) {
            // Same gate as a bubble click: an outgoing message needs sendState 1 and an incoming
            // one needs receiveState 1.
            if (message.isOut || message.receiveState == 1) {
                if (!message.isOut || message.sendState == 1) {
                    onContentDoubleTap(context, position, message);
                }
            }
        }
    }

    /**
     * 修改进度面板
     */
    public void setProgress(final int progress) {
        // Off the main thread, the margin change is posted to the view's queue so the bubble is
        // touched only on the UI thread.
        if (!isMainThread()) {
            post(new Runnable() {
                @Override
                public void run() {
                    bubble.setTopMargin(progress);
                }
            });
        } else {
            bubble.setTopMargin(progress);
        }
    }

    /**
     * 修改进度面板的文字信息
     */
    @Override
    public void setText(String text) {
        bubble.setText(text);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat clicks are dropped by CommonUtil.isButtonDoubleClick.
        if (CommonUtil.isButtonDoubleClick()) {
            return;
        }
        if (view == bubble.getContentView()) {
            openUserProfile(context, position, message);
        } else if (view == bubble.getBubbleLayout()) {
            if (message.isOut || message.receiveState == 1) {
                if (!message.isOut || message.sendState == 1) {
                    onContentClick(context, position, message);
                }
            }
        } else if (view == bubble.getBackgroundView()) {
            // Background taps reach resendOrMarkRead for any outgoing message and for incoming
            // ones whose receiveState is not 3.
            if (message.isOut || message.receiveState != 3) {
                resendOrMarkRead(context, message);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (view == bubble.getContentView()) {
            return onAvatarLongClick(context, position, message);
        } else if (view == bubble.getBubbleLayout()) {
            // The keyboard is hidden first, and the menu gets its click listener before fillMenu,
            // which adds the entries and shows it.
            if (longClickEnabled) {
                AppUtils.hideKeyboard(view);
                MessageActionMenu menu = new MessageActionMenu(context);
                menu.setItemClickListener(new MessageMenuListener(context, message, menu));
                onBeforeLongClickMenu();
                return fillMenu(context, position, message, menu);
            }
        }
        // Other views, and the bubble when long clicks are disabled, do not consume the press.
        return false;
    }

    @Override
    public void setContentBackgroundColor(int color) {
        this.bubble.setContentBackgroundColor(color);
    }

    @Override
    public void setContentBackgroundResource(int resid) {
        this.bubble.setContentBackgroundResource(resid);
    }

    /**
     * 设置是否允许双击监听
     */
    public void setDoubleTabEnabled(boolean enabled) {
        this.bubble.getBubbleLayout().setDoubleTabEnabled(enabled);
    }

    @Override
    public void setMaxWidth(int width) {
        // Stores the width for bubbles built later and applies it to the current one, which must
        // already exist.
        this.maxWidth = width;
        this.bubble.setMaxWidth(width);
    }

    @Override
    public void onBindMessage(int position, LMessage message) {
        this.position = position;
        this.message = message;

        //点击事件使用的成员变量
        if (this.bubble == null || message.isOut != lastIsOut) {
            lastIsOut = message.isOut;
            this.removeAllViews();
            createBubble(message.isOut);
            addView(bubble.getRootLayout());
            bubble.addContent(createView(context, bubble.getBubbleLayout()));
        }
        // Listeners are reattached and double taps re-enabled on every bind, which undoes any
        // setDoubleTabEnabled(false) made for a previous message.
        this.bubble.bindMessage(position, message);
        this.bubble.getBubbleLayout().setOnClickListener(this);
        this.bubble.getBubbleLayout().setOnLongClickListener(this);
        this.bubble.getBubbleLayout().setOnDoubleTabListener(this);
        setDoubleTabEnabled(true);
        // Because && binds tighter than ||, this reads as (group chat and incoming) or not
        // simpleMode; for example, an outgoing group message passes only when simpleMode is false.
        if (conversationType == ACConversation.ACConversationType.GroupChat.getCode() && !this.message.isOut || !simpleMode) {
            if (this.message.showProfile) {
                this.bubble.showLoading();
                View contentView = this.bubble.getContentView();
                if (contentView != null) {
                    contentView.setOnClickListener(this);
                    // The avatar long press is wired only for incoming messages, while the avatar
                    // click works in both directions.
                    if (!this.message.isOut) {
                        contentView.setOnLongClickListener(this);
                    }
                }
            } else {
                this.bubble.clearSelection();
            }
        }

        // The background view may be absent, so its listener is set only when it exists.
        if (this.bubble.getBackgroundView() != null) {
            this.bubble.getBackgroundView().setOnClickListener(this);
        }
    }
}
