package org.sylatia.StickmanCallWaitingTalker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.karumi.dexter.DexterActivity;

import java.time.Duration;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The Android host's part, as a phone does it: starting the activities that the app's intents
 * name, and the user's taps on the permission prompt. Every app class is started by the app's
 * own code.
 */
final class Host {
    private Host() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Builds the activity that the next started intent names. */
    static <T extends Activity> T startNext(Class<T> expected) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Taps the launcher icon: the manifest's launcher activity is started. */
    static SplashScreen tapIcon() {
        // The phone's media player plays the app's sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
    }

    /**
     * Answers Dexter's permission prompt: each permission asked for is allowed, except those
     * named in denied.
     */
    static DexterActivity answerPermissionPrompt(String... denied) {
        DexterActivity prompt = startNext(DexterActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(prompt).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            String permission = request.requestedPermissions[i];
            if (Arrays.asList(denied).contains(permission)) {
                shadowOf(app()).denyPermissions(permission);
                results[i] = PackageManager.PERMISSION_DENIED;
            } else {
                shadowOf(app()).grantPermissions(permission);
                results[i] = PackageManager.PERMISSION_GRANTED;
            }
        }
        prompt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle(0);
        return prompt;
    }

    /** From the icon to main: all permissions allowed, then the splash animation ends. */
    static main openMain() {
        tapIcon();
        answerPermissionPrompt();
        idle(3000);
        return startNext(main.class);
    }
}
