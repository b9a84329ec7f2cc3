/*
 * Shows a ThirdImg image message as a scaled thumbnail with its tv_third_label visible, and opens
 * the image in ImageGifActivity on tap. bindData deserializes the payload into a field that
 * onContentClick reads later, so a click acts on the most recently bound payload. A null payload
 * stops both the rest of binding and the navigation. fillMenu fills the supplied menu according to
 * message state and shows it.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.teldetix.aclib.util.image.ACImageLoader;
import com.mindmatrix.mp.R;

import app.chat2.MessageActionMenu;
import app.chat4.ChatHelper;
import app.ossconfig.MessageViewUtil;

import org.mp.dao.common.browsepic.ImageGifActivity;

public class ChatThirdImgCell extends ChatMsgCellWrapper {

    private TextView timeView;
    private ImageView stateIcon;
    private ImageView imageView;
    /**
     * Payload of the last bound message; null when deserialization gave nothing, in which case
     * clicks do nothing.
     */
    private ACMediaObject.ThirdImg thirdImg;

    public ChatThirdImgCell(Context context,int type) {
        super(context,type);
    }

    @Override
    public void onContentClick(Context v, int actionType, LMessage msg) {
        super.onContentClick(v, actionType, msg);
        if (thirdImg == null) return;
        // The viewer receives the full url while the list loads fixedUrl, along with localId,
        // dialogId, the burn flag and isThirdImg set to true.
        Intent intent = new Intent(v, ImageGifActivity.class);
        intent.putExtra("path", thirdImg.url);
        intent.putExtra("localId", msg.localId);
        intent.putExtra("dialogId", msg.dialogId);
        intent.putExtra("burnAfterReadingFlag", msg.burnAfterReadingFlag);
        intent.putExtra("isThirdImg", true);
        v.startActivity(intent);
    }
    @Override
    public boolean fillMenu(Context v, int actionType, final LMessage msg, MessageActionMenu menu) {
        // Follows the same state rules as text messages but has no Copy, Collection or Detail.
        // Reply, Forward and Multiple appear only for non-burn messages with send or receive state
        // 1, and Recall only for own messages with send state 1.
        if (!(msg.burnAfterReadingFlag) && (msg.sendState == 1 || msg.receiveState == 1)) {
            menu.addReply();
            menu.addForward();
        }
        if (msg.isOut && msg.sendState == 1) {
            menu.addRecall();
            if (canRevoke()) {
                menu.addSpacer();
            }
        }
        menu.addDelete();
        if (!(msg.burnAfterReadingFlag) && (msg.sendState == 1 || msg.receiveState == 1)) {
            menu.addMultiple();
        }
        menu.show();
        return true;
    }

    @Override
    public View createView(Context ctx, ViewGroup parent) {
        View contentLayout = LayoutInflater.from(ctx).inflate(R.layout.cell_chat_image, null);
        imageView = contentLayout.findViewById(R.id.iv_chat_image_image);
        stateIcon = contentLayout.findViewById(R.id.img_msg_state);
        timeView = contentLayout.findViewById(R.id.tv_msg_time);
        // The shared image layout's tv_third_label is made visible for this cell type.
        contentLayout.findViewById(R.id.tv_third_label).setVisibility(View.VISIBLE);
        return contentLayout;
    }
    @Override
    public void bindData(int actionType, LMessage msg) {
        // The bubble background is set to transparent before the payload is read.
        setContentBackgroundColor(getResources().getColor(R.color.transparent));
        thirdImg = (ACMediaObject.ThirdImg) ACMediaStore.Instance().MPDeserialize(msg.mediaConstructor, msg.mediaAttribute);
        if (thirdImg == null) return;

        RelativeLayout.LayoutParams vp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The image view's layout size is scaled from the payload's width and height by
        // ChatHelper.computeScaledSize before loading, with icon_default passed as the default
        // drawable.
        ChatHelper.ImageSize size = ChatHelper.computeScaledSize(thirdImg.width, thirdImg.height);
        vp.width = size.width;
        vp.height = size.height;
        imageView.setLayoutParams(vp);

        ACImageLoader.getInstance().displayImage(getContext(), thirdImg.fixedUrl, imageView, R.drawable.icon_default);
        MessageViewUtil.setSendTime(msg, timeView);
    }

}
