/*
 * Vertical LinearLayout that shows a notification row about a chat partner. It inflates the
 * stranger tips layout, keeps the text width within a share of the screen width, and loads the
 * avatar for a session id through setData. The block and add areas share one click handler. That
 * handler reports onAction(true) for block and onAction(false) for add to the listener from
 * setOnStrangerNotificationCallback. Clicks made while no listener is set are dropped.
 */
package org.mp.dao.dialogs.view.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import org.mp.foundation.utils.CommonUtil;

import app.dialog2.LayoutParamsFactory;

import app.chat4.ChatHelper;

public class StrangerCell extends LinearLayout {
    private StrangerActionListener actionListener;
    private ImageView avatarView;

    public StrangerCell(Context context) {
        super(context);
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_chat_stranger_tips_notification, null);
        addView(view, LayoutParamsFactory.createFrameParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        TextView textView = (TextView) view.findViewById(R.id.tv_cell_chat_stranger_tips_text);
        // Text width stays between half and 70 percent of the screen width, with the float product
        // truncated to int. On a 1080 px wide screen that is 540 to 756 px.
        textView.setMaxWidth((int) (CommonUtil.getScreenWidth(context) * 0.7f));
        textView.setMinWidth((int) (CommonUtil.getScreenWidth(context) * 0.5f));
        final View blockLayout = view.findViewById(R.id.layout_cell_chat_stranger_tips_block);
        final View addLayout = view.findViewById(R.id.layout_cell_chat_stranger_tips_add);
        avatarView = view.findViewById(R.id.iv_cell_chat_stranger_avatar);
        // One shared listener tells the two areas apart by comparing the clicked view reference
        // with the captured final views. A click from any other view does nothing.
        OnClickListener v = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    if (blockLayout == v) {
                        actionListener.onAction(true);
                    } else if (addLayout == v) {
                        actionListener.onAction(false);
                    }
                }
            }
        };
        blockLayout.setOnClickListener(v);
        addLayout.setOnClickListener(v);
    }

    public void setData(String sessionId) {
        // setData can be called again on the same cell to load the avatar for another session id.
        ChatHelper.loadAvatar(avatarView, sessionId, R.drawable.default_user_icon);
    }

    public void setOnStrangerNotificationCallback(StrangerActionListener listener) {
        actionListener = listener;
    }

    public interface StrangerActionListener {
        /**
         * isBlock is true for the block area and false for the add area.
         */
        void onAction(boolean isBlock);
    }
}
