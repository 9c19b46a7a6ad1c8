// Stand-in for the support library's NotificationManagerCompat: posts and cancels through the
// platform NotificationManager.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {

    /** The context. */
    public final Context mContext;
    /** The platform manager. */
    public final NotificationManager mNotificationManager;

    private NotificationManagerCompat(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    /** Runs a side-channel task; there is no side channel here, so the platform manager does it. */
    public void pushSideChannelQueue(Task task) {
        task.send(mNotificationManager);
    }

    public interface Task {
        void send(NotificationManager manager);
    }

    public static final class NotifyTask implements Task {
        final int id;
        final String tag;
        final Notification notification;

        /**
         * The package name is dropped; the real task hands it to the side-channel services.
         */
        public NotifyTask(String packageName, int id, String tag, Notification notification) {
            this.id = id;
            this.tag = tag;
            this.notification = notification;
        }

        @Override
        public void send(NotificationManager manager) {
            ImplBase.postNotification(manager, tag, id, notification);
        }
    }

    /** Cancels all the notifications of the package. */
    public static final class CancelTask implements Task {

        /**
         * The package name is ignored; cancelAll acts on this app's own manager.
         */
        public CancelTask(String packageName) {
        }

        @Override
        public void send(NotificationManager manager) {
            manager.cancelAll();
        }
    }

    /** Posting and cancelling on the platform manager. */
    public static final class ImplBase {

        public static void postNotification(NotificationManager manager, String tag, int id, Notification notification) {
            manager.notify(tag, id, notification);
        }

        public static void cancelNotification(NotificationManager manager, String tag, int id) {
            manager.cancel(tag, id);
        }
    }
}
