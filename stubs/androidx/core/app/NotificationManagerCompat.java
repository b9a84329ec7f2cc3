// Stand-in for androidx.core.app.NotificationManagerCompat (androidx.core): the platform
// NotificationManager of a context.
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Offers only these four calls, each handed straight to the platform NotificationManager, while
 * the library class has many more.
 */
public final class NotificationManagerCompat {
    private final NotificationManager manager;

    private NotificationManagerCompat(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    public boolean areNotificationsEnabled() {
        return manager.areNotificationsEnabled();
    }

    public void createNotificationChannel(NotificationChannel channel) {
        manager.createNotificationChannel(channel);
    }

    public void notify(int id, Notification notification) {
        manager.notify(null, id, notification);
    }

    public void cancel(int id) {
        manager.cancel(null, id);
    }
}
