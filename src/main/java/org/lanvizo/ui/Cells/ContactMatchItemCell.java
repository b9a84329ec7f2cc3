/*
 * Inflates a contact row directly into this FrameLayout and switches three trailing views (an add
 * button, a text label and a progress bar) according to an int state given to bind. bind also sets
 * the title, an optional subtitle and the avatar, and rewires the add button so a tap reports the
 * bound position to the given listener. draw adds a bottom separator when separatorEnabled is
 * true.
 */
package org.lanvizo.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import app.chat4.AppUtils;
import app.chat4.ChatHelper;

import org.mp.foundation.utils.CommonUtil;

public class ContactMatchItemCell extends FrameLayout {

    /**
     * Static and shared by every instance; each constructor sets its color and stroke again, so
     * the stroke follows the context of the most recently built cell.
     */
    private static Paint separatorPaint = new Paint();
    private boolean separatorEnabled = false;
    /**
     * 0.5dp converted to pixels; used as both the stroke width and the offset that keeps the line
     * at the bottom edge.
     */
    private int separatorHeight;
    /**
     * When true, bind forces the progress bar visible after updateState, whatever the state
     * argument said.
     */
    private boolean loading;
    public ImageView avatarIcon;
    public View addLayout;
    public TextView titleView;
    public TextView subtitleView;
    public TextView addedView;
    public ProgressBar progressBar;
    public Context context;
    private View itemView;

    public ContactMatchItemCell(Context context) {
        this(context, null);
    }

    public ContactMatchItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        separatorPaint.setColor(0xffd9d9d9);
        separatorHeight = CommonUtil.dip2px(context, 0.5f);
        separatorPaint.setStrokeWidth(separatorHeight);
        this.context = context;
        setBackgroundResource(android.R.color.transparent);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's views to this cell and returns the
        // cell, so itemView is this.
        itemView = inflater.inflate(R.layout.cell_contact_match_layout, this);
        avatarIcon = (ImageView) itemView.findViewById(R.id.avatar_icon);
        addLayout = itemView.findViewById(R.id.layout_contact_match_add);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
        addedView = (TextView) itemView.findViewById(R.id.tv_added);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
    }

    /**
     * Any state other than -1, 0, 1 and 5 changes no visibility, so a recycled cell keeps the
     * views from its previous bind.
     */
    private void updateState(int state, boolean isAdded) {
        switch (state) {
            case -1: {
                addLayout.setVisibility(GONE);
                addedView.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                break;
            }
            case 0:
            // States 0 and 5 hide the add button and the progress bar; addedView shows only when
            // isAdded is false.
            case 5: {
                addLayout.setVisibility(GONE);
                if (isAdded) {
                    addedView.setVisibility(GONE);
                } else {
                    addedView.setVisibility(VISIBLE);
                }
                progressBar.setVisibility(GONE);
                break;
            }
            case 1: {
                addLayout.setVisibility(VISIBLE);
                addedView.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                break;
            }
        }
    }

    public void bind(final int position, long uin, String title, String subtitle, String iconUrl, int state, boolean isAdded, final AddClickListener listener) {
        titleView.setText(title);
        // A null or empty subtitle hides the view, so no blank line follows the title.
        if (TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(GONE);
        } else {
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setText(subtitle);
        }
        updateState(state, isAdded);
        ChatHelper.setAssistantAvatar(uin, avatarIcon, iconUrl);
        // A new listener is made on each bind, capturing that bind's position and listener, so a
        // reused cell reports its current position; with a null listener taps do nothing.
        addLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddClick(position);
                }
            }
        });
        if (loading) {
            progressBar.setVisibility(VISIBLE);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (separatorEnabled) {
            int x = AppUtils.dpToPx(getResources().getInteger(R.integer.seperate_left_padding));
            // separatorHeight / 2 uses integer division: for 2 the line is centred at getHeight()
            // - 1, so its 2px stroke fills the last two rows; for 1 it rounds to 0 and the line is
            // centred on the bottom edge itself.
            canvas.drawLine(x, getHeight() - separatorHeight / 2, getWidth() - getPaddingRight(),
                    getHeight() - separatorHeight / 2, separatorPaint);
        }
    }

    /**
     * Receives the position passed to the latest bind when the add button is tapped.
     */
    public interface AddClickListener {
        void onAddClick(int position);
    }
}
