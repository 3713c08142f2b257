/*
 * Checks how WaitingTalkerHUD announces through text-to-speech. A ringing number is a waiting call
 * only after an off-hook state, and idle clears that state. A waiting call is spoken by contact
 * name, or by saved text for non-contacts, subject to the checked boxes and the speakerphone. The
 * tests also cover SMS during a call, speaker restore after an announcement, foreground
 * notifications, and restart from the stored phone state. One contact, 5551234 named Jane, exists
 * before each test; spoken() reads and clears the last spoken text, so each assert sees only new
 * speech.
 */
package org.sylatia.StickmanCallWaitingTalker;

import static android.telephony.TelephonyManager.EXTRA_STATE_IDLE;
import static android.telephony.TelephonyManager.EXTRA_STATE_OFFHOOK;
import static android.telephony.TelephonyManager.EXTRA_STATE_RINGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.os.Looper;

import java.util.HexFormat;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class WaitingTalkerHUDTest {
    /**
     * Kept so the after-test step can destroy the service each test started.
     */
    private WaitingTalkerHUD service;

    @Before
    public void phoneContacts() {
        Host.contacts(Map.of("5551234", "Jane"));
    }

    @After
    public void stopService() {
        // Null when a test failed before starting the service.
        if (service != null) {
            service.onDestroy();
        }
    }

    private static String spoken() {
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        String text = tts.getLastSpokenText();
        // Clearing makes the next call give null when nothing new was spoken.
        tts.clearLastSpokenText();
        return text;
    }

    private static AudioManager audio() {
        return (AudioManager) Host.app().getSystemService(Context.AUDIO_SERVICE);
    }

    @Test
    public void waitingCallIsAnnouncedByContactNameOrSavedText() {
        // Both audiences and a custom speech text are saved.
        service = Host.startServiceFromMain("a stranger", R.id.allcontacts_box, R.id.noncontacts_box);
        Host.phoneState(EXTRA_STATE_OFFHOOK, "5550000");
        Host.phoneState(EXTRA_STATE_RINGING, "5551234");
        assertEquals("Call From Jane", spoken());

        Host.phoneState(EXTRA_STATE_IDLE, "5551234");
        Host.phoneState(EXTRA_STATE_OFFHOOK, "5550000");
        // The unknown number is spoken with the saved text because the non-contacts box is
        // checked.
        Host.phoneState(EXTRA_STATE_RINGING, "5559999");
        assertEquals("Call From a stranger", spoken());
    }

    @Test
    public void announcementRules() {
        service = Host.startServiceFromMain(null, R.id.allcontacts_box, R.id.chk_speakers);
        Host.phoneState(EXTRA_STATE_RINGING, "5551234");
        // Ringing with no off-hook state first is a plain incoming call, not a waiting one.
        assertNull("no call active", spoken());

        Host.phoneState(EXTRA_STATE_OFFHOOK, "5550000");
        Host.phoneState(EXTRA_STATE_RINGING, "5551234");
        // With the speaker box checked, nothing is spoken while the speakerphone is off.
        assertNull("speaker only, speaker off", spoken());

        audio().setSpeakerphoneOn(true);
        Host.phoneState(EXTRA_STATE_OFFHOOK, "5550000");
        Host.phoneState(EXTRA_STATE_RINGING, "5559999");
        // With the speaker on, an unknown number is still silent because only all contacts is
        // checked.
        assertNull("unknown caller, non-contacts off", spoken());
        Host.phoneState(EXTRA_STATE_OFFHOOK, "5550000");
        Host.phoneState(EXTRA_STATE_RINGING, "5551234");
        assertEquals("Call From Jane", spoken());

        Host.phoneState(EXTRA_STATE_IDLE, "5551234");
        // Idle removes the stored lastphonestate, the value a restart reads back.
        assertNull(PreferenceManager.getDefaultSharedPreferences(Host.app()).getString("lastphonestate", null));
        Host.phoneState(EXTRA_STATE_RINGING, "5551234");
        assertNull("idle cleared the active call", spoken());
    }

    @Test
    public void textDuringACallIsAnnounced() {
        service = Host.startServiceFromMain(null, R.id.sms_allcontacts_box);
        Host.phoneState(EXTRA_STATE_OFFHOOK, "5550000");
        // A raw SMS PDU goes into the pdus extra, the form in which SMS_RECEIVED carries messages.
        byte[] fromJane = HexFormat.of().parseHex("00040781551532f40000622141000000000141");
        Host.app().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] {fromJane}));
        Host.idle(0);
        assertEquals("Text message From Jane", spoken());
    }

    @Test
    public void announcementEndRestoresSpeaker() {
        service = Host.startServiceFromMain(null, R.id.allcontacts_box, R.id.chk_whistle);
        audio().setSpeakerphoneOn(true);
        Host.phoneState(EXTRA_STATE_OFFHOOK, "5550000");
        // The looper is then run one task at a time, so the speaker can be switched off between
        // the start and the end of the announcement.
        Host.sendPhoneState(EXTRA_STATE_RINGING, "5551234");
        shadowOf(Looper.getMainLooper()).runOneTask(); // the announcement starts
        assertEquals("Call From Jane", spoken());
        audio().setSpeakerphoneOn(false);
        Host.idle(0); // and ends
        // The end of the announcement turns the speakerphone back on, as it was before the
        // announcement, even though it was switched off midway.
        assertTrue(audio().isSpeakerphoneOn());
    }

    @Test
    public void highPriorityRunsInForegroundWithOngoingNotification() {
        service = Host.startServiceFromMain(null, R.id.chk_high_priority);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // High priority uses Constants.NOTIFICATION_ID, and its ongoing notification has its own
        // channel and opens SplashScreen.
        assertEquals(Constants.NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(service.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(service.getString(R.string.high_priority), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(service.getString(R.string.activated_high_priority), notification.tickerText.toString());
        assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertNotNull(service.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void withoutHighPriorityRunsInForegroundOnTheSilentChannel() {
        service = Host.startServiceFromMain(null, R.id.allcontacts_box);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Without high priority the service still runs in the foreground, under id 2 and on a
        // channel with importance NONE, so nothing shows.
        assertEquals(2, shadowOf(service).getLastForegroundNotificationId());
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        assertEquals(NotificationManager.IMPORTANCE_NONE,
                manager.getNotificationChannel(notification.getChannelId()).getImportance());
    }

    @Test
    public void restartWithNoIntentRestoresTheLastPhoneState() {
        service = Host.startServiceFromMain(null, R.id.allcontacts_box);
        Host.phoneState(EXTRA_STATE_OFFHOOK, "5550000");
        // Destroying the service ends this instance; the new one below starts from nothing but
        // stored state.
        service.onDestroy();

        service = org.robolectric.Robolectric.buildService(WaitingTalkerHUD.class).create().get();
        // A null intent is what the platform passes on a sticky restart; the service must restore
        // the off-hook state saved earlier, so the next ringing counts as a waiting call.
        service.onStartCommand(null, 0, 2);
        Host.speechEngineReady();
        Host.phoneState(EXTRA_STATE_RINGING, "5551234");
        assertEquals("Call From Jane", spoken());
    }
}
