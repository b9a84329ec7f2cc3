/*
 * Binds an LMessage's delivery status icon and send time to list item views.
 */
package app.ossconfig;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.mindmatrix.mp.R;

import app.chat4.LocaleTimeFormatter;

public abstract class MessageViewUtil {

    /**
     * Later checks override earlier ones, so read beats received, received beats sent, and sent
     * beats the clock; e.g. sendState 1 with otherReceiveFlag shows the received icon. Incoming
     * messages hide the icon.
     */
    public static void setStatusIcon(LMessage msg, ImageView statusImg) {
        if (msg.isOut) {
            statusImg.setVisibility(View.VISIBLE);
            statusImg.setImageResource(R.drawable.ic_dialog_return_clock);
            if (msg.sendState == 1) {
                statusImg.setImageResource(R.drawable.ic_dialog_return_send);
            }
            if (msg.otherReceiveFlag) {
                statusImg.setImageResource(R.drawable.ic_dialog_return_receive);
            }
            if (msg.otherReadFlag) {
                statusImg.setImageResource(R.drawable.ic_dialog_return_blue_read);
            }
        } else {
            statusImg.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the send time as hours and minutes through LocaleTimeFormatter.
     */
    public static void setSendTime(LMessage msg, TextView sendTimeText) {
        sendTimeText.setText(LocaleTimeFormatter.formatHourMinute(msg.getMsgSendTime()));
    }
}
