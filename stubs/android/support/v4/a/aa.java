// Stand-in for the support library's NotificationCompat (shrunk name aa): its Builder d hands on
// to android.app.Notification.Builder.
package android.support.v4.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class aa {
    public static class d {
        private final Notification.Builder builder;
        private int flags;
        public Bitmap g;
        public PendingIntent d;
        public int j;
        public String z;

        public d(Context context) {
            this.builder = new Notification.Builder(context);
        }

        public d(Context context, String channelId) {
            // As the support library's: the channel counts from 8.0 (API 26) on.
            this.builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, channelId)
                    : new Notification.Builder(context);
        }

        public d a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public d b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public d c(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        public d a(int smallIcon) {
            builder.setSmallIcon(smallIcon);
            return this;
        }

        public void a(int flag, boolean on) {
            flags = on ? flags | flag : flags & ~flag;
        }

        public Notification b() {
            if (g != null) {
                builder.setLargeIcon(g);
            }
            builder.setContentIntent(d).setPriority(j).setCategory(z);
            Notification notification = builder.build();
            notification.flags |= flags;
            return notification;
        }
    }
}
