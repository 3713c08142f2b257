/*
 * A background service that, during an active call, announces by text-to-speech who is calling on
 * a second incoming call or who sent a text, then listens for a whistle or clap to answer.
 * onStartCommand copies preferences into fields and decides foreground mode. The receiver
 * registered in onCreate tracks phoneState and persists it under lastPhoneStateKey. handleCall
 * speaks with utterance id "1" (call) or "0" (text). onUtteranceCompleted restores the
 * speakerphone and starts an AudioDetectorThread. Its callbacks reach answerCall, which sends a
 * headset-hook key. stopDetection is synchronized because the receiver, the TTS callback, timer
 * threads and the detector thread all call it.
 */
package org.sylatia.StickmanCallWaitingTalker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.provider.ContactsContract.PhoneLookup;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Locale;

public class WaitingTalkerHUD extends Service implements TextToSpeech.OnInitListener,
		TextToSpeech.OnUtteranceCompletedListener, AudioDetectorThread.ClapListener,
		AudioDetectorThread.WhistleListener {

	public final class LocalBinder extends Binder {
	}
	String lastSmsSender;
	private SoundDetector recorder;
	private AudioDetectorThread detector;
	private TextToSpeech tts;
	/**
	 * Captured in handleCall before speaking and restored in onUtteranceCompleted.
	 */
	private boolean speakerphoneWasOn;
	BroadcastReceiver phoneStateReceiver;

	String ringtoneUri;
	String ringtoneNonUri;
	String smsRingtoneUri;
	String smsRingtoneNonUri;
	/**
	 * Written as a side effect of isKnownContact and cleared after each phone-state broadcast.
	 */
	String contactRingtone;
	String unknownCallerSpeech;
	String unknownSmsSpeech;
	
	boolean noncontactsEnabled;
	boolean allContactsEnabled;
	boolean smsNoncontactsEnabled;
	boolean smsAllContactsEnabled;
	boolean ringtoneSpeakerEnabled;
	boolean smsSpeakerEnabled;
	boolean whistleEnabled;
	boolean whistleTextEnabled;
	boolean smsClapEnabled;
	boolean clapEnabled;
	/**
	 * Timers that stop detection 18 s after a text announcement; interrupted when a call
	 * announcement starts detection.
	 */
	Thread clapResetThread;
	Thread whistleResetThread;
	boolean specificEnabled;
	boolean smsSpecificEnabled;

	/**
	 * Stopping first keeps at most one recorder and detector alive. A failed startRecording is
	 * only logged, and the detector thread still starts. Both listeners are set, but only the one
	 * matching the mode is ever called.
	 */
	private void startDetection(int mode) {
		try {
			stopDetection();
			} catch (Exception e) {
			e.printStackTrace();
			}
		recorder = new SoundDetector();
		try {
			recorder.recorder.startRecording();
		} catch (Exception e) {
			e.printStackTrace();
		}
		detector = new AudioDetectorThread(recorder, mode);
		detector.whistleListener = this;
		detector.clapListener = this;
		detector.start();
	}

	/**
	 * Returns the first matching row's display name, or "?" when the cursor is null or empty.
	 */
	private String lookupContactName(String number) {
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(number));
		String name = "?";
		ContentResolver contentResolver = this.getContentResolver();
		Cursor contactLookup = contentResolver.query(uri, new String[] {
				BaseColumns._ID, PhoneLookup.DISPLAY_NAME }, null, null, null);
		try {
			if (contactLookup != null && contactLookup.getCount() > 0) {
				contactLookup.moveToNext();
				name = contactLookup.getString(contactLookup
						.getColumnIndex(PhoneLookup.DISPLAY_NAME));
			}
		} finally {
			if (contactLookup != null) {
				contactLookup.close();
			}
		}
		return name;
	}

	/**
	 * Clearing detector.thread makes its run loop exit after the current buffer; the AudioRecord
	 * is then stopped and released.
	 */
	private synchronized void stopDetection() {
		if (detector != null) {
			detector.thread = null;
			detector.whistleListener = null;
			detector = null;
		}
		if (recorder != null) {
			try {
				recorder.recorder.stop();
				recorder.recorder.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			recorder = null;
		}
	}

	/**
	 * While TTS is still speaking, detection is stopped instead of answering. Only when phoneState
	 * is ringing is a headset-hook key-up sent as an ordered broadcast restricted to
	 * CALL_PRIVILEGED receivers. This is followed by an unplugged HEADSET_PLUG broadcast to
	 * registered receivers. Detection is always stopped at the end.
	 */
	private void answerCall() {
		// don't answer while the TTS is still talking
		if (tts.isSpeaking()) {
			stopDetection();
			return;
		}

		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (TelephonyManager.EXTRA_STATE_RINGING.equalsIgnoreCase(phoneState)) {
			// simulate a headset button press
			Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);

			int keyEventcode = KeyEvent.KEYCODE_HEADSETHOOK;
			KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP, keyEventcode);
			mediaButtonIntent.putExtra(
					android.content.Intent.EXTRA_KEY_EVENT, keyEvent);
			sendOrderedBroadcast(mediaButtonIntent,
					"android.permission.CALL_PRIVILEGED");

			// then fake a headset plug event

			Intent headSetIntent = new Intent("android.intent.action.HEADSET_PLUG");
			headSetIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			headSetIntent.putExtra("state", 0); // 0 for unplugged 1 for plugged.
			headSetIntent.putExtra("name", "Headset"); 
			audioManager.setMicrophoneMute(false);
			try {
				sendOrderedBroadcast(headSetIntent, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} 
		
		stopDetection();
	}

	@Override
	public void onClapDetected() {

		Log.v("talker", "clapping has been heard");

		answerCall();
	}

	/**
	 * Each row overwrites contactId and contactRingtone, so the last row wins; the display name is
	 * read and discarded. Returns true if a non-empty id was found.
	 */
	public final boolean isKnownContact(String phone) {
		Cursor cur = getApplicationContext().getContentResolver().query(
				Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
						Uri.encode(phone)),
				new String[] { PhoneLookup.DISPLAY_NAME, PhoneLookup._ID,
						PhoneLookup.CUSTOM_RINGTONE }, null, null, null);
		String contactId = null;
		try {
			while (cur.moveToNext()) {
				cur.getString(cur
						.getColumnIndexOrThrow(PhoneLookup.DISPLAY_NAME));
				contactId = cur.getString(cur
						.getColumnIndexOrThrow(PhoneLookup._ID));
				
				contactRingtone = cur.getString(cur.getColumnIndexOrThrow(PhoneLookup.CUSTOM_RINGTONE));
			}
		} finally {
			cur.close();
		}
		return !TextUtils.isEmpty(contactId);
	}

	@Override
	public void onWhistleDetected() {
		answerCall();
	}
	
	/**
	 * LocalBinder declares no methods, so binding clients get no API from it.
	 */
	private final IBinder binder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}



	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Raises the thread running onCreate to audio priority; failure is only logged.
		try {
			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// TTS starts asynchronously; the language is chosen later in onInit.
		tts = new TextToSpeech(this, this);
		tts.setSpeechRate(0.8f);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.PHONE_STATE");
		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");

		// Must be set before the receiver is registered, since onReceive writes through
		// preferencesEditor.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferencesEditor = preferences.edit();
		phoneStateReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				boolean speakerphoneOn = audioManager.isSpeakerphoneOn();
				// Such skipped broadcasts neither update phoneState nor stop detection.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
						&& intent != null
						&& "android.intent.action.PHONE_STATE".equalsIgnoreCase(intent.getAction())
						&& intent.getExtras() != null
						&& TextUtils.isEmpty(intent.getExtras().getString("incoming_number"))) {
					// on 8.0+ skip phone-state broadcasts that carry no incoming number
					return;
				}
				
				// Texts are handled only while phoneState is non-null, i.e. while the last state
				// seen was not idle.
				if ("android.provider.Telephony.SMS_RECEIVED"
						.equalsIgnoreCase(intent.getAction())
						&& phoneState != null) {
					final Bundle bundle = intent.getExtras();

					if (bundle != null) {

						final Object[] pdusObj = (Object[]) bundle
								.get("pdus");
						// messageFrom ends as the last PDU's address; parts of one message share
						// the sender.
						SmsMessage[] msgs = new SmsMessage[pdusObj.length];
						String messageFrom = "";

						for (int i = 0; i < msgs.length; i++) {
							msgs[i] = SmsMessage
									.createFromPdu((byte[]) pdusObj[i]);
							messageFrom = msgs[i].getOriginatingAddress();
						}
						// also stores the sender's custom ringtone
						isKnownContact(messageFrom);
						lastSmsSender = messageFrom;

						// The text is announced unless speaker-only is set with the speakerphone
						// off, or a call is currently ringing.
						if ((!smsSpeakerEnabled || speakerphoneOn)
								&& !TelephonyManager.EXTRA_STATE_RINGING
										.equalsIgnoreCase(phoneState)) {
							handleCall(messageFrom, 0);
						}

					}
				}
				if (intent != null
						&& "android.intent.action.PHONE_STATE"
								.equalsIgnoreCase(intent.getAction())) {
					// Idle resets phoneState and its saved copy and ends any listening.
					if ("idle".equalsIgnoreCase(intent
							.getStringExtra(TelephonyManager.EXTRA_STATE))) {

						phoneState = null;
									contactRingtone = null;
						preferencesEditor.putString(lastPhoneStateKey, null).apply();
						stopDetection();  
						return;
					}
					String state = null;
					if (intent.hasExtra(TelephonyManager.EXTRA_STATE)) {
						state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
					}

					// Going off-hook, by hand or through answerCall, ends listening.
					if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {

						stopDetection();  
					}

					if (state != null) {
						if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
							// also stores the caller's custom ringtone
							isKnownContact(intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));  
							 					
							// only announce a call that rings while another one is active
							if (phoneState != null
									&& TelephonyManager.EXTRA_STATE_OFFHOOK
											.equals(phoneState)
									&& (!ringtoneSpeakerEnabled || speakerphoneOn)) { 
								handleCall(
										intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER),
										1);  
							}
						}
					}

					// Persisted so onStartCommand can restore it when the system restarts the
					// service with a null intent.
					phoneState = state;
					preferencesEditor.putString(lastPhoneStateKey, phoneState)
							.apply();
					contactRingtone = null;
				}
			}

		};
		registerReceiver(phoneStateReceiver, intentFilter);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() { 
		// Unregistering first stops new broadcasts from starting detection during teardown.
		if (phoneStateReceiver != null) {
			unregisterReceiver(phoneStateReceiver);
		}
		if (tts != null) {
			//shutdown TTS
			tts.stop();
			tts.shutdown();
		}
		stopDetection(); 
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.speech.tts.TextToSpeech.OnInitListener#onInit(int)
	 */
	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			tts.setOnUtteranceCompletedListener(this);
			// Falls back to US English when the default locale lacks data or support.
			int result = tts.isLanguageAvailable(Locale.getDefault());
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("TTS", "This Language is not supported");
				tts.setLanguage(Locale.US);
			} else {
				tts.setLanguage(Locale.getDefault());
			}

		} else {
			Log.e("TTS", "Initilization Failed!");
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean foreground = preferences.getBoolean(
				"high_priority_status", false);
		ringtoneSpeakerEnabled = preferences.getBoolean(
				"ringtone_speaker_status", false);
		smsSpeakerEnabled = preferences.getBoolean(
				"sms_speaker_status", false);
		whistleEnabled = preferences.getBoolean(
				"whistle_status", false);
		whistleTextEnabled = preferences.getBoolean(
				"whitle_text_status", false);
		smsClapEnabled = preferences.getBoolean(
				"sms_clap_status", false);
		clapEnabled = preferences.getBoolean(
				"clap_status", false);
		
		
		// A null intent means a sticky restart, so the state saved by the receiver is reloaded.
		if (intent == null) {
			// Service restarted by the system, restore the last known phone state

			phoneState = preferences.getString(lastPhoneStateKey, null);
		}

		// read the call settings
				String specificValue = preferences.getString("specific_box", "");

				// Each box preference matches a fixed token case-insensitively; any other value,
				// including the "" default, disables the option.
				if (specificValue.equalsIgnoreCase("specific")) {
					specificEnabled = true;
				} else {
					specificEnabled = false;
				}

				String noncontactsValue = preferences.getString("noncontacts_box", "");

				if (noncontactsValue.equalsIgnoreCase("noncontacts")) {
					noncontactsEnabled = true;

					// The custom phrase is reloaded only when enabled; otherwise the previous
					// value stays.
					unknownCallerSpeech = preferences.getString("customSpeech", "Un Known");

				} else {
					noncontactsEnabled = false;
				}

				String allContactValue = preferences.getString("allcontacts_box", "");

				if (allContactValue.equalsIgnoreCase("allcontacts")) {
					allContactsEnabled = true;

				} else {
					allContactsEnabled = false;
				}

				// get Ringtone
				ringtoneUri = preferences.getString("ringtoneURI", "");
				ringtoneNonUri = preferences.getString("ringtone_non_URI", "");

				// sms settings

				String smsNoncontactsValue = preferences.getString("sms_noncontacts_box", "");

				if (smsNoncontactsValue.equalsIgnoreCase("sms_noncontacts")) {
					smsNoncontactsEnabled = true;
					unknownSmsSpeech = preferences.getString("sms_customSpeech",
							"Un Known");
				} else {
					smsNoncontactsEnabled = false;
				}

				String smsAllContactValue = preferences.getString("sms_allcontacts_box", "");

				if (smsAllContactValue.equalsIgnoreCase("sms_allcontacts")) {
					smsAllContactsEnabled = true;

				} else {
					smsAllContactsEnabled = false;
				}

				// get Ringtone
				smsRingtoneUri = preferences.getString("sms_ringtoneURI", "");
				smsRingtoneNonUri = preferences.getString(
						"sms_ringtone_non_URI", "");
				
				
				String smsSpecificValue = preferences.getString("sms_specific_box", "");

				if (smsSpecificValue.equalsIgnoreCase("sms_specific")) {
					smsSpecificEnabled = true;
				} else {
					smsSpecificEnabled = false;
				}

		// With foreground off, the earlier notification is removed; with it on, the notification
		// stays and is re-posted below.
		stopForeground(!foreground);

		if (foreground) {
			// The high-priority path returns START_STICKY before the generic path below.
			int notifyId = Constants.NOTIFICATION_ID;
			Intent notifyIntent = new Intent(this, SplashScreen.class);
			PendingIntent pendIntent = PendingIntent.getActivity(this, 0,
					notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			
				Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.icon);
				Notification n;
				// From 8.0 on, a notification needs a channel that exists.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(
							"high_priority", getString(R.string.high_priority), NotificationManager.IMPORTANCE_DEFAULT));
				}
				NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "high_priority")
						.setContentTitle(this.getString(R.string.app_name))
						.setTicker(this.getString(R.string.activated_high_priority))
						.setContentText(this.getString(R.string.high_priority))
						.setSmallIcon(R.drawable.icon);
				builder.setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false));
				builder.setContentIntent(pendIntent);
				builder.setOngoing(true);
				 n = builder.build();
				startForeground(notifyId, n);
				return START_STICKY;
			}

		

		// On 8.0+ the service still goes foreground, using a silent channel and id 2; below 8.0 it
		// stays a plain background service.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			final String CHANNELID = "com.example.stickmancallwaitingtalker";
			NotificationChannel channel = new NotificationChannel(CHANNELID,
					"callwaiting Background Service",
					NotificationManager.IMPORTANCE_NONE);

			channel.setLightColor(Color.BLUE);
			channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			assert manager != null;
			manager.createNotificationChannel(channel);
			NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(
			this, CHANNELID
					);
			notifyBuilder.setOngoing(true);
			notifyBuilder.setSmallIcon(R.drawable.icon).setContentTitle(
					getString(R.string.high_priority_description));
			notifyBuilder.setPriority(Notification.PRIORITY_DEFAULT);
			notifyBuilder.setCategory(Notification.CATEGORY_SERVICE);

			Notification notification = notifyBuilder.build();
			int notificationId = 2; 
			startForeground(notificationId, notification);

		} else {

			return START_STICKY;
		}

		return START_STICKY;
	}

	/**
	 * Last EXTRA_STATE seen; null means idle or not yet known.
	 */
	String phoneState = null;
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	
	public final String lastPhoneStateKey = "lastphonestate";

	/**
	 * callType 0 is a text, 1 a call, and it becomes the utterance id read by
	 * onUtteranceCompleted. A caller is unknown when the name is "?" or all digits. Example: an
	 * unlisted number gives "?", so only the non-contacts phrase can be spoken.
	 */
	private void handleCall(String number, int callType) {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			
		String name = lookupContactName(number);
		boolean unKnownCaller = TextUtils.isDigitsOnly(name)
				|| name.equals("?");

		speakerphoneWasOn = audioManager.isSpeakerphoneOn();

		String callPhrase;

		HashMap<String, String> myHashAlarm = new HashMap<String, String>();
		// Speaks on the voice-call stream so the phrase goes into call audio.
		myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_STREAM,
				String.valueOf(AudioManager.STREAM_VOICE_CALL));
		myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
				String.valueOf(callType));
		switch (callType) {
		case 0:
			// SMS
			callPhrase = "Text message From ";

			// If neither branch speaks, no utterance completes, so no detection starts for this
			// event.
			if (unKnownCaller && smsNoncontactsEnabled) {

				if (TextUtils.isEmpty(unknownSmsSpeech)) {
					unknownSmsSpeech = "Un Known";
				}

				tts.speak(callPhrase + unknownSmsSpeech, TextToSpeech.QUEUE_FLUSH,
						myHashAlarm);

			} else {
				if (smsAllContactsEnabled && (!unKnownCaller)) {
					tts.speak(callPhrase + name, TextToSpeech.QUEUE_FLUSH,
							myHashAlarm);
				}
			}

			return;
		case 1:
			// incoming call
			callPhrase = "Call From ";
			if (unKnownCaller && noncontactsEnabled) {
				tts.speak(callPhrase + unknownCallerSpeech, TextToSpeech.QUEUE_FLUSH,
						myHashAlarm);

			} else {
				if (allContactsEnabled && (!unKnownCaller)) {
				tts.speak(callPhrase + name, TextToSpeech.QUEUE_FLUSH, 
						myHashAlarm); 
			}
			}
			return;
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.speech.tts.TextToSpeech.OnUtteranceCompletedListener#onUtteranceCompleted
	 * (java.lang.String)
	 */
	@Override
	public void onUtteranceCompleted(String callType) {

		// Runs on a TTS callback thread; the 2 s sleep blocks it before the speakerphone is
		// restored.
		stopDetection();

		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		try {
			Thread.sleep(2000);
		} catch (InterruptedException ignored) {
			ignored.printStackTrace();
			
			}

		audioManager.setSpeakerphoneOn(speakerphoneWasOn);
		speakerphoneWasOn = false;
		if ("1".equals(callType)) {
			// A text's pending 18-second timer would stop this listening: it is interrupted.
			if (whistleResetThread != null) {
				whistleResetThread.interrupt();
			}
			if (clapResetThread != null) {
				clapResetThread.interrupt();
			}

			// With both enabled, the clap start stops the whistle detector, so only clap listening
			// remains.
			if (whistleEnabled) {
				// whistle enabled ;
				startDetection(Constants.DetectionType.WHISTLE);
			}

			if (clapEnabled) {
				// clap enabled ;
				startDetection(Constants.DetectionType.CLAP);
			} 

		} else if ("0".equals(callType)) {
			// sms auto response

			if (whistleTextEnabled && (!smsClapEnabled)) {
				
				// whistle enabled ;
				startDetection(Constants.DetectionType.WHISTLE);
				// stop detecting after 18 seconds
				if (whistleResetThread != null) {
					whistleResetThread.interrupt();
				}
				// Sleeps 18000 ms, then stops whatever detector is current; an interrupt returns
				// without stopping.
				whistleResetThread = new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(18000);
						} catch (InterruptedException ergh) {
							ergh.printStackTrace();
							return;
						} catch (Throwable bad) {
						}
						stopDetection();
					}

				};

				whistleResetThread.start();

			} 

			// Same 18 s limit as whistle listening, using a separate timer.
			if (smsClapEnabled) {
				// clap enabled ;
				startDetection(Constants.DetectionType.CLAP);
				// stop detecting after 18 seconds
				if (clapResetThread != null) {
					clapResetThread.interrupt(); 
				}
				clapResetThread = new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(18000);
						} catch (InterruptedException ergh) {
							ergh.printStackTrace();
							return;
						} catch (Throwable bad) {
						}
						stopDetection();
					}

			};

				clapResetThread.start();

			}
		}

	}

}
