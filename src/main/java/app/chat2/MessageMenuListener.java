/*
 * Handles a tap on an entry of a message's long-press menu by matching the tapped label. A
 * callback registered in the MessageActionMenu under that label runs first and ends handling.
 * Without one, a recalled message only shows an alert; any other message is matched against
 * localized labels to reply, delete, copy, forward, save as expression, switch the audio play
 * mode, recall, start multi-select, collect or open details. Labels are compared as resolved
 * strings, so the menu must be built from the same LocaleTimeFormatter lookups or no branch
 * matches.
 */
package app.chat2;

import android.content.ClipData;
import org.greenrobot.eventbus.EventBus;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.teldetix.aclib.trans.callback.ACCallBack;
import com.mindmatrix.mp.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.mp.base.core.BaseActivity;
import org.mp.base.core.MPApplication;
import org.mp.dao.common.ForwardActivity;
import org.mp.dao.dialogs.ChatFragment;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.dao.dialogs.MsgDetailActivity;
import org.mp.foundation.ui.widget.MPAlertDialog;
import org.mp.foundation.utils.SharedpreferencesUtil;

import app.chat3.MessageResult;
import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.collection2.CollectionUtils;
import app.data.DialogCache;
import app.data.UserManager;
import app.expression.ExpressionRepository;

/**
 * Created per message and per menu; the context is cast to BaseActivity by the recall and
 * collection branches, so those labels require an activity host.
 */
public class MessageMenuListener implements MPAlertDialog.DiaLogItemClick {
    MessageActionMenu menuActions;
    Context context;
    LMessage message;

    public MessageMenuListener(Context context, LMessage message, MessageActionMenu actions) {
        this.context = context;
        this.message = message;
        this.menuActions = actions;
    }

    /**
     * Shows a loading indicator, then asks DialogCache to recall by dialog id, message id and
     * conversation type. Both callback outcomes hide the indicator, and only failure adds a short
     * toast.
     */
    private void recall() {
        BaseActivity activity = (BaseActivity) context ;
        activity.showLoading(LocaleTimeFormatter.getStringOrError("Recalling", R.string.Recalling));
        DialogCache.getInstance().recallMessage(
                message.dialogId,
                message.msgId,
                message.conversationType,
                new ACCallBack() {
                    @Override
                    public void onSuccess() {
                        activity.hideLoading();
                    }

                    @Override
                    public void onError(int i, String s) {
                        activity.hideLoading();
                        Toast.makeText(context, LocaleTimeFormatter.getStringOrError("RecallFail", R.string.RecallFail), Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    @Override
    public void onItemClick(int position, String menu) {
        // Null here means no custom callback exists for this label, so handling falls through to
        // the built-in actions below.
        MessageActionMenu.MenuItemCallback cb = (MessageActionMenu.MenuItemCallback) menuActions.getItems().get(menu);
        // The chat fragment is notified before anything else, so it hears about every tap,
        // including custom callbacks and recalled messages.
        if (context instanceof MPChatActivity) {
            ChatFragment chatFragment = (ChatFragment) ((MPChatActivity) context).getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName());
            chatFragment.onMessageMenuItemClicked();
        }
        if (cb != null) {
            cb.onItemClick(this.context, position, this.message);
            // Returning here keeps a custom callback from also triggering a built-in action that
            // shares its label.
            return;
        }

        // A recalled message blocks every built-in action, Delete included; the user only sees an
        // OK alert.
        if (message.mRecallFlag) {
            ((BaseActivity) context).showAlertDialog("",
                    LocaleTimeFormatter.getStringOrError("MsgWasRecalled", R.string.MsgWasRecalled),
                    LocaleTimeFormatter.getStringOrError("OK", R.string.OK), null);
            return;
        }

        if (menu.equals(LocaleTimeFormatter.getStringOrError("Reply", R.string.Reply))) {
            // Outside MPChatActivity this branch does nothing, since the reply target lives in the
            // ChatFragment.
            if (context instanceof MPChatActivity) {
                ChatFragment chatFragment = (ChatFragment) ((MPChatActivity) context).getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName());
                chatFragment.setReplyMessage(this.message);
            }

        } else if (menu.equals(LocaleTimeFormatter.getStringOrError("Delete", R.string.Delete))) {
            DialogCache.getInstance().deleteMessage(this.message);
        } else if (menu.equals(LocaleTimeFormatter.getStringOrError("Copy", R.string.Copy))) {
            String content = "";
            int type = ChatHelper.resolveDisplayType(message);
            // type 101 copies the text of the referenced message
            if (type == 101) {
                content = message.referenceMsg.msgPostContent;
            } else {
                content = message.msgPostContent;
            }
            // The application context is used, so copying works whichever context hosts the menu;
            // "label" is only the clip description.
            ClipboardManager cmb = (ClipboardManager) MPApplication.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("label", content));
        } else if (menu.equals(LocaleTimeFormatter.getStringOrError("Forward", R.string.Forward))) {
            Bundle bundle = new Bundle();
            // ForwardActivity receives mode 1 plus a one-element list under "data", reusing the
            // same bundle shape a multi-message forward would use.
            bundle.putInt("mode", 1);
            ArrayList<LMessage> list = new ArrayList<>();
            list.add(this.message);
            bundle.putParcelableArrayList("data", list);
            Intent intent = new Intent(context, ForwardActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if (menu.equals(LocaleTimeFormatter.getStringOrError("SaveExpression", R.string.SaveExpression))) {
            // The cast assumes the message carries an image; the local file is located by dialog
            // id and original object key, then uploaded with the image's encrypt key and the
            // current uin.
            ACMediaObject.Image imgObj = (ACMediaObject.Image) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, this.message.mediaAttribute);
            String filepath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 0, imgObj.originalObjectKey);
            ExpressionRepository.getInstance().uploadExpression(filepath, imgObj.encryptKey, UserManager.getInstance().getUin(), "gif_category")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List>() {
                        // The returned list is posted on the main thread for EventBus subscribers;
                        // upload errors are only printed.
                        @Override
                        public void accept(List expressions) {
                            EventBus.getDefault().post(expressions);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        } else if (menu.equals(LocaleTimeFormatter.getStringOrError("audioPlaymodeB", R.string.audioPlaymodeB))) {
            if (context instanceof MPChatActivity) {
                ChatFragment chatFragment = (ChatFragment) ((MPChatActivity) context).getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName());
                // Play mode B turns the mode off in the open fragment, and the preference below
                // keeps that choice even when no chat fragment is present.
                chatFragment.setAudioPlayMode(false);
            }
            SharedpreferencesUtil.putBoolean(context, "audio_mode", false);
        } else if (menu.equals(LocaleTimeFormatter.getStringOrError("audioPlaymodeA", R.string.audioPlaymodeA))) {
            if (context instanceof MPChatActivity) {
                ChatFragment chatFragment = (ChatFragment) ((MPChatActivity) context).getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName());
                // Play mode A is the opposite branch, storing true under the same "audio_mode"
                // key.
                chatFragment.setAudioPlayMode(true);
            }
            SharedpreferencesUtil.putBoolean(context, "audio_mode", true);
        } else if (menu.equals(LocaleTimeFormatter.getStringOrError("Recall", R.string.Recall))) {
            recall();
        } else if(menu.equals(LocaleTimeFormatter.getStringOrError("Multiple", R.string.Multiple))){
            // The true flag with this message asks EventBus subscribers to enter multi-select with
            // this message as the starting point.
            EventBus.getDefault().post(new MessageResult(true,this.message));
        } else if(menu.equals(LocaleTimeFormatter.getStringOrError("collection", R.string.collection))){
            CollectionUtils.confirmSaveMessage((BaseActivity) context,message);
        }else if(menu.equals(LocaleTimeFormatter.getStringRes(R.string.Detail))){
            Intent intent=new Intent(context, MsgDetailActivity.class);
            intent.putExtra("extra",message);
            context.startActivity(intent);
        }
    }
}
