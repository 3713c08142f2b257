/*
 * Runs the app from main through a waiting call from a known contact while feeding sound into the
 * shadow AudioRecord. A whistle or clap must lead to a headset-plug broadcast and a headset-hook
 * media-button broadcast, after which reads stop. Silence must answer nothing, and the call going
 * off-hook must stop the reading. The count of reads is how each test sees whether the detector is
 * still listening.
 */
package org.sylatia.StickmanCallWaitingTalker;

import static android.telephony.TelephonyManager.EXTRA_STATE_OFFHOOK;
import static android.telephony.TelephonyManager.EXTRA_STATE_RINGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Sound made here and fed through the phone's microphone: 1024 16-bit samples a buffer at
 * 44100 Hz, as SoundDetector reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectionTest {
    private WaitingTalkerHUD service;
    /**
     * Incremented by whatever thread reads the recorder and read by the test thread, hence atomic.
     */
    private final AtomicInteger reads = new AtomicInteger();

    @After
    public void stopService() {
        // Tests that started the service end it here; the others leave it null.
        if (service != null) {
            service.onDestroy();
        }
    }

    /** A steady 2 kHz tone, as a whistle. */
    private static short[] whistle() {
        short[] samples = new short[1024];
        for (int i = 0; i < samples.length; i++) {
            // At 44100 samples a second, 2000 Hz takes about 22 samples per cycle, so 1024 samples
            // hold about 46 cycles at amplitude 5000.
            samples[i] = (short) (5000 * Math.sin(2 * Math.PI * 2000 * i / 44100.0));
        }
        return samples;
    }

    /** Noise spread evenly from 4 to 9 kHz, as a clap. */
    private static short[] clap() {
        double[] sum = new double[1024];
        // A fixed seed gives the same random phases, and so the same clap, on every run.
        Random random = new Random(7);
        // Steps of 43.07 Hz from 4000 give 117 tones, the last near 8996 Hz, each at amplitude
        // 600.
        for (double frequency = 4000; frequency <= 9000; frequency += 43.07) {
            double phase = random.nextDouble() * 2 * Math.PI;
            for (int i = 0; i < sum.length; i++) {
                sum[i] += 600 * Math.sin(2 * Math.PI * frequency * i / 44100.0 + phase);
            }
        }
        short[] samples = new short[sum.length];
        for (int i = 0; i < sum.length; i++) {
            // The rounded sum is clamped to the 16-bit range before the cast, because a cast alone
            // would wrap an overflowing peak to the opposite sign.
            samples[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(sum[i])));
        }
        return samples;
    }

    private void microphoneHears(short[] samples) {
        final byte[] pcm = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            // Little-endian 16-bit PCM: the low byte comes first, then the high byte, taken with
            // an arithmetic shift that keeps the sign.
            pcm[2 * i] = (byte) samples[i];
            pcm[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                reads.incrementAndGet();
                for (int i = 0; i < size; i++) {
                    // Every read, whatever its size, starts again at the first sample and repeats
                    // the sound as often as size needs.
                    data[offset + i] = pcm[i % pcm.length];
                }
                return size;
            }
        });
    }

    /** A waiting call from a contact is announced, and the announcement ends. */
    private void waitingCallAnnounced(int answerBox) {
        // The number-to-name map is what the contacts lookup answers. The all-contacts box and the
        // chosen sound box are clicked in main before saving.
        Host.contacts(Map.of("5551234", "Jane"));
        service = Host.startServiceFromMain(null, R.id.allcontacts_box, answerBox);
        // Off-hook on one call, then ringing from the contact's number, is a second call arriving
        // during the first.
        Host.phoneState(EXTRA_STATE_OFFHOOK, "5550000");
        Host.phoneState(EXTRA_STATE_RINGING, "5551234");
    }

    private static List<Intent> broadcasts() {
        return shadowOf(Host.app()).getBroadcastIntents();
    }

    private static void assertAnswered() {
        // Waits for the headset-plug broadcast, then expects a media-button broadcast to have been
        // sent already; findFirst().get() throws if there is none.
        Host.idleUntil(() -> broadcasts().stream().anyMatch(i -> "android.intent.action.HEADSET_PLUG".equals(i.getAction())));
        Intent press = broadcasts().stream().filter(i -> Intent.ACTION_MEDIA_BUTTON.equals(i.getAction())).findFirst().get();
        KeyEvent key = press.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        assertEquals(KeyEvent.KEYCODE_HEADSETHOOK, key.getKeyCode());
    }

    private void assertListeningStopped() throws InterruptedException {
        // The first pause lets a read already under way finish; the count must then stay still for
        // a further 200 ms.
        Thread.sleep(100);
        int before = reads.get();
        Thread.sleep(200);
        assertEquals(before, reads.get());
    }

    private void assertSoundAnswersTheRingingCall(short[] sound, int answerBox) throws InterruptedException {
        microphoneHears(sound);
        waitingCallAnnounced(answerBox);
        assertAnswered();
        assertListeningStopped();
    }

    @Test
    public void whistleAnswersTheRingingCall() throws InterruptedException {
        assertSoundAnswersTheRingingCall(whistle(), R.id.chk_whistle);
    }

    @Test
    public void clapAnswersTheRingingCall() throws InterruptedException {
        assertSoundAnswersTheRingingCall(clap(), R.id.chk_clap);
    }

    @Test
    public void steadySoundOf240PassesTheVolumeCheck() {
        short[] sound = new short[1024];
        Arrays.fill(sound, (short) 240);
        microphoneHears(sound);
        SoundDetector microphone = new SoundDetector();
        microphone.recorder.startRecording();
        // Builds the detector directly, without the service, so only its buffer read is tested,
        // against a value of 240 in every sample.
        assertNotNull(microphone.readAudioBuffer());
    }

    @Test
    public void silenceAnswersNothingAndOffhookStopsListening() throws InterruptedException {
        microphoneHears(new short[1024]);
        waitingCallAnnounced(R.id.chk_whistle);
        // More than 50 reads show the detector has listened to the silence for a while before the
        // check that nothing was answered.
        Host.idleUntil(() -> reads.get() > 50);
        assertTrue(broadcasts().stream().noneMatch(i -> Intent.ACTION_MEDIA_BUTTON.equals(i.getAction())));
        // The waiting number going off-hook must by itself stop the reading.
        Host.phoneState(EXTRA_STATE_OFFHOOK, "5551234");
        assertListeningStopped();
    }
}
