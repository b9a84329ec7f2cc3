/*
 * Builds a row from an inflated layout holding an icon, a name and an admin badge. setTitleAndIcon
 * fills it from a local resource, and bind fills it from remote data.
 */
package org.lanvizo.ui.Cells;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import app.chat4.ChatHelper;

import app.dialog2.LayoutParamsFactory;

import app.chat.text.BackgroundResources;

public class AvatarCell extends LinearLayout {
    private ImageView iconView;
    private TextView nameView;
    private Context context;
    private TextView adminView;

    public AvatarCell(Context context) {
        super(context);
        this.context = context;

        // Inflated with no parent, so the layout root's own params are dropped; the MATCH_PARENT
        // params passed to addView set its size instead.
        View avatarLayout = LayoutInflater.from(context).inflate(R.layout.item_avatar_cell, null);
        iconView = (ImageView) avatarLayout.findViewById(R.id.iv_item_avatar_icon);
        nameView = (TextView) avatarLayout.findViewById(R.id.tv_item_avatar_name);
        adminView = (TextView) avatarLayout.findViewById(R.id.tv_item_avatar_admin);
        addView(avatarLayout, LayoutParamsFactory.createLinearParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Leaves adminView untouched, so a badge set by an earlier bind stays on a reused cell.
     */
    public void setTitleAndIcon(String title, int icon) {
        nameView.setText(title);
        iconView.setImageResource(icon);
    }

    public void bind(String name, String iconUrl, boolean admin, boolean owner) {
        nameView.setText(name);
        // The default user drawable is passed to loadAvatar as the fallback for the icon URL.
        ChatHelper.loadAvatar(iconView, iconUrl, R.drawable.default_user_icon);
        BackgroundResources.setAdminBadge(context, adminView, admin, owner);
    }

    /**
     * Returns the inner ImageView itself, so callers can change the icon outside bind.
     */
    public ImageView getIconView() {
        return iconView;
    }
}
