/*
 * Drives the main settings screen under Robolectric. It clicks boxes, buttons and menu items, then
 * checks what the screen wrote to the default SharedPreferences, which activities and services it
 * started or stopped, and which toasts and dialogs appeared. Saving never starts the service by
 * itself: it launches the text-to-speech data check for a result, and only the result fed back
 * through receiveResult decides between starting WaitingTalkerHUD and opening the voice data
 * installer. The helpers read state the screen leaves behind (preferences, latest toast, latest
 * alert dialog), so each assert sees what the last click produced.
 */
package org.sylatia.StickmanCallWaitingTalker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * These are the same default preferences the screen writes, so asserts see stored choices
     * without going through the screen.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Host.app());
    }

    private static String toastText() {
        // Expects a toast built from a custom view containing R.id.text; with no toast at all, or
        // a toast without that view, this throws NullPointerException instead of failing an
        // assert.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    private static boolean checked(main screen, int id) {
        return ((CheckBox) screen.findViewById(id)).isChecked();
    }

    @Test
    public void saveStoresChoicesStartsServiceAndIsRestored() {
        main screen = Host.openMain();
        screen.findViewById(R.id.allcontacts_box).performClick();
        screen.findViewById(R.id.noncontacts_box).performClick();
        ((EditText) screen.findViewById(R.id.speechtext_et)).setText("a stranger");
        screen.findViewById(R.id.chk_whistle).performClick();
        screen.findViewById(R.id.save_btn).performClick();

        // The contact boxes store their own names as strings rather than booleans, so
        // "allcontacts" and "noncontacts" here mean both boxes were stored as checked.
        assertEquals("allcontacts", prefs().getString("allcontacts_box", ""));
        assertEquals("noncontacts", prefs().getString("noncontacts_box", ""));
        assertEquals("a stranger", prefs().getString("customSpeech", ""));
        assertTrue(prefs().getBoolean("whistle_status", false));
        // The default is true, so this passes only if save explicitly wrote disabled as false.
        assertFalse(prefs().getBoolean("disabled", true));
        // Save only asks for the speech data check at this point; no service has been started yet.
        Intent check = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());

        // Feeding back CHECK_VOICE_DATA_PASS is what makes the screen start WaitingTalkerHUD,
        // toast the activated text and finish.
        shadowOf(screen).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        assertEquals(WaitingTalkerHUD.class.getName(),
                shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());
        assertEquals(screen.getString(R.string.activated), toastText());
        assertTrue(screen.isFinishing());

        // A second, fresh activity reads the same preferences, so every saved choice must come
        // back on its boxes and in the speech text field.
        main again = Robolectric.buildActivity(main.class).setup().get();
        assertTrue(checked(again, R.id.allcontacts_box));
        assertTrue(checked(again, R.id.noncontacts_box));
        assertTrue(checked(again, R.id.chk_whistle));
        // Choosing all contacts leaves the specific-contacts box off after the reload.
        assertFalse(checked(again, R.id.specific_box));
        EditText text = again.findViewById(R.id.speechtext_et);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("a stranger", text.getText().toString());
    }

    @Test
    public void failedSpeechCheckOpensInstallAndStays() {
        main screen = Host.openMain();
        screen.findViewById(R.id.save_btn).performClick();
        Intent check = shadowOf(screen).getNextStartedActivityForResult().intent;
        // CHECK_VOICE_DATA_FAIL must lead to the installer instead: no service start, and the
        // screen stays open.
        shadowOf(screen).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(screen).getNextStartedActivity().getAction());
        assertNull(shadowOf(Host.app()).getNextStartedService());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void boxRules() {
        main screen = Host.openMain();
        // Whistle and clap exclude each other.
        screen.findViewById(R.id.chk_clap).performClick();
        // The clap choice is stored at click time, without pressing save.
        assertTrue(prefs().getBoolean("clap_status", false));
        screen.findViewById(R.id.chk_whistle).performClick();
        assertFalse(checked(screen, R.id.chk_clap));
        // The default is true here, so false proves the whistle click wrote clap_status rather
        // than leaving it unset.
        assertFalse(prefs().getBoolean("clap_status", true));
        assertTrue(prefs().getBoolean("whistle_status", false));

        // SMS whistle and clap need an SMS audience.
        screen.findViewById(R.id.chk_sms_whistle).performClick();
        // With no SMS audience checked, the click is undone and a toast names the missing choice.
        assertFalse(checked(screen, R.id.chk_sms_whistle));
        assertTrue(toastText().startsWith("Please select either All Contacts or All Non-Contacts first"));
        screen.findViewById(R.id.sms_allcontacts_box).performClick();
        screen.findViewById(R.id.chk_sms_whistle).performClick();
        assertTrue(checked(screen, R.id.chk_sms_whistle));
        assertTrue(prefs().getBoolean("whitle_text_status", false));
        // Checking SMS whistle also reveals the whistle text field.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.whistle_text_et).getVisibility());
        screen.findViewById(R.id.chk_sms_clap).performClick();
        // SMS clap unchecks SMS whistle, the same exclusion as the call-side pair.
        assertFalse(checked(screen, R.id.chk_sms_whistle));
        assertTrue(prefs().getBoolean("sms_clap_status", false));

        // Speaker boxes and High priority are stored when clicked; High priority is hidden from 8.0.
        screen.findViewById(R.id.chk_speakers).performClick();
        screen.findViewById(R.id.chk_speakers_sms).performClick();
        assertTrue(prefs().getBoolean("ringtone_speaker_status", false));
        assertTrue(prefs().getBoolean("sms_speaker_status", false));
        // The box is gone on this run, yet performClick still reaches its listener, so its stored
        // value can still be checked.
        assertEquals(View.GONE, screen.findViewById(R.id.chk_high_priority).getVisibility());
        screen.findViewById(R.id.chk_high_priority).performClick();
        // The looper is idled before reading high_priority_status, so a store done in posted work
        // is also seen.
        Host.idle(0);
        assertTrue(prefs().getBoolean("high_priority_status", false));
    }

    @Test
    public void disableStoresDisabledStopsServiceAndCloses() {
        main screen = Host.openMain();
        screen.findViewById(R.id.disable_btn).performClick();
        // Its default is false, so true proves disable wrote it.
        assertTrue(prefs().getBoolean("disabled", false));
        assertEquals(WaitingTalkerHUD.class.getName(),
                shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void helpDialogTogglesTermsAndCloses() {
        main screen = Host.openMain();
        screen.findViewById(R.id.help_btn).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        TextView about = help.findViewById(R.id.abouttext);
        Button terms = help.findViewById(R.id.termsofuse_btn);
        // The dialog opens on the help text.
        assertEquals(screen.getString(R.string.helptext), about.getText().toString());

        // Each terms click swaps the body text and the button label; in terms mode the sample
        // sounds line is hidden.
        terms.performClick();
        assertEquals(screen.getString(R.string.termsofuse_text), about.getText().toString());
        assertEquals("Back To Help", terms.getText().toString());
        assertEquals(View.GONE, help.findViewById(R.id.sampleSounds_tv).getVisibility());
        terms.performClick();
        assertEquals(screen.getString(R.string.helptext), about.getText().toString());
        assertEquals("Terms Of Use", terms.getText().toString());

        help.findViewById(R.id.aboutdialogexit).performClick();
        assertFalse(help.isShowing());
        // The help menu item shows the help dialog again after the exit button dismissed it.
        shadowOf(screen).clickMenuItem(R.id.help_menu);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void menuOpensDemoShareAndTweet() {
        main screen = Host.openMain();
        String storeLink = screen.getString(R.string.NAL_play_store_link);
        shadowOf(screen).clickMenuItem(R.id.share_menuitem_demo);
        // The demo item opens a fixed video address as the started intent's data.
        assertEquals(Uri.parse("https://www.youtube.com/watch?v=W2hZLbm23KM"), shadowOf(screen).getNextStartedActivity().getData());

        shadowOf(screen).clickMenuItem(R.id.share_menuitem);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps the real send intent inside a chooser, so the store link is read from the
        // chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(storeLink, share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(screen).clickMenuItem(R.id.tweet_menuitem);
        Uri tweet = shadowOf(screen).getNextStartedActivity().getData();
        assertEquals("twitter.com", tweet.getHost());
        // The tweet text query is the slogan string, one space, then the store link.
        assertEquals(screen.getString(R.string.never_miss_callwaiting) + " " + storeLink, tweet.getQueryParameter("text"));
    }

    private static AlertDialog ratingPrompt() {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null both when no alert dialog was ever built and when the latest one is already
        // dismissed, so callers can assert that no prompt is showing.
        return prompt != null && prompt.isShowing() ? prompt : null;
    }

    private static void answerRatingPrompt(int button) {
        // Throws NullPointerException if no prompt is showing; idling afterwards lets the screen's
        // handling finish before preferences are read.
        ratingPrompt().getButton(button).performClick();
        Host.idle(0);
    }

    @Test
    public void ratingPromptAfterTenDays() {
        Host.openMain();
        assertNull("a fresh install is not asked", ratingPrompt());

        // 11 × 24 × 3600 × 1000 = 950,400,000 ms backdates the install by eleven days, past the
        // ten-day wait, so the next opening shows the prompt.
        Host.packageInfo().firstInstallTime = System.currentTimeMillis() - 11L * 24 * 3600 * 1000;
        Host.openMain();
        answerRatingPrompt(AlertDialog.BUTTON_NEGATIVE);
        // The default is true, so false proves the negative button wrote endorsed as false; the
        // prompt can therefore return, as the next opening shows.
        assertFalse(prefs().getBoolean("endorsed", true));

        Host.openMain();
        answerRatingPrompt(AlertDialog.BUTTON_NEUTRAL);
        // The neutral button stores endorsed as true, and that alone stops later prompts.
        assertTrue(prefs().getBoolean("endorsed", false));
        Host.openMain();
        assertNull("endorsed is not asked again", ratingPrompt());

        // OK: the market: address first, the web address when nothing handles it.
        prefs().edit().putBoolean("endorsed", false).commit();
        String web = "https://play.google.com/store/apps/details?id=" + Host.app().getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        // Only the web address resolves, and checkActivities(true) makes Robolectric throw for
        // intents no activity handles, so the market address fails and the screen must fall back
        // to the web address.
        shadowOf(Host.app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(Host.app()).checkActivities(true);
        main screen = Host.openMain();
        answerRatingPrompt(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Uri.parse(web), shadowOf(screen).getNextStartedActivity().getData());
        assertTrue(prefs().getBoolean("endorsed", false));
    }

    @Test
    public void scrollBottomDataScrollsToTheEnd() {
        // The data address ending in scroll_bottom is what asks the screen to scroll.
        Intent intent = new Intent(Host.app(), main.class).setData(Uri.parse("app://settings/scroll_bottom"));
        main screen = Robolectric.buildActivity(main.class, intent).setup().get();
        // The scroll is asserted only after 100 ms of looper time has run, so it may be posted or
        // delayed.
        Host.idle(100);
        // Any offset above zero shows the view moved down from the top.
        assertTrue(((ScrollView) screen.findViewById(R.id.myscrollview)).getScrollY() > 0);
    }

    @Test
    public void paymentButtonOpensPaymentAndCloses() {
        main screen = Host.openMain();
        screen.findViewById(R.id.payment_btn).performClick();
        // The payment button opens PaymentActivity and closes this screen.
        assertEquals(PaymentActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
