/*
 * Renders plain and shared text chat messages in a bubble with send time and delivery state, and
 * gives them a long-press menu. bindData picks the text and linkifies it, then adds effects for
 * the attribute ranges in the message's CommonText payload. It then refreshes the view and styles
 * the bubble by direction. fillMenu shows a menu built by showMessageMenu, which chooses items
 * from burn-after-reading, send and receive state and dispatches clicks by localized label. Recall
 * goes through recallMessage behind a loading indicator. Menu actions cast the stored Context to
 * BaseActivity or MPChatActivity, so the cell expects to live inside such an activity.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.ClipData;
import org.greenrobot.eventbus.EventBus;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.teldetix.aclib.trans.callback.ACCallBack;
import com.mindmatrix.mp.R;

import app.chat2.MessageActionMenu;
import app.chat3.MessageResult;
import app.chat4.LocaleTimeFormatter;
import app.chat.text.BackgroundResources;
import app.chat.text.ChatTextUtils;
import app.collection2.CollectionUtils;
import app.data.DialogCache;
import app.ossconfig.MessageViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.mp.base.core.BaseActivity;
import org.mp.dao.common.ForwardActivity;
import org.mp.dao.dialogs.ChatFragment;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.dao.dialogs.MsgDetailActivity;
import org.mp.foundation.ui.widget.MPAlertDialog;
import org.mp.foundation.utils.CommonUtil;
import org.lanvizo.ui.Components.ParticleEmojiconTextView;

public class ChatTextCell extends ChatSpanClickCell {

    /**
     * Message text view from the layout; it carries the linkified text, the range effects added in
     * bindData and the span clicks handled by the base class.
     */
    private ParticleEmojiconTextView particleTextView;
    private TextView timeView;
    private ImageView stateIcon;
    private boolean isOut; // 是否为发送消息
    private Context context;
    /**
     * Width cap for the bubble, computed once in the constructor as 65% of the screen width; a
     * 1440-pixel-wide screen gives 936.
     */
    private int contentMaxWidth;

    public ChatTextCell(Context context, int type) {
        super(context, type);
        this.context = context;
        int screenWidth = CommonUtil.getScreenWidth(context);
        contentMaxWidth = (int) (screenWidth * 0.65f);
    }

    /**
     * Click handling is left entirely to the base class.
     */
    @Override
    public void onContentClick(Context v, int actionType, LMessage msg) {
        super.onContentClick(v, actionType, msg);
    }

    /**
     * Shows the cell's own menu and reports the long press as handled by returning true.
     */
    @Override
    public boolean fillMenu(Context v, int actionType, final LMessage msg, MessageActionMenu menu) {
        showMessageMenu(msg);
        return true;
    }

    private void showMessageMenu(final LMessage message) {
        MessageActionMenu messageMenu = new MessageActionMenu(context);
        messageMenu.setItemClickListener(new MPAlertDialog.DiaLogItemClick() {
            @Override
            public void onItemClick(int position, String text) {
                // Any item click first hides the reply reference in the chat fragment, which is
                // found by its simple class name as tag.
                if (context instanceof MPChatActivity){
                    ChatFragment chatFragment = (ChatFragment) ((MPChatActivity) context).getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName());
                    chatFragment.hideReferenceCell();
                }
                // For a recalled message no item runs, not even Delete; the user gets an alert
                // instead.
                if (message.mRecallFlag) {
                    ((BaseActivity) context).showAlertDialog("", LocaleTimeFormatter.getStringOrError("MsgWasRecalled", R.string.MsgWasRecalled), LocaleTimeFormatter.getStringOrError("OK", R.string.OK), null);
                    return;
                }
                if (text.equals(LocaleTimeFormatter.getStringOrError("Reply", R.string.Reply))) {
                    if (context instanceof MPChatActivity) {
                        ChatFragment chatFragment = (ChatFragment) ((MPChatActivity) context).getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName());
                        // Reply passes the bound message itself to the fragment.
                        chatFragment.showReference(message);
                    }
                } else if (text.equals(LocaleTimeFormatter.getStringOrError("Delete", R.string.Delete))) {
                    DialogCache.getInstance().deleteMessage(message);
                } else if (text.equals(LocaleTimeFormatter.getStringOrError("Copy", R.string.Copy))) {
                    // Copy places msgPostContent on the clipboard, whereas bindData shows the text
                    // taken from the deserialized payload for a ShareText message.
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", message.msgPostContent);
                    clipboard.setPrimaryClip(clip);
                } else if (text.equals(LocaleTimeFormatter.getStringOrError("Forward", R.string.Forward))) {
                    // Forward sends a one-element list holding the bound message under "data" with
                    // mode 1 to ForwardActivity.
                    Bundle bundle = new Bundle();
                    bundle.putInt("mode", 1);
                    ArrayList<LMessage> messages = new ArrayList<>();
                    messages.add(message);
                    bundle.putParcelableArrayList("data", messages);
                    Intent intent = new Intent(context, ForwardActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (text.equals(LocaleTimeFormatter.getStringOrError("Recall", R.string.Recall))) {
                    recallMessage(message);
                } else if (text.equals(LocaleTimeFormatter.getStringOrError("Multiple", R.string.Multiple))) {
                    MessageResult dialogMessage = new MessageResult(true, message);
                    EventBus.getDefault().post(dialogMessage);
                } else if (text.equals(LocaleTimeFormatter.getStringOrError("collection", R.string.collection))) {
                    // Collection needs the context to be an MPChatActivity.
                    CollectionUtils.confirmSaveMessage((MPChatActivity) context, message);
                } else if (text.equals(LocaleTimeFormatter.getStringRes(R.string.Detail))) {
                    Intent intent = new Intent(context, MsgDetailActivity.class);
                    intent.putExtra("extra", message);
                    context.startActivity(intent);
                }
            }
        });
        // Reply and Forward need a message that is not burn-after-reading and has sendState or
        // receiveState equal to 1; Multiple below applies the same test.
        if (!(message.burnAfterReadingFlag) && (message.sendState == 1 || message.receiveState == 1)) {
            messageMenu.addReply();
            messageMenu.addForward();
        }
        // Copy and Collection are withheld only for burn-after-reading messages, whatever their
        // send or receive state.
        if (!(message.burnAfterReadingFlag)) {
            messageMenu.addCopy();
            messageMenu.addCollection(null);
        }
        // Recall and Detail are offered only for own messages with send state 1. The spacer is added
        // only when canRevoke() holds. The order of these add calls is the order of the menu.
        if (message.isOut && message.sendState == 1) {
            messageMenu.addRecall();
            if (canRevoke()) {
                messageMenu.addSpacer();
            }
            messageMenu.addDetail();
        }
        // Delete is added for every message, between the state-dependent items.
        messageMenu.addDelete();
        if (!(message.burnAfterReadingFlag) && (message.sendState == 1 || message.receiveState == 1)) {
            messageMenu.addMultiple();
        }
        messageMenu.show();
    }

    /**
     * 撤回消息的处理方法
     */
    private void recallMessage(LMessage message) {
        ((BaseActivity) context).showLoading(LocaleTimeFormatter.getStringOrError("Recalling", R.string.Recalling));
        // Shows a loading indicator and asks DialogCache to recall by dialog id, message id and
        // conversation type. Both callbacks hide the indicator, and only failure shows a toast.
        // The callbacks cast the context again, so it must still be a BaseActivity when they run.
        DialogCache.getInstance().recallMessage(message.dialogId, message.msgId, message.conversationType, new ACCallBack() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                ((BaseActivity) context).hideLoading();
                Toast.makeText(context, LocaleTimeFormatter.getStringOrError("RecallFail", R.string.RecallFail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                ((BaseActivity) context).hideLoading();
            }
        });
    }

    /**
     * Asks the text view to save its ranges; before createView has assigned the view, this does
     * nothing.
     */
    public void stopParticles() {
        if (this.particleTextView != null) {
            this.particleTextView.saveRanges();
        }
    }

    @Override
    public View createView(Context ctx, ViewGroup parent) {
        View contentLayout = LayoutInflater.from(ctx).inflate(R.layout.cell_chat_text, parent, false);
        particleTextView = contentLayout.findViewById(R.id.tv_chat_text_content);
        stateIcon = contentLayout.findViewById(R.id.img_msg_state);
        timeView = contentLayout.findViewById(R.id.tv_msg_time);

        // Link color is set once at inflation to the incoming color; bindData does not change it
        // by direction.
        particleTextView.setLinkTextColor(ctx.getResources().getColor(R.color.text_link_in));

        return contentLayout;
    }

    @Override
    protected TextView getSpanClickView() {
        return particleTextView;
    }

    @Override
    public void bindData(int actionType, LMessage msg) {
        setMaxWidth(contentMaxWidth);
        isOut = msg.isOut;
        // Text defaults to msgPostContent; a ShareText message replaces it with the text from its
        // deserialized media attribute.
        String text = msg.msgPostContent;
        if (msg.mediaConstructor == ACMediaObject.ShareText.constructor) {
            ACMediaObject.ShareText shareText = (ACMediaObject.ShareText) ACMediaStore.Instance().MPDeserialize(msg.mediaConstructor, msg.mediaAttribute);
            text = shareText.text;
        }
        CharSequence spannableStringBuilder = ChatTextUtils.linkifyMessage(context, text, msg);
        particleTextView.setText(spannableStringBuilder);
        // The same payload is deserialized again as CommonText to read its text attributes; a null
        // result, null list or empty list skips all effects.
        ACMediaObject.CommonText commonText = (ACMediaObject.CommonText) ACMediaStore.Instance().MPDeserialize(msg.mediaConstructor, msg.mediaAttribute);
        if (commonText != null && commonText.getAttributes() != null && !commonText.getAttributes().isEmpty()) {
            List<ACMediaObject.ChatTextInputStateTextAttribute> attributes = commonText.getAttributes();
            for (int i = 0; i < attributes.size(); i++) {
                ACMediaObject.ChatTextInputStateTextAttribute attribute = attributes.get(i);
                // Only type 0 attributes get an effect, painted Color.BLUE from location to
                // location + length. The range must start inside the displayed text and end no
                // later than its end. With 10 characters, location 3 and length 4 cover 3 to 7 and
                // are applied, while location 8 and length 4 would end at 12 and are skipped.
                if (attribute.getType() == 0) {
                    int contentLength = particleTextView.getText().length();
                    if (contentLength > attribute.getLocation() && contentLength >= attribute.getLocation() + attribute.getLength()) {
                        particleTextView.addEffect(attribute.getLocation(), attribute.getLocation() + attribute.getLength(), Color.BLUE);
                    }
                }
            }
        }
        if (particleTextView != null) {
            // refresh is called once, after every qualifying effect has been added.
            particleTextView.refresh();
        }
        // Bubble style follows the direction kept in isOut; status icon and send time are filled
        // by MessageViewUtil.
        BackgroundResources.applyStyle(isOut, particleTextView);
        MessageViewUtil.setStatusIcon(msg, stateIcon);
        MessageViewUtil.setSendTime(msg, timeView);
    }

}
