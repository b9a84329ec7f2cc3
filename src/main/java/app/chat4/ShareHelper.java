/*
 * shareText puts the text, with the title as both subject and chooser heading, into a plain-text
 * ACTION_SEND intent and opens the system chooser; share sends a link the same way.
 */
package app.chat4;

import android.content.Context;
import android.content.Intent;

/**
 * Hands a text or a link to another app through the system's share chooser.
 */
public final class ShareHelper {

    private ShareHelper() {
    }

    public static void shareText(Context context, String text, String title) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        Intent chooser = Intent.createChooser(send, title);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static void share(Context context, String url, String title) {
        shareText(context, url, title);
    }
}
