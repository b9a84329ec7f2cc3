/*
 * Extends CellView with chat-bubble operations: adding content, margins, selection, loading and
 * status indicators, layout reset, and binding a typed LMessage. It also exposes the avatar, time,
 * background, bubble and root layout views so callers can adjust them directly.
 */
package app.chat.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;

import org.lanvizo.ui.Cells.chat.ChatCellRootLayout;
import org.lanvizo.ui.Components.WidthLimitFrameLayout;

public interface ChatCellView extends CellView {

    void addContent(View content);

    void setTopMargin(int topMargin);

    void clearSelection();

    View getContentView();

    WidthLimitFrameLayout getBubbleLayout();

    void bindMessage(int type, LMessage message);

    void hideStatus();

    void showLoading();

    void hideLoading();

    void resetLayout();

    ImageView getAvatarView();

    View getBackgroundView();

    TextView getTimeView();

    ChatCellRootLayout getRootLayout();
}
