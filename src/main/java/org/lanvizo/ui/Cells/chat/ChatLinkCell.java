/*
 * Displays a link message and opens its URL in the in-app browser. bindData stores the
 * deserialized link in a field, shows the underlined URL, and hides the title and content rows
 * when those fields are empty. onContentClick reads the URL from that stored link, so it relies on
 * a prior bind. The copy action in fillMenu instead parses the URL from the message's raw
 * attribute JSON.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat2.MessageActionMenu;
import app.ossconfig.MessageViewUtil;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.mindmatrix.mp.R;

import org.json.JSONObject;
import org.mp.dao.common.WebViewActivity;

public class ChatLinkCell extends ChatMsgCellWrapper {

    private TextView urlView;
    private TextView titleView;
    private TextView contentView;
    private View titleLayout;
    private ImageView stateView;
    private TextView timeView;
    /**
     * Set by bindData and read by onContentClick.
     */
    private ACMediaObject.Link link;

    public ChatLinkCell(Context context, int type) {
        super(context, type);
    }

    @Override
    public void onContentClick(Context context, int position, LMessage msg) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", "网页");
        // The page key is sent as a byte, so the browser activity must read it back as a byte.
        intent.putExtra("key.page", (byte) 3);
        intent.putExtra("key.url", link.url);
        intent.putExtra("dialogId", msg.dialogId);
        // Burn-after-reading links open without the browser's menu.
        if (msg.burnAfterReadingFlag)
            intent.putExtra("showMenu", false);
        else
            intent.putExtra("showMenu", true);

        context.startActivity(intent);
    }

    @Override
    public boolean fillMenu(Context context, int position, LMessage msg, MessageActionMenu menu) {
        // Reply and forward need a send or receive state of 1 and are withheld for
        // burn-after-reading messages.
        if (msg.sendState == 1 || msg.receiveState == 1) {
            if (!msg.burnAfterReadingFlag) {
                menu.addReply();
                menu.addForward();
            }
        }
        if (!msg.burnAfterReadingFlag) {
            menu.addCopy(new MessageActionMenu.MenuItemCallback() {
                @Override
                public void onItemClick(Context context, int position, LMessage msg) {
                    // The copy action parses the message's raw attribute JSON, not the bound link.
                    // A parse failure or a missing "url" key is caught and printed, and the
                    // clipboard is left unchanged.
                    try {
                        String url;
                        String mediaAttribute = msg.mediaAttribute;
                        JSONObject jsonObject = new JSONObject(mediaAttribute);
                        url = jsonObject.getString("url");
                        ClipboardManager cbm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cbm.setPrimaryClip(ClipData.newPlainText("label", url));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            menu.addCollection(null);
        }
        // Recall is offered only for sent outgoing messages. A spacer follows it when canRevoke
        // allows.
        if (msg.isOut && msg.sendState == 1) {
            menu.addRecall();
            if (canRevoke()) menu.addSpacer();
        }
        menu.addDelete();
        // Multiple selection follows the same state and burn-after-reading rules as reply and
        // forward.
        if (!msg.burnAfterReadingFlag && (msg.sendState == 1 || msg.receiveState == 1)) {
            menu.addMultiple();
        }
        menu.show();
        return true;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        // Inflates with the view's own context rather than the parameter.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.cell_chat_link_text, null);
        urlView = (TextView) root.findViewById(R.id.tv_chat_link_url);
        titleView = (TextView) root.findViewById(R.id.tv_chat_link_title);
        contentView = (TextView) root.findViewById(R.id.tv_chat_link_content);

        // Underline is added to the existing paint flags.
        urlView.getPaint().setFlags(urlView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        stateView = (ImageView) root.findViewById(R.id.img_msg_state);
        timeView = (TextView) root.findViewById(R.id.tv_msg_time);
        titleLayout = root.findViewById(R.id.layout_link_title);
        return root;
    }

    @Override
    public void bindData(int position, LMessage msg) {
        link = (ACMediaObject.Link) ACMediaStore.Instance().MPDeserialize(msg.mediaConstructor, msg.mediaAttribute);

        // The URL is always shown; only the title and content rows can be hidden.
        urlView.setText(link.url);
        if (TextUtils.isEmpty(link.title)) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleView.setText(link.title);
            titleLayout.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(link.content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(link.content);
            contentView.setVisibility(View.VISIBLE);
        }

        MessageViewUtil.setStatusIcon(msg, stateView);
        MessageViewUtil.setSendTime(msg, timeView);
        // The bubble background follows the message direction.
        if (msg.isOut)
            this.setContentBackgroundResource(R.drawable.selector_bg_chat_out_special);
        else
            this.setContentBackgroundResource(R.drawable.selector_bg_chat_in);
    }
}
