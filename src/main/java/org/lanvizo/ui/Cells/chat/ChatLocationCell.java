/*
 * Shows a location message as a card with a title, an optional description and an encrypted map
 * thumbnail, and reacts to taps and long presses. bindData deserializes the message's media into
 * the location field, which onContentClick later reads to open a marker map, so a tap relies on a
 * bind having run first. fillMenu builds the long-press menu from the message's burn-after-reading
 * flag and its send or receive state.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import app.chat.text.BackgroundResources;
import app.geo.CoordinateTransform;
import app.ossconfig.MessageViewUtil;

import org.mp.dao.dialogs.location.GoogleMarkerActivity;

public class ChatLocationCell extends ChatMsgCellWrapper {

    private View lineView;
    private ImageView stateIcon;
    private TextView timeView;
    private TextView titleView;
    private TextView descView;
    /**
     * Set on every bindData call and read by onContentClick; it is null until the first bind.
     */
    private ACMediaObject.Location location;
    private ImageView locationImage;


    public ChatLocationCell(Context context, int conversationType) {
        super(context, conversationType);
    }

    @Override
    public void onContentClick(Context context, int position, LMessage message) {
        super.onContentClick(context, position, message);
        final Bundle bundle = new Bundle();
        bundle.putLong("dialogId", message.dialogId);
        bundle.putLong("messageId", message.localId);

        // Live locations are not opened
        if (location.locationType == 1) {
            return;
        } else {
            Intent intent = new Intent(context, GoogleMarkerActivity.class);

            // The stored coordinates pass through gcj02ToBd09 before the map screen opens; index 0
            // of the returned array is sent as latitude and index 1 as longitude.
            double[] doubles = CoordinateTransform.gcj02ToBd09(location.lat, location.lon);
            intent.putExtra("latitude", doubles[0]);
            intent.putExtra("longitude", doubles[1]);
            context.startActivity(intent);
        }


    }

    @Override
    public boolean fillMenu(Context context, int position, LMessage message, MessageActionMenu menu) {
        // Reply, forward and collect are offered only when the message is not burn-after-reading
        // and either sendState or receiveState is 1; the same test gates the multiple-selection
        // entry below.
        if (!message.burnAfterReadingFlag && (message.sendState == 1
                || message.receiveState == 1)) {
            menu.addReply();
            menu.addForward();
            menu.addCollection(null);
        }
        // Recall is added for outgoing messages with sendState 1, and canRevoke then decides
        // whether a spacer follows it.
        if (message.isOut && message.sendState == 1) {
            menu.addRecall();
            if (canRevoke()) {
                menu.addSpacer();
            }
        }
        // Delete is added in every case, so the menu is never empty.
        menu.addDelete();
        if (!message.burnAfterReadingFlag && (message.sendState == 1
                || message.receiveState == 1)) {
            menu.addMultiple();
        }

        menu.show();
        // Returning true consumes the long press.
        return true;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.cell_chat_location, null);
        locationImage = contentView.findViewById(R.id.iv_chat_location_image);
        titleView = contentView.findViewById(R.id.tv_title);
        descView = contentView.findViewById(R.id.tv_desc);
        stateIcon = contentView.findViewById(R.id.img_msg_state);
        timeView = contentView.findViewById(R.id.tv_msg_time);
        lineView = contentView.findViewById(R.id.view_line);
        return contentView;
    }

    @Override
    public void bindData(int position, LMessage message) {
        // The media payload is rebuilt from the message's constructor id and attribute string; the
        // cast assumes it is a location object.
        location = (ACMediaObject.Location) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
        titleView.setText(location.title);
        // Visibility is set on both branches because the cell is rebound for different messages;
        // an empty description hides the row instead of leaving blank text.
        if (TextUtils.isEmpty(location.desc)) {
            descView.setVisibility(GONE);
        } else {
            descView.setText(location.desc);
            descView.setVisibility(VISIBLE);
        }

        // The thumbnail path comes from the dialog id and the thumbnail object key, and the
        // CryptoImage pairs it with the location's encryptKey so the loader can read the encrypted
        // file, showing icon_default as its placeholder.
        String path = FileLoader.getInstance().getMediaFilePath(message.dialogId, 1, location.thumbnailObjectKey);
        CryptoImage cryptoImage = CryptoImageAdapter.
                getDefaultCryptoImage(path, location.encryptKey, location.thumbnailObjectKey, false);
        ACImageLoader.getInstance().
                displayImage(locationImage.getContext(), cryptoImage, locationImage, R.drawable.icon_default, 9);

        MessageViewUtil.setStatusIcon(message, stateIcon);
        MessageViewUtil.setSendTime(message, timeView);

        BackgroundResources.setLineBackground(message.isOut, lineView);

        // Outgoing and incoming messages get different bubble backgrounds.
        if (message.isOut) {
            setContentBackgroundResource(R.drawable.bg_chat_out);
        } else {
            setContentBackgroundResource(R.drawable.bg_chat_in);
        }

    }

}
