/*
 * On the boot-completed broadcast, reads the paid and disabled flags from default shared
 * preferences and starts the WaitingTalkerHUD service. It starts as a foreground service on Oreo
 * and newer, and as a plain service before that.
 */
package org.sylatia.StickmanCallWaitingTalker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import org.sylatia.StickmanCallWaitingTalker.util.SdkVersion;

public class MyStartupIntentReceiver extends BroadcastReceiver {
    /**
     * Holds the runtime class's toString, for example "class
     * org.sylatia.StickmanCallWaitingTalker.MyStartupIntentReceiver".
     */
    String tag = getClass().toString();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            Intent serviceIntent = new Intent(context, WaitingTalkerHUD.class);
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The defaults, unpaid and disabled, mean that with no saved preferences nothing
            // starts.
            Boolean paid = Boolean.valueOf(defaultSharedPreferences.getBoolean("paid", false));
            Boolean disabled = Boolean.valueOf(defaultSharedPreferences.getBoolean("disabled", true));
            Log.v(this.tag, "didPay:" + (paid.booleanValue() ? "YES" : "No ") + " ,disabled:" + (disabled.booleanValue() ? "yes" : "no"));
            // Start the HUD service after boot only for paying users who left it enabled.
            if (paid.booleanValue() && !disabled.booleanValue()) {
                // From Oreo on, background service starts are restricted, so the foreground
                // variant is used.
                if (!SdkVersion.isAtLeastOreo()) {
                    context.startService(serviceIntent);
                } else {
                    context.startForegroundService(serviceIntent);
                }
            }
        }
    }
}
