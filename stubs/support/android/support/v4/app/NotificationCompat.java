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
        public BigTextStyle bigText(CharSequence bigText) {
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
        public PendingIntent mContentIntent;
        /** Priority. */
        public int mPriority;
        /** Category. */
        public String mCategory;
        /** Accent colour. */
        public int mColor;
        /** Visibility on the lock screen. */
        public int mVisibility;
        /** Flags, lights, sound and defaults, copied into the built notification. */
        public Notification mNotification = new Notification();

        public Builder(Context context) {
            this.context = context;
        }

        /** Sets the title. */
        public Builder setContentTitle(CharSequence contentTitle) {
            title = contentTitle;
            return this;
        }

        /** Sets the text. */
        public Builder setContentText(CharSequence contentText) {
            text = contentText;
            return this;
        }

        /** Sets or clears a flag. */
        public void setFlag(int mask, boolean value) {
            // Returns void here, as do the setters below, while the library's setters return the
            // Builder for chaining.
            mNotification.flags = value ? mNotification.flags | mask : mNotification.flags & ~mask;
        }

        /** Makes a tap on the notification dismiss it, or not. */
        public void setAutoCancel(boolean autoCancel) {
            setFlag(Notification.FLAG_AUTO_CANCEL, autoCancel);
        }

        /** Sets the small icon. */
        public void setSmallIcon(int iconResId) {
            icon = iconResId;
        }

        /**
         * The library's setStyle takes any Style; this one takes only BigTextStyle.
         */
        public void setStyle(BigTextStyle bigTextStyle) {
            style = bigTextStyle;
        }

        public void setSound(Uri sound) {
            mNotification.sound = sound;
            mNotification.audioStreamType = Notification.STREAM_DEFAULT;
        }

        /** Builds the notification. */
        @SuppressWarnings("deprecation")
        public Notification build() {
            Notification.Builder builder = new Notification.Builder(context)
                    .setContentTitle(title).setContentText(text).setContentIntent(mContentIntent).setSmallIcon(icon)
                    .setColor(mColor).setPriority(mPriority).setCategory(mCategory).setVisibility(mVisibility);
            if (style != null) {
                builder.setStyle(new Notification.BigTextStyle().bigText(style.text));
            }
            // The library creates no channel. This stub makes a "push" channel named after the
            // app's label and uses it.
            if (Build.VERSION.SDK_INT >= 26) {
                // From Android 8 a notification shows only in a channel.
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
                builder.setChannelId(CHANNEL_ID);
            }
            Notification notification = builder.build();
            notification.flags |= mNotification.flags;
            notification.defaults = mNotification.defaults;
            notification.sound = mNotification.sound;
            notification.audioStreamType = mNotification.audioStreamType;
            notification.ledARGB = mNotification.ledARGB;
            notification.ledOnMS = mNotification.ledOnMS;
            notification.ledOffMS = mNotification.ledOffMS;
            return notification;
        }
    }
}
