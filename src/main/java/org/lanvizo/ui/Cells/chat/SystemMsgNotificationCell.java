/*
 * Renders a system notification stored inside a message. bindData deserializes msgPreContent with
 * the message's mediaConstructor through ACXLNotificationStore, then fills title, time and content
 * for a SystemTemplateOneNotification. The deserialized object is kept in a field, so
 * onCellClicked can open its URL in WebViewActivity when the notification carries one. The click
 * and long-click listeners are attached again on every bind.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.xlnet.ACXLNotificationObject;
import com.teldetix.aclib.xlnet.ACXLNotificationStore;
import com.mindmatrix.mp.R;

import app.chat4.LocaleTimeFormatter;

import org.mp.dao.common.WebViewActivity;
import org.mp.foundation.utils.CommonUtil;
import org.lanvizo.xlnet.XLNotificationObject;

public class SystemMsgNotificationCell extends NotificationBaseCellImpl {
    private TextView titleView;
    private TextView timeView;
    private ACXLNotificationObject notificationObject;
    private TextView contentView;

    public SystemMsgNotificationCell(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        // Inflated without a root; the base class adds the returned view to its content layout.
        View view = LayoutInflater.from(context).inflate(R.layout.cell_systemmsg_notification, null);
        titleView = view.findViewById(R.id.tv_systemmsg_notification_title);
        timeView = view.findViewById(R.id.tv_systemmsg_notification_time);
        contentView = view.findViewById(R.id.tv_systemmsg_notification_content);
        detailView = view.findViewById(R.id.layout_systemmsg_notification_checkdetail);
        // Runs after the base class set the 80% cap on the content layout, so the cap becomes the
        // full screen width.
        setMaxWidth(CommonUtil.getScreenWidth(context));
        return view;
    }

    /**
     * Check-detail row, visible only when the notification carries a URL.
     */
    private View detailView;

    @Override
    public void bindData(int position, LMessage message) {
        // Needs contentLayout, which exists only after onBindMessage has inflated the container;
        // setting the same listeners again just replaces them.
        this.bindLongClickListener();
        this.bindClickListener();
        String payload = message.msgPreContent;
        int ctor = message.mediaConstructor;
        ACXLNotificationObject object = ACXLNotificationStore.Instance().SGdeserialize(ctor, payload);
        notificationObject = object;
        // For any other notification type the views are left as they were.
        if (object instanceof XLNotificationObject.SystemTemplateOneNotification) {
            XLNotificationObject.SystemTemplateOneNotification systemTemplateOneNotification = (XLNotificationObject.SystemTemplateOneNotification) object;
            titleView.setText(systemTemplateOneNotification.getTitle());
            timeView.setText(LocaleTimeFormatter.formatDateMinute(systemTemplateOneNotification.time));
            contentView.setText(systemTemplateOneNotification.getContent());
            if (systemTemplateOneNotification.isUrlFlag()) {
                detailView.setVisibility(View.VISIBLE);
            } else {
                detailView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCellClicked(Context context, int position, LMessage message) {
        super.onCellClicked(context, position, message);
        if (notificationObject instanceof XLNotificationObject.SystemTemplateOneNotification) {
            XLNotificationObject.SystemTemplateOneNotification temp = (XLNotificationObject.SystemTemplateOneNotification) notificationObject;
            // Uses the object from the most recent bindData; with no URL flag a tap does nothing.
            if (temp.isUrlFlag()) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", temp.title);
                intent.putExtra("key.page", (byte) 3);
                intent.putExtra("key.url", temp.url);
                // showMenu is false for burn-after-reading messages; page code 3 goes with the
                // title and URL.
                intent.putExtra("showMenu",!message.burnAfterReadingFlag);
                context.startActivity(intent);
            }
        }
    }
}
