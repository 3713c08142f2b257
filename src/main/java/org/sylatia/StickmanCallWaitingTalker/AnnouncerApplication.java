/*
 * Application subclass that runs first in the process: it installs multidex on context attach. In
 * onCreate it starts OneSignal with a handler that logs opened notifications, then assembles a
 * Crashlytics kit from a builder and hands it, with this application, to a.a.a.a.c.a.
 */
package org.sylatia.StickmanCallWaitingTalker;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.crashlytics.android.c.k;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

public class AnnouncerApplication extends Application {

    private final class NotificationHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public final void notificationOpened(OSNotificationOpenResult notification) {
            // A null result is ignored and nothing is logged.
            if (notification != null) {
                try {
                    if (notification.toJSONObject().has("actionSelected")) {
                        Log.d("OneSignalExample", "OneSignal notification button with id " + notification.toJSONObject().getString("actionSelected") + " pressed");
                    }
                    Log.d("OneSignalExample", "Full additionalData:\n" + notification.toString());
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs before onCreate so classes from secondary dex files can be loaded during startup.
        MultiDex.install(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.Builder builder = OneSignal.startInit(this);
        // The handler must be on the builder before init takes it.
        builder.setNotificationOpenedHandler(new NotificationHandler());
        builder.init();
        com.crashlytics.android.a_2.a_3 crashlyticsBuilder = new com.crashlytics.android.a_2.a_3();
        k.a_2 coreBuilder = new k.a_2();
        coreBuilder.a = false;
        k core = coreBuilder.a();
        if (crashlyticsBuilder.c != null) {
            throw new IllegalStateException("CrashlyticsCore Kit already set.");
        }
        crashlyticsBuilder.c = core;
        // Because c was just set to core, a non-null d reaches the exception unless core came back
        // null.
        if (crashlyticsBuilder.d != null) {
            if (crashlyticsBuilder.c != null) {
                throw new IllegalStateException("Must not use Deprecated methods delay(), disabled(), listener(), pinningInfoProvider() with core()");
            }
            crashlyticsBuilder.c = crashlyticsBuilder.d.a();
        }
        if (crashlyticsBuilder.a == null) {
            crashlyticsBuilder.a = new com.crashlytics.android.a.b();
        }
        if (crashlyticsBuilder.b == null) {
            crashlyticsBuilder.b = new com.crashlytics.android.b.c();
        }
        if (crashlyticsBuilder.c == null) {
            crashlyticsBuilder.c = new k();
        }
        a.a.a.a.c.a(this, new com.crashlytics.android.a_2(crashlyticsBuilder.a, crashlyticsBuilder.b, crashlyticsBuilder.c));
    }
}
