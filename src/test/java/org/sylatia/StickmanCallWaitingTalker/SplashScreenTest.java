/*
 * Checks the splash screen's permission flow. When every requested permission is granted, it opens
 * main after a delay and finishes. When one is denied, main never opens; a snackbar shows the
 * permissions message with a red action, and that action opens the app's details page in system
 * settings.
 */
package org.sylatia.StickmanCallWaitingTalker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.design.internal.SnackbarContentLayout;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    @Test
    public void allPermissionsGrantedOpensMain() {
        SplashScreen splash = Host.tapIcon();
        Host.answerPermissionPrompt();
        // 3000 ms of looper time covers the delay before main is started.
        Host.idle(3000);
        Host.startNext(main.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void oneDeniedShowsSnackbarWhoseActionOpensSettings() {
        SplashScreen splash = Host.tapIcon();
        Host.answerPermissionPrompt("android.permission.RECORD_AUDIO");
        Host.idle(3000);
        // Drains every started activity so none of them may be main.
        for (Intent started; (started = shadowOf(Host.app()).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString().contains(main.class.getName()));
        }

        ViewGroup container = splash.findViewById(android.R.id.content);
        // The snackbar is the last child added to the content view.
        ViewGroup bar = (ViewGroup) container.getChildAt(container.getChildCount() - 1);
        SnackbarContentLayout content = (SnackbarContentLayout) bar.getChildAt(0);
        assertEquals(splash.getString(R.string.we_need_permissions), content.getMessageView().getText().toString());
        // 0xFFFF0000 is opaque red in ARGB.
        assertEquals(0xFFFF0000, content.getActionView().getCurrentTextColor());

        content.getActionView().performClick();
        Intent settings = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings page is aimed at this app through a package-scheme address.
        assertEquals(Uri.fromParts("package", splash.getPackageName(), null), settings.getData());
    }
}
