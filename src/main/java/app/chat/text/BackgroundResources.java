package app.chat.text;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import org.mp.base.core.MPApplication;

import app.chat4.LocaleTimeFormatter;

/**
 * The look of chat cells that depends on the message's side (sent or received): text colours and
 * divider lines inside bubbles, file icons, admin badges, chat background tiles and error texts.
 */
public final class BackgroundResources {

    private static final int OUT_TEXT = Color.WHITE;
    private static final int IN_TEXT = Color.BLACK;
    private static final int OUT_LINE = 0x66FFFFFF;
    private static final int IN_LINE = 0xFFDDDDDD;

    private BackgroundResources() {
    }

    public static void applyContentStyle(boolean isOut, TextView view) {
        view.setTextColor(isOut ? OUT_TEXT : IN_TEXT);
    }

    public static void applyStyle(boolean isOut, TextView view) {
        applyContentStyle(isOut, view);
    }

    public static void applyTitleStyle(boolean isOut, TextView view) {
        applyContentStyle(isOut, view);
    }

    public static void applyLineStyle(boolean isOut, View line) {
        line.setBackgroundColor(isOut ? OUT_LINE : IN_LINE);
    }

    public static void setLineBackground(boolean isOut, View line) {
        applyLineStyle(isOut, line);
    }

    public static void updateLineStyle(boolean isOut, View line) {
        applyLineStyle(isOut, line);
    }

    public static void updateLineView(boolean isOut, View line) {
        applyLineStyle(isOut, line);
    }

    /** The icon for a file of the given extension; the app has one file icon for every type. */
    public static int getFileIcon(String extension) {
        return R.drawable.chat_share_file;
    }

    public static int getFileIconRes(String extension) {
        return getFileIcon(extension);
    }

    public static int getFileIconResource(String extension) {
        return getFileIcon(extension);
    }

    public static int getIconForExtension(String extension) {
        return getFileIcon(extension);
    }

    /**
     * The drawable of a built-in chat background, named by its path ("local_..."); the default
     * background when there is no drawable of that name.
     */
    public static int getBackgroundRes(String name) {
        Context context = MPApplication.appContext;
        int id = TextUtils.isEmpty(name) ? 0
                : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id != 0 ? id : R.drawable.local_background_default;
    }

    /** Shows "Group owner" or "Admin" on the badge, or hides it for other members. */
    public static void setAdminBadge(Context context, TextView badge, boolean admin, boolean owner) {
        if (owner) {
            badge.setVisibility(View.VISIBLE);
            badge.setText(LocaleTimeFormatter.getStringOrError("GroupOwner", R.string.GroupOwner));
            badge.setBackgroundResource(R.drawable.bg_text_group_owner);
        } else if (admin) {
            badge.setVisibility(View.VISIBLE);
            badge.setText(LocaleTimeFormatter.getStringOrError("Admin", R.string.Admin));
            badge.setBackgroundResource(R.drawable.bg_text_admin);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    /** Shows the error text, or hides the view when the text is empty. */
    public static void setErrorText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
    }
}
