/*
 * Checks the boot receiver: on ACTION_BOOT_COMPLETED it starts WaitingTalkerHUD only once the main
 * screen has saved settings and passed the speech check, only while paid is true and only while
 * the user has not disabled it; other actions start nothing. Each step broadcasts, runs the main
 * looper, and takes the next started service, which is null when none followed.
 */
package org.sylatia.StickmanCallWaitingTalker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyStartupIntentReceiverTest {
    private static Intent broadcast(String action) {
        Host.app().sendBroadcast(new Intent(action));
        Host.idle(0);
        return shadowOf(Host.app()).getNextStartedService();
    }

    @Test
    public void bootStartsTheServiceOnlyWhenPaidAndEnabled() {
        assertNull("nothing saved yet", broadcast(Intent.ACTION_BOOT_COMPLETED));

        Host.saveAndPassSpeechCheck(Host.openMain());
        // Clears the start done by the save itself, so the next started service can only come from
        // the boot broadcast.
        shadowOf(Host.app()).clearStartedServices();
        assertEquals(WaitingTalkerHUD.class.getName(),
                broadcast(Intent.ACTION_BOOT_COMPLETED).getComponent().getClassName());
        // Called directly with another action; no service may follow.
        new MyStartupIntentReceiver().onReceive(Host.app(), new Intent(Intent.ACTION_SCREEN_ON));
        assertNull("other broadcasts do nothing", shadowOf(Host.app()).getNextStartedService());

        // Turning paid off alone, with settings still saved and enabled, is enough to block the
        // boot start.
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putBoolean("paid", false).commit();
        assertNull("unpaid", broadcast(Intent.ACTION_BOOT_COMPLETED));

        Host.openMain().findViewById(R.id.disable_btn).performClick();
        assertNull("disabled", broadcast(Intent.ACTION_BOOT_COMPLETED));
    }
}
