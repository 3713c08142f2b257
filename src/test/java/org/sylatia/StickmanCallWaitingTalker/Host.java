/*
 * Helpers drive the app as the OS and the user would, on Robolectric's paused main looper. Nothing
 * queued there runs until idle or idleUntil advances it, so each helper that triggers work ends by
 * idling. A launch goes tapIcon, answerPermissionPrompt, then main via openMain;
 * startServiceFromMain continues through save, the speech check and the service start. contacts,
 * phoneState and installStore set up what the app queries, hears and binds to. Started activities
 * and services are taken from the application's shadow queue in order, so helpers must follow the
 * order in which the app starts things.
 */
package org.sylatia.StickmanCallWaitingTalker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.PhoneLookup;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.android.vending.billing.StandInBillingService;
import com.karumi.dexter.DexterActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The Android host's part, as a phone does it: starting the activities and services that the
 * app's intents name, the user's taps on the permission prompt, the phone's broadcasts, contacts
 * and store app. Every app class is started by the app's own code.
 */
final class Host {
    private Host() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle(long millis) {
        // Advances the paused main looper by millis of simulated time, running every task due by
        // then; idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void idleUntil(BooleanSupplier condition) {
        // The ten-second limit is wall-clock time. Each pass advances the looper 10 ms and also
        // sleeps 10 ms, so work on other threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Builds the activity that the next started intent names. */
    static <T extends Activity> T startNext(Class<T> expected) {
        // Takes the next started activity off the queue; anything else started first makes this
        // throw.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " to start, got " + intent);
        }
        // setup() takes the activity through create, start, post-create and resume until it is
        // visible.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Taps the launcher icon: the manifest's launcher activity is started. */
    static SplashScreen tapIcon() {
        // The phone's media player plays the app's sound; the app was installed just now.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // Set only once, so repeated launches in one test keep the first install time; the mutable
        // package info is what the app's package manager returns.
        if (packageInfo().firstInstallTime == 0) {
            packageInfo().firstInstallTime = System.currentTimeMillis();
        }
        // The manifest's launcher intent is handed to SplashScreen as its starting intent.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
    }

    static PackageInfo packageInfo() {
        return shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
    }

    /**
     * Answers Dexter's permission prompt, if it asks: each permission asked for is allowed, except
     * those named in denied.
     */
    static void answerPermissionPrompt(String... denied) {
        // Peek, not take: when the next start is not Dexter's activity, the queue is left as it
        // was for later startNext calls.
        Intent next = shadowOf(app()).peekNextStartedActivity();
        // Matched by the intent's text containing Dexter's class name.
        if (next == null || !next.toString().contains(DexterActivity.class.getName())) {
            return;
        }
        DexterActivity prompt = startNext(DexterActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(prompt).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        // Each requested permission is decided by the denied list. With two asked for and the
        // second denied, results is GRANTED then DENIED, and the app's permission state is set to
        // match.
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
        // The result is delivered as the platform would deliver it, then idle(0) runs what the
        // prompt queued in reply.
        prompt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle(0);
    }

    /** From the icon to main: all permissions allowed, then the splash animation ends. */
    static main openMain() {
        tapIcon();
        answerPermissionPrompt();
        // Three seconds of looper time let the splash screen finish, after which main must be the
        // next started activity.
        idle(3000);
        return startNext(main.class);
    }

    /** Save on the opened main, and the phone's speech data check passes. */
    static void saveAndPassSpeechCheck(main screen) {
        screen.findViewById(R.id.save_btn).performClick();
        // The save click must start the speech data check for a result; the pass result is then
        // sent back to main.
        Intent check = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
    }

    /**
     * Opens main, clicks the given views, types the text for unknown callers when one is given,
     * saves, and starts the service that main asks for; the phone's speech engine is ready.
     */
    static WaitingTalkerHUD startServiceFromMain(String unknownCallerText, int... clicks) {
        main screen = openMain();
        for (int id : clicks) {
            screen.findViewById(id).performClick();
        }
        if (unknownCallerText != null) {
            ((EditText) screen.findViewById(R.id.speechtext_et)).setText(unknownCallerText);
        }
        saveAndPassSpeechCheck(screen);
        // The service is built from the intent main started, with start flags 0 and start id 1.
        Intent intent = shadowOf(app()).getNextStartedService();
        WaitingTalkerHUD service = Robolectric.buildService(WaitingTalkerHUD.class, intent).create()
                .startCommand(0, 1).get();
        // Runs after the service starts, so that the most recently created TextToSpeech is the one
        // completed.
        speechEngineReady();
        return service;
    }

    /** The phone's speech engine finishes starting. */
    static void speechEngineReady() {
        // Calls the init listener of the most recent TextToSpeech with SUCCESS, then runs what it
        // queued.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle(0);
    }

    /** The phone's contacts: numbers and names. */
    static void contacts(final Map<String, String> names) {
        ContentProvider provider = new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                String name = names.get(uri.getLastPathSegment());
                if (name != null) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        row[i] = PhoneLookup._ID.equals(projection[i]) ? "7"
                                : PhoneLookup.DISPLAY_NAME.equals(projection[i]) ? name : null;
                    }
                    cursor.addRow(row);
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        // Registered under the contacts authority, so lookups the app sends there reach this
        // provider.
        ShadowContentResolver.registerProviderInternal("com.android.contacts", provider);
    }

    /** The phone's state broadcast, delivered when the main looper next runs. */
    static void sendPhoneState(String state, String number) {
        // The state and the incoming number go in the extras that a phone-state receiver reads.
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
    }

    /** The phone's state broadcast, delivered. */
    static void phoneState(String state, String number) {
        sendPhoneState(state, number);
        // Idling at once delivers the broadcast before the caller goes on.
        idle(0);
    }

    /** Installs the store app's billing service stand-in. */
    static StandInBillingService installStore() {
        StandInBillingService store = new StandInBillingService(app());
        // Registered for the exact action and package that IabHelper.startSetup binds with, so the
        // helper's bind connects to this service object.
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), store);
        return store;
    }
}
