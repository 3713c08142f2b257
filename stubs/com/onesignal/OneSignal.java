// Plain stand-in for OneSignal's entry point: no push service here. The started builder's handler
// gets each notification reported through notificationOpened.
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    /** Called when the user opens a notification. */
    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    /** The start builder. */
    public static final class Builder {
        final Context context;
        NotificationOpenedHandler notificationOpenedHandler;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.notificationOpenedHandler = handler;
            return this;
        }

        /**
         * Only records this builder; real OneSignal also registers the device for push
         * notifications.
         */
        public void init() {
            started = this;
        }
    }

    private static Builder started;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /** What the push service does when a notification is opened. */
    public static void notificationOpened(OSNotificationOpenResult result) {
        if (started != null && started.notificationOpenedHandler != null) {
            started.notificationOpenedHandler.notificationOpened(result);
        }
    }
}
