// Stand-in for the support library's NotificationCompat: builds a platform Notification.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

public final class NotificationCompat {

    public static Bundle getExtras(Notification notification) {
        return notification.extras;
    }

    public static final class BigTextStyle {

        CharSequence text;

        /** Sets the long text. */
        public BigTextStyle a(CharSequence bigText) {
            text = bigText;
            return this;
        }
    }

    public static final class Builder {

        private static final String CHANNEL_ID = "push";

        private final Context context;
        private CharSequence title;
        private CharSequence text;
        private BigTextStyle style;
        private int icon;
        /** Content intent. */
        public PendingIntent d;
        /** Priority. */
        public int j;
        /** Category. */
        public String w;
        /** Accent colour. */
        public int y;
        /** Visibility on the lock screen. */
        public int z;
        /** Flags, lights, sound and defaults, copied into the built notification. */
        public Notification B = new Notification();

        public Builder(Context context) {
            this.context = context;
        }

        /** Sets the title. */
        public Builder a(CharSequence contentTitle) {
            title = contentTitle;
            return this;
        }

        /** Sets the text. */
        public Builder b(CharSequence contentText) {
            text = contentText;
            return this;
        }

        /** Sets or clears a flag. */
        public void a(int flag, boolean value) {
            B.flags = value ? B.flags | flag : B.flags & ~flag;
        }

        /** Makes a tap on the notification dismiss it. */
        public void a() {
            a(Notification.FLAG_AUTO_CANCEL, true);
        }

        /** Sets the small icon. */
        public void a(int iconResId) {
            icon = iconResId;
        }

        public void setStyle(BigTextStyle bigTextStyle) {
            style = bigTextStyle;
        }

        public void setSound(Uri sound) {
            B.sound = sound;
            B.audioStreamType = Notification.STREAM_DEFAULT;
        }

        /** Builds the notification. */
        @SuppressWarnings("deprecation")
        public Notification b() {
            Notification.Builder builder = new Notification.Builder(context)
                    .setContentTitle(title).setContentText(text).setContentIntent(d).setSmallIcon(icon)
                    .setColor(y).setPriority(j).setCategory(w).setVisibility(z);
            if (style != null) {
                builder.setStyle(new Notification.BigTextStyle().bigText(style.text));
            }
            if (Build.VERSION.SDK_INT >= 26) {
                // From Android 8 a notification shows only in a channel.
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
                builder.setChannelId(CHANNEL_ID);
            }
            Notification notification = builder.build();
            notification.flags |= B.flags;
            notification.defaults = B.defaults;
            notification.sound = B.sound;
            notification.audioStreamType = B.audioStreamType;
            notification.ledARGB = B.ledARGB;
            notification.ledOnMS = B.ledOnMS;
            notification.ledOffMS = B.ledOffMS;
            return notification;
        }
    }
}
