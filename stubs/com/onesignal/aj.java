// Plain stand-in for OneSignal's entry point (shrunk name aj): no push service here. The started
// builder's handler gets each notification reported through notificationOpened.
package com.onesignal;

import android.content.Context;

public final class aj {
    /** Called when the user opens a notification. */
    public interface j {
        void a(ac notification);
    }

    /** The start builder. */
    public static final class a_2 {
        final Context context;
        public j b;

        a_2(Context context) {
            this.context = context;
        }
    }

    private static a_2 started;

    public static a_2 b(Context context) {
        return new a_2(context);
    }

    public static void a(a_2 builder) {
        started = builder;
    }

    /** What the push service does when a notification is opened. */
    public static void notificationOpened(ac notification) {
        if (started != null && started.b != null) {
            started.b.a(notification);
        }
    }
}
