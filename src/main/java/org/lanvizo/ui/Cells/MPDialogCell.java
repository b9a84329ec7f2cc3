package org.lanvizo.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.mindmatrix.mp.R;

import java.util.List;

import app.chat4.AppUtils;
import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;

import app.data.DataRepository;
import app.data.DialogCache;

import org.mp.base.core.MPApplication;
import org.mp.business.event.DialogEvent;
import org.mp.foundation.ui.widget.CircleImageView;
import org.mp.foundation.utils.CommonUtil;
import org.lanvizo.mpnet.MPLocalRPC;
import org.lanvizo.ui.Components.ParticleEmojiconTextView;

import org.mp.foundation.utils.EventDispatcher;

import app.dialog2.LayoutParamsFactory;

import app.user2.ContactsManager;

import com.bumptech.glide.Glide;

/**
 * One row of the dialog list. bindDialog sets every indicator from an LDialog and its top message.
 */
public class MPDialogCell extends FrameLayout {
    private CircleImageView avatarView;    //头像
    private ImageView groupIconView;    //群聊图标

    private ImageView burnIconView;    //阅后即焚图标
    private ImageView muteIconView;     //免打扰图标

    private ImageView statusIconView;    //消息状态
    private TextView titleView;    //聊天对象名字
    private TextView referenceView;   //@信息的及时提醒
    private TextView unreadView;  //未读信息个数
    private TextView authorView;    //消息发送者
    private ParticleEmojiconTextView contentView;  //消息概述
    private TextView timeView;    //消息发送时间
    private TextView numberView;   //未处理消息个数
    private TextView alterView;

    private Paint separatorPaint;

    /**
     * Reads dialogId when it runs, not when posted, so after a rebind it reports the cell's
     * current dialog. Posted 3 s after an input tip is shown, with event code 11.
     */
    private Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            EventDispatcher.getDefault().post(new DialogEvent(dialogId, DialogEvent.EVENT_DIALOG_CLEAR_INPUT_TIP));
        }
    };

    private long dialogId;
    private boolean separatorEnabled = true;

    private Context context;

    /**
     * The given layout must contain the view ids used in initViews; titleView and statusIconView
     * are used without null checks.
     */
    public MPDialogCell(Context context, int resouceId) {
        super(context);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(resouceId, null);
        initViews(context, contentView);
    }

    public MPDialogCell(Context context) {
        super(context);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.cell_dialog_item, null);
        initViews(context, contentView);
    }

    private void initViews(Context context, View contentView) {
        FrameLayout.LayoutParams params = LayoutParamsFactory.createFrameParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(contentView, params);

        avatarView = contentView.findViewById(R.id.iv_dialog_cell_avatar);
        groupIconView = contentView.findViewById(R.id.iv_dialog_cell_group);
        muteIconView = contentView.findViewById(R.id.iv_dialog_cell_mute);
        statusIconView = contentView.findViewById(R.id.iv_dialog_cell_msgstatus);
        burnIconView = contentView.findViewById(R.id.iv_dialog_cell_burn_after_read);
        titleView = contentView.findViewById(R.id.tv_dialog_cell_title);
        referenceView = contentView.findViewById(R.id.tv_dialog_cell_reference);
        unreadView = contentView.findViewById(R.id.tv_dialog_cell_unread);
        authorView = contentView.findViewById(R.id.tv_dialog_cell_author);
        this.contentView = contentView.findViewById(R.id.tv_dialog_cell_content);
        timeView = contentView.findViewById(R.id.tv_dialog_cell_time);
        numberView = contentView.findViewById(R.id.tv_dialog_cell_number);
        alterView = contentView.findViewById(R.id.tv_subs_dialog_alter);
        // Title is capped at 40% of screen width, e.g. 432px on a 1080px screen.
        titleView.setMaxWidth((int) (CommonUtil.getScreenWidth(context) * 0.4));
        separatorPaint = new Paint();
        separatorPaint.setStrokeWidth(1);
        separatorPaint.setColor(context.getResources().getColor(R.color.transparent));
    }

    /**
     * 设置消息状态图标位置
     *
     * @param bottom
     */
    private void setStatusGravity(boolean bottom) {
        // statusIconView must sit in a LinearLayout, or this cast fails.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusIconView.getLayoutParams();
        layoutParams.gravity = bottom ? Gravity.BOTTOM : Gravity.CENTER;
        statusIconView.setLayoutParams(layoutParams);
    }

    public void stopParticles() {
        if (contentView != null){
            contentView.stopParticles();
        }
    }


    public void bindDialog(final LDialog dialog, final int index) {
        // A null dialog leaves the cell unchanged.
        if (dialog == null)
            return;

        dialogId = dialog.dialogId;

        //置顶背景
        if (dialog.stickyFlag) {
            this.setBackgroundResource(R.drawable.list_selector_grey);
        } else {
            this.setBackgroundResource(R.drawable.list_selector);
        }


        //是否群聊模式
        if (dialog.conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
            groupIconView.setVisibility(View.VISIBLE);
            groupIconView.setImageDrawable(getResources().getDrawable(R.drawable.list_group));
        } else {
            groupIconView.setVisibility(View.GONE);
        }

        if (dialog.muteFlag) {
            muteIconView.setVisibility(View.VISIBLE);
            alterView.setBackgroundResource(R.drawable.bg_unreadnumber_gray_color);
        } else {
            muteIconView.setVisibility(View.GONE);
            alterView.setBackgroundResource(R.drawable.bg_unreadnumber_red_color);
        }

        if (dialog.burnAfterReadingFlag) {
            burnIconView.setVisibility(View.VISIBLE);
        } else {
            burnIconView.setVisibility(View.GONE);
        }


        //重置标题颜色
        titleView.setTextColor(ContextCompat.getColor(context, R.color.BLACK));


        //群组取本地的名称
        String conversationName = dialog.dialogTitle;

        // Title priority, lowest to highest: the dialog title; for one-to-one chats the freshly
        // resolved sender name, or the assistant label for -888881112222L; a built sid when all of
        // these are empty. A non-empty assistant name from ChatHelper overrides everything.
        if (dialog.conversationType == ACConversation.ACConversationType.Chat.getCode()) {
            //特殊会话处理
            if (dialogId == -888881112222L) {
                //各类助手
                conversationName = LocaleTimeFormatter.getStringRes(R.string.SubscribeAssistant);
            } else {
                //非群组每次都查询最新名称
                conversationName = DialogCache.getInstance().resolveSenderName(0, dialog.dialogId, false);
                if(TextUtils.isEmpty(conversationName)){
                    conversationName = dialog.dialogTitle;
                }
            }
        }

        if(TextUtils.isEmpty(conversationName)){
            conversationName = ChatHelper.buildEncryptedSid(dialog.dialogId);
        }

        final String assistantName = ChatHelper.getAssistantName(dialogId);
        if (!TextUtils.isEmpty(assistantName)) {
            conversationName = assistantName;
        }
        titleView.setText(conversationName);

        /**
         * 时间显示最后一条消息时间
         */
        if (0 != dialog.topMessageSendTime) {
            // A send time of 0 means there is no top message time, so the field is blanked.
            timeView.setText(LocaleTimeFormatter.formatChatTime(dialog.topMessageSendTime));
        } else {
            timeView.setText("");
        }

        //-----------头像设置----------------

        avatarView.setTag(index);

        if (dialog.conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
            authorView.setVisibility(View.GONE);
            //群组头像
            ChatHelper.loadAvatar(avatarView, dialog.smallAvatarUrl, R.drawable.default_group_icon);
        } else {
            // Dialog -888881112222L shows its dialog title as the author prefix and a fixed helper
            // avatar.
            if(dialogId == -888881112222L) {
                authorView.setVisibility(View.VISIBLE);
                String authorName = dialog.dialogTitle;
                authorView.setText(authorName + ":");
                Glide.with(getContext()).load(R.drawable.ic_chat_subscripe_helper).into(avatarView);
            }else {
                authorView.setVisibility(View.GONE);

                // A non-empty cached user avatar replaces the dialog's own URL.
                MPLocalRPC.LUser user = DialogCache.getInstance().getCachedUser(dialog.dialogId);
                String smallAvatarUrl = dialog.smallAvatarUrl;
                if(user != null && !TextUtils.isEmpty(user.smallAvatarUrl)){
                    smallAvatarUrl = user.smallAvatarUrl;
                }

                //读取助手头像
                ChatHelper.setAssistantAvatar(dialogId, avatarView, smallAvatarUrl);
            }
        }


        /* 设置未读个数*/
        if (dialog.unreadCount == 0) {
            //没有未读数
            numberView.setVisibility(View.GONE);
            // With no unread messages, the count, the muted text and the alert dot are all hidden.
            unreadView.setVisibility(View.GONE);

            alterView.setVisibility(View.GONE);
        } else if (dialogId == -888881112222L) {
            //邮局系统号只提示不显示具体数目
            numberView.setText("");
            // For -888881112222L only the alert dot shows; its colour follows the mute flag.
            numberView.setVisibility(View.GONE);

            alterView.setVisibility(View.VISIBLE);

        } else {
            //有未读数, 后台号不用显示未读数
            if (!ContactsManager.getInstance().isServiceUin(dialogId)) {

                String numberCount = DialogCache.getInstance().formatBadge(dialog.unreadCount);
                numberView.setText(numberCount);

                // One character gives an 18dp circle with no padding. Longer text gives an
                // 18dp-high capsule that wraps the text, with 6dp/5dp side padding. E.g. "7" is a
                // circle, "12" a capsule.
                if(numberCount.length() == 1){
                    //圆形
                    if (dialog.muteFlag)
                        numberView.setBackgroundResource(R.drawable.bg_unreadnumber_gray_color);
                    else
                        numberView.setBackgroundResource(R.drawable.bg_unreadnumber_red_color);

                    int width = AppUtils.dpToPx(18);
                    ViewGroup.LayoutParams params = numberView.getLayoutParams();
                    params.width = width;
                    params.height = width;
                    numberView.setLayoutParams(params);
                    numberView.setPadding(0, 0, 0, 0);
                }else{
                    if (dialog.muteFlag)
                        numberView.setBackgroundResource(R.drawable.bg_unreadnumber_capsule_gray);
                    else
                        numberView.setBackgroundResource(R.drawable.bg_unreadnumber_capsule_red);


                    ViewGroup.LayoutParams params = numberView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.height = AppUtils.dpToPx(18);
                    numberView.setLayoutParams(params);
                    numberView.setPadding(AppUtils.dpToPx(6), 0, AppUtils.dpToPx(5), 0);
                }

            }

            //免打扰显示
            if (dialog.muteFlag) {
                // Muted dialogs hide the badge and show the count inside the
                // chat_list_unread_count text instead. With no badge text, nothing is shown.
                numberView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(numberView.getText().toString())) {
                    unreadView.setVisibility(View.VISIBLE);
                    unreadView.setText(String.format(LocaleTimeFormatter.getStringRes(R.string.chat_list_unread_count), numberView.getText().toString()));
                } else {
                    unreadView.setVisibility(View.GONE);
                }
            } else {
                unreadView.setVisibility(View.GONE);
                numberView.setVisibility(View.VISIBLE);
            }

            alterView.setVisibility(View.GONE);

        }

        final byte referenceFlag = dialog.referenceFlag;
        // Mention and reply hints appear only outside one-to-one chats: flag 1 means mention, 2
        // means reply, any other value shows nothing.
        if(dialog.conversationType == ACConversation.ACConversationType.Chat.getCode()){
            referenceView.setVisibility(View.GONE);
        }else if(referenceFlag == 1){
            //@ 提示
            referenceView.setVisibility(View.VISIBLE);
            referenceView.setText(LocaleTimeFormatter.getStringRes(R.string.AtReferenceTips));
        }else if(referenceFlag == 2){
            //@ 提示
            referenceView.setVisibility(View.VISIBLE);
            referenceView.setText(LocaleTimeFormatter.getStringOrError("ReplyReferenceTips", R.string.ReplyReferenceTips));
        }else{
            referenceView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(dialog.draftText)) {
            CharSequence condensation = ChatHelper.buildDialogPreview(dialog);
            contentView.setText(condensation);
        } else {
            // With a reference flag set, the draft is shown bare, without the red draft prefix.
            if (dialog.referenceFlag != 0) {
                contentView.setText(dialog.draftText);
            } else {
                String draftTipsMsg = LocaleTimeFormatter.getStringOrError("DraftTips", R.string.DraftTips);
                //设置显示草稿
                SpannableString spannableString = new SpannableString(draftTipsMsg + dialog.draftText);
                // Red covers only the prefix; e.g. a 4-char prefix colours indices 0–3, and the
                // draft keeps the view's colour.
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, draftTipsMsg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                contentView.setText(spannableString);
            }
        }

        // An input tip replaces whatever summary or draft was set above and turns the text black.
        // Cancelling before posting keeps at most one pending notify per cell.
        if(!TextUtils.isEmpty(dialog.inputTip)) {
            contentView.setText(dialog.inputTip);
            contentView.setTextColor(MPApplication.getInstance().getResources().getColor(R.color.BLACK));
            AppUtils.cancelRunnable(notifyRunnable);
            AppUtils.postOnMainThreadDelayed(notifyRunnable, 3000);
        }else{
            contentView.setTextColor(MPApplication.getInstance().getResources().getColor(R.color.gray_f87));
        }

        LMessage message = DataRepository.getInstance().getMessageByLocalId(dialog.topMsgLocalId);
        // Only plain-text top messages get mention highlighting and particles.
        if (message != null && message.mediaConstructor == ACMediaObject.CommonText.constructor) {
            ACMediaObject.CommonText meta = (ACMediaObject.CommonText) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
            if (meta != null && meta.getAttributes() != null && meta.getAttributes().size() > 0) {
                //替换被@的昵称
                List<ACMediaObject.ChatTextInputStateTextAttribute> attrs = meta.getAttributes();
                for (int i = 0; i < attrs.size(); i++) {
                    ACMediaObject.ChatTextInputStateTextAttribute attr = attrs.get(i);
                    switch (attr.getType()) {
                        case 0:
                            int maxLength = contentView.getText().length();
                            // A range is applied only if it lies within the text now shown, which
                            // may be a summary, draft or tip. With 10 chars, location 8 length 2
                            // passes; location 8 length 3 is skipped.
                            if (maxLength > attr.getLocation() && maxLength >= attr.getLocation() + attr.getLength()) {
                                contentView.addEffect(attr.getLocation(), attr.getLocation() + attr.getLength(), ContextCompat.getColor(context, R.color.gray_f87));
                            }
                            break;
                    }
                }
            }
            if(contentView != null)
                contentView.startParticles();
        }

        // No top message, burn-after-reading, or a draft: no status icon, and nothing below runs.
        if ((dialog.topMsgLocalId == 0) || dialog.burnAfterReadingFlag || !TextUtils.isEmpty(dialog.draftText)) {
            statusIconView.setVisibility(GONE);
            return;
        }

        statusIconView.setVisibility(GONE);
        //获取会话最后一条消息对象

        message = DataRepository.getInstance().getMessageByLocalId(dialog.topMsgLocalId);
        // Incoming or unloaded messages use dialog.topMsgStatus: 0 or 1 shows none, 3 sending, 2
        // failed, centred. Other values leave the icon hidden.
        if (message == null || message.isOut == false) {
            int status = dialog.topMsgStatus;
            if (status == 1 || status == 0) {
                statusIconView.setVisibility(GONE);
            } else if (status == 3) {
                statusIconView.setImageResource(R.drawable.icon_msgstatus_sending);
                statusIconView.setVisibility(VISIBLE);
                //重置status位置
                setStatusGravity(false);
            } else if (status == 2) {
                statusIconView.setImageResource(R.drawable.icon_file_fail);
                statusIconView.setVisibility(VISIBLE);
                //重置status位置
                setStatusGravity(false);
            }
        }

        // Outgoing: voice-chat messages and senderCategory 1 show no icon. Otherwise the checks
        // run sent, received, read, each overwriting the icon, so the furthest state wins, aligned
        // to the bottom.
        if (message != null && message.isOut) {

            //是否是语音聊天消息类型
            if (message.mediaConstructor == ACMediaObject.VoiceChat.constructor) {
                statusIconView.setVisibility(GONE);
            } else if (message.senderCategory == 1) {
                statusIconView.setVisibility(GONE);
            } else {
                statusIconView.setVisibility(VISIBLE);

                if (message.sendState == 1) {
                    statusIconView.setImageResource(R.drawable.ic_chat_return_send);
                    //重置status位置
                    setStatusGravity(true);
                }
                //对方是否收到消息
                if (message.otherReceiveFlag) {
                    statusIconView.setImageResource(R.drawable.ic_chat_return_receive);
                    //重置status位置
                    setStatusGravity(true);
                }
                //对方是否读取消息
                if (message.otherReadFlag) {
                    statusIconView.setImageResource(R.drawable.ic_dialog_return_blue_read);

                    //重置status位置
                    setStatusGravity(true);
                }
            }


        }


        // An input tip always hides the status icon, whatever was set above.
        if (!TextUtils.isEmpty(dialog.inputTip)) {
            statusIconView.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (separatorEnabled) {
            // 1px line on the last pixel row, inset 15dp each side.
            canvas.drawLine(AppUtils.dpToPx(15), getMeasuredHeight() - 1, getMeasuredWidth() - AppUtils.dpToPx(15), getMeasuredHeight() - 1, separatorPaint);
        }
    }

    /**
     * Defaults to enabled.
     */
    public void setSeparatorEnable(boolean enable) {
        separatorEnabled = enable;
    }


}
