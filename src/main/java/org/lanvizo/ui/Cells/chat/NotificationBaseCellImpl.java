/*
 * Base for centered notification rows. The first onBindMessage inflates
 * cell_chat_base_notification, caps the content width and inserts the view from the subclass's
 * createView. Click, double-tap and long-click on the content area go to overridable hooks with
 * the position and message from the latest bind. Listeners are attached only when a subclass calls
 * bindClickListener or bindLongClickListener, which need contentLayout and so must follow the
 * inflation.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.mindmatrix.mp.R;

import app.chat2.MessageActionMenu;
import app.chat2.MessageMenuListener;

import org.lanvizo.ui.Cells.chat.interfaces.MsgBaseCell;
import org.lanvizo.ui.Components.WidthLimitFrameLayout;

public abstract class NotificationBaseCellImpl extends MsgBaseCell    implements View.OnLongClickListener,
        View.OnClickListener,
        WidthLimitFrameLayout.DoubleTabListener{
    private WidthLimitFrameLayout contentLayout;

    private ViewStub dateStub;
    private TextView dateView;
    private ViewGroup container;

    private Context context;
    private int position;
    private int maxWidth;
    private LMessage message;
    /**
     * Guards the one-time inflation; later binds only update position and message.
     */
    private boolean inflated = false;

    public NotificationBaseCellImpl(Context context) {
        super(context);
        this.context = context;

    }
    /**
     * contentLayout is null until onBindMessage has inflated the container, so this and
     * bindClickListener must be called after it.
     */
    protected void bindLongClickListener() {
        contentLayout.setOnLongClickListener(this);
    }
    protected void bindClickListener() {
        contentLayout.setOnClickListener(this);
    }
    public void onCellClicked(Context context, int position, LMessage message) {
        return;
    }
    public void onCellTapped(Context context, int position, LMessage message) {
        return;
    }
    /**
     * Default long-click action is a menu holding only the delete item, shown at once; returning
     * true marks the long press as consumed.
     */
    public boolean onCellLongClicked(Context context, int position, LMessage message, MessageActionMenu menu) {
        menu.addDelete().show();
        return true;
    }


    @Override
    public void recycle() {
        if (dateView != null) {
            dateView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDoubleTab(View target) {
        if (target == contentLayout) {
            onCellTapped(context, position, message);
        }
    }

    @Override
    public void setText(String text) {
        // Needs the container from onBindMessage; the date stub is inflated on the first call and
        // the view is reused afterwards.
        if (dateView == null) {
            dateStub.inflate();
            dateView = container.findViewById(R.id.text_date);
        }
        dateView.setText(text);
        dateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

        if (v == contentLayout) {
            onCellClicked(context, position, message);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v == contentLayout) {
            // Popup action menu
            MessageActionMenu menu = new MessageActionMenu(context);
            menu.setItemClickListener(new MessageMenuListener(context, message, menu));

            return onCellLongClicked(context, position, message, menu);
        }
        // Long presses on any other view are not consumed.
        return false;
    }

    @Override
    public void setContentBackgroundColor(int color) {
        contentLayout.setBackgroundColor(color);
    }

    @Override
    public void setContentBackgroundResource(int resourceId) {
        contentLayout.setBackgroundResource(resourceId);
    }

    @Override
    public void setMaxWidth(int size) {
        contentLayout.setMaxWidth(size);
    }

    @Override
    public void onBindMessage(int position, LMessage message) {
        this.position = position;
        this.message = message;
        if (!inflated) {
            // Clears any children the cell held before the notification container is added.
            removeAllViews();
            container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.cell_chat_base_notification, this, false);
            addView(container);

            contentLayout = container.findViewById(R.id.layout_container);

            dateStub = container.findViewById(R.id.stub_date);

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Example: a display 1080 px wide gives (int)(1080 * 0.8) = 864 px.
            maxWidth = (int) (1 * metrics.widthPixels * 0.8);
            contentLayout.setMaxWidth(maxWidth);

            // Subclass views are created here once per instance, so fields a subclass sets in
            // createView exist from the first bind on and its bindData can use them.
            contentLayout.addView(createView(context, contentLayout));

            inflated = true;
        }
    }
}
