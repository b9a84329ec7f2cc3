/*
 * Renders a shared-link card with an optional title, description, preview image, source app name
 * and icon, and opens the link in WebViewActivity on tap. bindData deserializes the ShareLink and
 * keeps it in the share field, and onContentClick later reads the URL from that field, so a click
 * relies on a prior bind. The preview image comes from the first available of three sources: an
 * encrypted local file keyed by originalImageKey, the remote imageUrl, or the default icon.
 * fillMenu offers recall, delete and multi-select, but not the reply, forward, copy or collection
 * items of the reply cells.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.teldetix.aclib.util.image.ACImageLoader;
import com.teldetix.aclib.util.image.module.CryptoImage;
import com.teldetix.aclib.util.image.module.CryptoImageAdapter;
import com.mindmatrix.mp.R;

import app.chat2.MessageActionMenu;

import app.ossconfig.MessageViewUtil;

import app.chat.text.BackgroundResources;

import org.mp.dao.common.WebViewActivity;

public class ChatShareLinkCell extends ChatMsgCellWrapper {
    private TextView title;
    private TextView content;
    private ImageView image;
    private TextView appName;
    private ImageView appIcon;
    private ImageView stateIcon;
    private TextView timeView;
    /**
     * Holds the last bound ShareLink. It is null until bindData runs and is replaced on every
     * bind.
     */
    private ACMediaObject.ShareLink share;
    private View line;

    public ChatShareLinkCell(Context context, int type) {
        super(context, type);
    }

    @Override
    public void onContentClick(Context context, int position, LMessage message) {
        // Sends an empty title and the byte 3 under key.page as given. The page menu is requested
        // only for messages without the burn-after-reading flag.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("key.page", (byte) 3);
        intent.putExtra("key.url", this.share.url);
        intent.putExtra("showMenu", !message.burnAfterReadingFlag);
        context.startActivity(intent);
    }

    /**
     * Example: an incoming, non-burn message with receiveState 1 skips recall and gets delete and
     * multiple-select.
     */
    @Override
    public boolean fillMenu(Context context, int position, LMessage message, MessageActionMenu actionMenu) {
        if (message.isOut && message.sendState == 1) {
            actionMenu.addRecall();
            if (canRevoke()) {
                actionMenu.addSpacer();
            }
        }
        actionMenu.addDelete();
        if (!message.burnAfterReadingFlag) {
            if (message.sendState == 1 || message.receiveState == 1) {
                actionMenu.addMultiple();
            }
        }
        actionMenu.show();
        return true;
    }

    @Override
    public View createView(Context context, ViewGroup viewGroup) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.cell_chat_share, null);
        this.title = (TextView) rootView.findViewById(R.id.tv_share_title);
        this.content = (TextView) rootView.findViewById(R.id.tv_share_content);
        this.image = (ImageView) rootView.findViewById(R.id.iv_share_img);
        this.appName = (TextView) rootView.findViewById(R.id.tv_share_app_name);
        this.appIcon = (ImageView) rootView.findViewById(R.id.share_app_icon);
        this.stateIcon = (ImageView) rootView.findViewById(R.id.img_msg_state);
        this.timeView = (TextView) rootView.findViewById(R.id.tv_msg_time);
        this.line = rootView.findViewById(R.id.view_line);
        return rootView;
    }

    @Override
    public void bindData(int position, LMessage message) {
        // Requires the message's own media to deserialize to a non-null ShareLink, because
        // link.title is read right away.
        ACMediaObject.ShareLink link = (ACMediaObject.ShareLink) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
        this.share = link;
        if (TextUtils.isEmpty(link.title)) {
            // GONE, so an empty title takes no space.
            this.title.setVisibility(View.GONE);
        } else {
            this.title.setText(this.share.title);
            this.title.setVisibility(View.VISIBLE);
        }
        // The description follows the same rule as the title: it is hidden with GONE when null or
        // empty.
        if (TextUtils.isEmpty(this.share.linkDescription)) {
            this.content.setVisibility(View.GONE);
        } else {
            this.content.setText(this.share.linkDescription);
            this.content.setVisibility(View.VISIBLE);
        }
        // The path is computed even when originalImageKey is empty, but only the first branch
        // below uses it.
        String originalImageFilePath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 0, this.share.originalImageKey);
        // Prefer the encrypted local image, fall back to the remote image URL
        if (!TextUtils.isEmpty(this.share.originalImageKey)) {
            CryptoImage cryptoImage = CryptoImageAdapter.getDefaultCryptoImage(originalImageFilePath, this.share.encryptKey);
            ACImageLoader.getInstance().displayImage(this.image.getContext(), cryptoImage, this.image, R.drawable.icon_default, 5);
        } else if (!TextUtils.isEmpty(this.share.imageUrl)) {
            ACImageLoader.getInstance().displayImage(this.image.getContext(), this.share.imageUrl, this.image, R.drawable.icon_default, 5);
        } else {
            this.image.setImageResource(R.drawable.icon_default);
        }
        // Set to "" instead of being left alone, so a reused cell does not keep the previous
        // message's app name.
        if (!TextUtils.isEmpty(this.share.gameName)) {
            this.appName.setText(this.share.gameName);
        } else {
            this.appName.setText("");
        }
        // The app icon is loaded only when iconUrl is non-empty; otherwise the view is left as it
        // is.
        if (!TextUtils.isEmpty(this.share.iconUrl)) {
            ACImageLoader.getInstance().displayImage(this.appIcon.getContext(), this.share.iconUrl, this.appIcon, R.drawable.icon_default, 5);
        }
        // Picks the card background by direction, with the out-special selector for sent messages
        // and the in selector for received ones.
        if (message.isOut) {
            setContentBackgroundResource(R.drawable.selector_bg_chat_out_special);
        } else {
            setContentBackgroundResource(R.drawable.selector_bg_chat_in);
        }
        MessageViewUtil.setStatusIcon(message, this.stateIcon);
        MessageViewUtil.setSendTime(message, this.timeView);
        // Styles the divider line by message direction after the status and time are set.
        BackgroundResources.applyLineStyle(message.isOut, this.line);
    }
}
