/*
 * A search result row showing an avatar, a title and an optional subtitle, with the layout
 * inflated straight into this view. bind fills all three for each result. setLineVisible toggles
 * the layout's own separator line, while onDraw draws an extra line only when showDivider is true.
 */
package org.lanvizo.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import app.chat4.AppUtils;
import app.chat4.ChatHelper;

public class SearchContactItemCell extends FrameLayout{

    /**
     * Shared by all instances, and each constructor sets it again to black with a 5-pixel stroke.
     */
    private static Paint dividerPaint = new Paint();

    private View itemView;

    private boolean showDivider = false;

    public ImageView avatarView;
    public TextView titleView;
    public TextView subtitleView;

    private View lineView;
    public SearchContactItemCell(Context context) {
        super(context);
        dividerPaint.setColor(Color.BLACK);
        dividerPaint.setStrokeWidth(5);
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as the root attaches the inflated layout to this cell, so itemView is the
        // cell itself.
        itemView = LayoutInflater.from(context).inflate(R.layout.cell_search_contact_layout, this);
        avatarView = itemView.findViewById(R.id.avatar_icon);
        titleView = itemView.findViewById(R.id.tv_title);
        subtitleView = itemView.findViewById(R.id.tv_subtitle);
        lineView = itemView.findViewById(R.id.line);
    }

    public void setLineVisible(boolean visible) {
        lineView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void bind(CharSequence name, CharSequence left, String headImgUrl){
        titleView.setText(name);
        // A null or empty subtitle hides the subtitle view, so no blank gap is left under the
        // title.
        if(TextUtils.isEmpty(left)){
            subtitleView.setVisibility(View.GONE);
        }else{
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(left);
        }
        ChatHelper.loadAvatar(avatarView, headImgUrl, R.drawable.default_user_icon);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(showDivider){
            // The line sits 10 pixels above the bottom. It starts at the left inset from the
            // integer resource, converted from dp, and ends at the right padding.
            canvas.drawLine(AppUtils.dpToPx(getResources().getInteger(R.integer.seperate_left_padding)), getHeight() - 10, getWidth() - getPaddingRight(), getHeight() - 10, dividerPaint);
        }
    }
}
