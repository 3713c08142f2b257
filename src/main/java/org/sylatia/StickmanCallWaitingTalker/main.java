/*
 * An Android settings screen for call-waiting and text-message alerts. Its checkboxes, speech
 * texts and ringtone strings are stored in the default SharedPreferences through one shared
 * editor, and onCreate reads them back into the widgets. Saving writes every setting, then asks
 * the text-to-speech engine to check its voice data; onActivityResult starts WaitingTalkerHUD and
 * closes the screen only if that check passes. onCreate has to assign prefs, the animation, the
 * checkbox fields and the interstitial before any saved state is restored, because restoring fires
 * the listeners, which use all of them. Banner ads, an interstitial, a +1 button and a timed
 * rating dialog are added around these settings.
 */
package org.sylatia.StickmanCallWaitingTalker;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.plus.PlusOneButton;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.Stack;

import org.sylatia.StickmanCallWaitingTalker.util.SdkVersion;

/**
 * Handles plain clicks for itself through onClick and registers itself as the tab-change listener
 * in setupTabs.
 */
public class main extends FragmentActivity implements OnClickListener, OnTabChangeListener {
	// ////////////////////////////////////////////////////////////////////
	// fields
	private InterstitialAd interstitialAd;
	ArrayAdapter<String> listAdapter;
	private PlusOneButton plusOneButton;

	/**
	 * Set to true once the voice-data check passes and the service has been started.
	 */
	private boolean serviceStarted;
	private TextToSpeech tts;

	Dialog helpDialog;
	Intent serviceIntent;
	Stack<String> history;
	/**
	 * saveButton and smsSaveButton share saveListener, so either one saves the settings of both
	 * tabs.
	 */
	Button saveButton, smsSaveButton,  paymentButton;
	CheckBox allContactsBox, nonContactsBox, specificBox,
			smsAllContactsBox, smsNonContactsBox, smsSpecificBox,
			smsSpeakerBox, speakerBox, whistleBox, smsWhistleBox,smsClapBox,clapBox,highPriorityBox;
	EditText speechTextField,smsSpeechTextField,whistleTextField;
	Animation magnifyAnimation;

	String buffer[] = new String[10];
	/**
	 * An empty string means no ringtone is chosen. Each of these four strings is filled from prefs
	 * in onCreate and written back unchanged by saveListener unless something else changes it.
	 */
	String ringtoneUri = "";
	String ringtoneNonUri = "";
	String smsRingtoneNonUri = "";
	String smsRingtoneUri = "";
	SharedPreferences prefs;
	/**
	 * Request code for the ACTION_CHECK_TTS_DATA activity; onActivityResult tells that result
	 * apart by this value.
	 */
	private int ttsRequestCode = 0;
	/**
	 * One editor is kept for the whole activity, so puts from onClick and saveListener pile up in
	 * it, and any commit writes all the puts still pending, including ones made elsewhere.
	 */
	SharedPreferences.Editor prefsEditor;

	// ////////////////////////////////////////////////////////////////////
	// utility methods

	private static Date getInstallDate(PackageManager pm, String packageName) {

		// Reads PackageInfo.firstInstallTime through reflection, as milliseconds since the epoch.
		// Any exception, such as an unknown package name or a missing field, returns null, and the
		// caller then skips the rating prompt.
		try {
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
			long firstInstallTime;

			Field f = PackageInfo.class.getField("firstInstallTime");
			firstInstallTime = f.getLong(packageInfo);
			Date d = new Date(firstInstallTime);
			return d;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The toast view is inflated from toast_layout and placed 40 pixels above the bottom of the
	 * screen.
	 */
	private void showToast(String stringToDisplay) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_layout,
				(ViewGroup) findViewById(R.id.toast_layout_root));
		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(stringToDisplay);
		Toast mytoast = new Toast(this);
		mytoast.setGravity(Gravity.BOTTOM, 0, 40);
		mytoast.setDuration(Toast.LENGTH_LONG);
		mytoast.setView(layout);
		mytoast.show();
	}



	// ////////////////////////////////////////////////////////////////////
	// initialization methods

	private void loadInterstitialAd() {
		// A new ad object is made on every call, so a shown interstitial is never reused.
		// showInterstitialIfReady calls this again right after show().
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		AdRequest interstitialRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(interstitialRequest);
	}

	/**
	 * setup() is needed before tabs are added, because the TabHost is found with findViewById and
	 * not hosted by a TabActivity.
	 */
	private void setupTabs() {
		TabHost tabHost = (TabHost) findViewById(R.id.tabHost);
		tabHost.setup();
		TabSpec tab1 = tabHost.newTabSpec("CALL-WAITING");
		tab1.setContent(R.id.tab1);
		tab1.setIndicator(getString(R.string.call_waiting));
		TabSpec spec2 = tabHost.newTabSpec("TEXT MESSAGING");
		spec2.setIndicator(getString(R.string.text_waiting));
		spec2.setContent(R.id.tab2);
		TabSpec tab3 = tabHost.newTabSpec("Transactions");
		tab3.setIndicator("TRANSACTIONS");
		tab3.setContent(R.id.tab3);

		tabHost.addTab(tab1);
		tabHost.setCurrentTab(0);

		// Each tab indicator is cut to two thirds of its layout height; a height of 60 becomes 40.
		// A negative value such as WRAP_CONTENT (-2) becomes -1 after the cast truncates it, which
		// is MATCH_PARENT.
		int count = tabHost.getTabWidget().getChildCount();
		for (int i = 0; i < count; i++) {
			ViewGroup.LayoutParams lp = tabHost.getTabWidget().getChildAt(i)
					.getLayoutParams();
			lp.height = (int) (lp.height / 1.5);
			tabHost.requestLayout();
		}
		tabHost.setOnTabChangedListener(this);

	}

	/**
	 * The layout must hold adone, adtwo and adthree as LinearLayouts, or addView throws. Each slot
	 * gets its own banner AdView and its own request.
	 */
	private void setupBannerAds() {

		// Setup AdView for each location
		int AdSpaceIds[] = { R.id.adone, R.id.adtwo, R.id.adthree };
		AdView adviews[] = new AdView[3];
		LinearLayout LayoutArray[] = new LinearLayout[3];

		for (int i = 0; i < 3; i++) {
			adviews[i] = new AdView(this);
			adviews[i].setAdSize(AdSize.BANNER);
			adviews[i].setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
			LayoutArray[i] = (LinearLayout) findViewById(AdSpaceIds[i]);
			LayoutArray[i].addView(adviews[i]);
			AdRequest adRequest = new AdRequest.Builder().build();
			adviews[i].loadAd(adRequest);
		}

	}

	/**
	 * getActiveNetworkInfo returns null when no network is active, so that case is checked before
	 * isConnected.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			// There are no active networks.
			return false;
		} else
			return ni.isConnected();
	}

	// ////////////////////////////////////////////////////////////////////
	// listeners
	private CompoundButton.OnCheckedChangeListener smsAllContactsListener = new CompoundButton.OnCheckedChangeListener() {
		// Unchecking clears both SMS alert boxes and hides the whistle text only when the
		// non-contacts box is also off, because those alerts need one of the two. setChecked does
		// not fire onClick, so their prefs flags stay as they were until the next save.
		@Override
		public void onCheckedChanged(CompoundButton btnView, boolean checked) {

			if (checked) {
				animateView(btnView.getId());
			}
			else{
				if(!smsNonContactsBox.isChecked()){
					smsWhistleBox.setChecked(false);
					smsClapBox.setChecked(false);
					whistleTextField.setVisibility(View.GONE);
				}
			}
			
			showInterstitialIfReady();

		}
	};
	/**
	 * Checking shows the SMS custom speech field and unchecking hides it. The shared SMS alert
	 * boxes are cleared only when all-contacts is also unchecked, as in smsAllContactsListener.
	 */
	private CompoundButton.OnCheckedChangeListener smsNonContactsListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton btnView, boolean checked) {

			if (checked) {
				animateView(btnView.getId());
				smsSpeechTextField.setVisibility(View.VISIBLE);
			}else{
				smsSpeechTextField.setVisibility(View.GONE);
				if(!smsAllContactsBox.isChecked()){
					smsWhistleBox.setChecked(false);
					smsClapBox.setChecked(false);
					whistleTextField.setVisibility(View.GONE);
				}
			}

		}
	};

	/**
	 * The custom speech field is shown only while the non-contacts box is checked; saveListener
	 * also stores its text only in that state.
	 */
	private CompoundButton.OnCheckedChangeListener nonContactsListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton btnView, boolean checked) {

			if (checked) {
				animateView(btnView.getId());
				speechTextField.setVisibility(View.VISIBLE);
			} else
				speechTextField.setVisibility(View.GONE);
			showInterstitialIfReady();

		}
	};
	private CompoundButton.OnCheckedChangeListener allContactsListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton btnView, boolean checked) {
			showInterstitialIfReady();
			if (checked)
				animateView(btnView.getId());

		}
	};
	/**
	 * Returning true consumes the touch, so this gesture brings no further touch handling, such as
	 * click detection, on the view.
	 */
	private View.OnTouchListener clearRingtoneNonUriTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View button, MotionEvent motion) {
			animateView(button.getId());

			ringtoneNonUri = "";

			return true;
		}
	};
	private View.OnTouchListener clearRingtoneUriTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View button, MotionEvent motion) {
			animateView(button.getId());
			showInterstitialIfReady();
			ringtoneUri = "";

			return true;
		}
	};

	/**
	 * Dialog id 1 is the help dialog that onCreateDialog builds.
	 */
	private View.OnClickListener showHelpListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			showDialog(1);

		}
	};

	private View.OnClickListener disableListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Writing disabled=true, stopping the service and finishing the activity all happen
			// together. saveListener later writes disabled back to false.
			prefs.edit().putBoolean("paid", true).putBoolean("disabled", true)
					.commit();
			stopService(serviceIntent);
			finish();
		}
	};

	/**
	 * The four picker listeners differ only in title and request code: 44 and 45 for call-waiting,
	 * 46 and 47 for SMS. FLAG_ACTIVITY_NO_HISTORY keeps the picker out of the back stack.
	 * ActivityNotFoundException, thrown when no app handles the action, is turned into a toast.
	 */
	private View.OnClickListener pickSmsRingtoneListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
					"Please Select A SMS Ringtone");
			try {
				startActivityForResult(intent, 46);
			} catch (ActivityNotFoundException anf) {
				Toast.makeText(getApplicationContext(),
						"Sorry, no tones have been found", Toast.LENGTH_LONG)
						.show();
			}
		}
	};
	private View.OnClickListener pickSmsFallbackRingtoneListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
					"Please Select A SMS Ringtone");
			try {
				startActivityForResult(intent, 47);
			} catch (ActivityNotFoundException anf) {
				Toast.makeText(getApplicationContext(),
						"Sorry, no tones have been found", Toast.LENGTH_LONG)
						.show();
			}
		}
	};
	private View.OnClickListener pickRingtoneListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
					"Please Select A Call-Waiting Ringtone");
			try {
				startActivityForResult(intent, 45);
			} catch (ActivityNotFoundException anf) {
				Toast.makeText(getApplicationContext(),
						"Sorry, no tones have been found", Toast.LENGTH_LONG)
						.show();
			}
		}
	};
	
	
	/**
	 * Saving is allowed when paid is true or fewer than two rings are recorded. For example,
	 * paid=false with number_of_rings=2 shows the toast. Because onCreate commits paid=true before
	 * any click, the check passes whenever paid has not been changed since.
	 */
	private View.OnClickListener saveListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Boolean paid = prefs.getBoolean("paid", false);
			int numRings = prefs.getInt("number_of_rings", 0);

			if (paid || numRings < 2) {

				// Each box that has an on state stores its view tag as a string, and an empty
				// string when it is off. onCreate restores a box only when the stored string
				// matches its expected value, ignoring case.
				prefsEditor
						.putString(
								"sms_specific_box",
								smsSpecificBox.isChecked() ? (String) smsSpecificBox
										.getTag() : ""); // specific
															// phone
															// text
				prefsEditor.putString("sms_ringtone_non_URI", smsRingtoneNonUri);
				prefsEditor.putString("sms_ringtoneURI", smsRingtoneUri); 
				prefsEditor
						.putString(
								"sms_allcontacts_box",
								smsAllContactsBox.isChecked() ? (String) smsAllContactsBox
										.getTag() : "");// all contacts

				// The custom speech text is written only while the box is checked, so unchecking
				// keeps the last saved speech in prefs.
				if (smsNonContactsBox.isChecked()) {
					// enabled
					prefsEditor.putString("sms_noncontacts_box", (String) smsNonContactsBox.getTag());
					// get the dialog text:
					EditText dialogTextET = ((EditText) findViewById(R.id.sms_speechtext_et));
					String dialogText = dialogTextET.getText().toString();
					prefsEditor.putString("sms_customSpeech", dialogText);
				} else {
					// disabled
					prefsEditor.putString("sms_noncontacts_box", "");
				}

				prefsEditor.putString("ringtone_non_URI", ringtoneNonUri);
				prefsEditor.putString("ringtoneURI", ringtoneUri);
				prefsEditor.putString(
						"allcontacts_box",
						allContactsBox.isChecked() ? (String) allContactsBox
								.getTag() : "");

				if (nonContactsBox.isChecked()) {
					// enabled
					String outPutTag = (String) nonContactsBox.getTag();
					prefsEditor.putString("noncontacts_box", outPutTag);
					// get the dialog text:
					EditText dialogTextET = ((EditText) findViewById(R.id.speechtext_et));
					String dialogText = dialogTextET.getText().toString();
					prefsEditor.putString("customSpeech", dialogText);
				} else {
					// disabled
					prefsEditor.putString("noncontacts_box", "");
				}

				prefsEditor
						.putString(
								"specific_box",
								specificBox.isChecked() ? (String) specificBox
										.getTag() : "");

				

				// The commit on sms_To_Send flushes every put made so far in this listener. The
				// flags put after it are written by the final commit on the disabled key.
				if(smsWhistleBox.isChecked()){
					EditText whistleTextET = ((EditText) findViewById(R.id.whistle_text_et));
					String textToSend = whistleTextET.getText().toString();
					prefsEditor.putString("sms_To_Send", textToSend).commit();
					prefsEditor.putBoolean("sms_clap_status", false);
				}else if(smsClapBox.isChecked()){
					EditText whistleTextET = ((EditText) findViewById(R.id.whistle_text_et));
					String textToSend = whistleTextET.getText().toString();
					prefsEditor.putString("sms_To_Send", textToSend).commit();
					prefsEditor.putBoolean("whitle_text_status", true);
				}else{
					prefsEditor.putBoolean("whitle_text_status", false);
					prefsEditor.putBoolean("sms_clap_status", false);
				}
				// After this commit, the voice-data check is started. The service is started from
				// onActivityResult and not here, so it runs only once the check result arrives.
				prefsEditor.putBoolean("disabled", false).commit();

				Intent checkIntent = new Intent();
				checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
				startActivityForResult(checkIntent, ttsRequestCode);
				showInterstitialIfReady();
			} else
				Toast.makeText(
						getApplicationContext(),
						"Your Two Free Tries have ended.  Go to the Transactions Tab above for purchase instructions",
						Toast.LENGTH_LONG).show();

		}
	};

	private View.OnClickListener pickFallbackRingtoneListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
					"Please Select A Call-Waiting Ringtone");
			try {
				startActivityForResult(intent, 44);
			} catch (ActivityNotFoundException anf) {
				Toast.makeText(getApplicationContext(),
						"Sorry, no tones have been found", Toast.LENGTH_LONG)
						.show();
			}
		}
	};

	/**
	 * The id must belong to a view in this activity's content view, or findViewById returns null
	 * and startAnimation throws. magnifyAnimation must already be loaded.
	 */
	public final void animateView(int id){
			View myView = findViewById(id);
			myView.startAnimation(magnifyAnimation);
		
	}
	
	public final void showInterstitialIfReady() {
		// Returns without effect unless the interstitial ad is loaded. Otherwise it is shown
		// and immediately replaced by a freshly requested one, so each instance is used at most
		// once.
		if (!interstitialAd.isLoaded()) {
			// interstitial not loaded yet
			return;
		}
		interstitialAd.show();
		loadInterstitialAd();
	}

	// ////////////////////////////////////////////////////////////////////
	// activity overrides
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Other request codes are not handled here.
		if (requestCode == ttsRequestCode) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				serviceStarted = true; 
				// Whether to use startForegroundService is decided by
				// SdkVersion.needsForegroundService(). The activity finishes after the toast, so a
				// successful save closes the settings screen.
				if(SdkVersion.needsForegroundService()) startForegroundService(serviceIntent);
				else startService(serviceIntent);
				showToast(getString(R.string.activated));

				finish();
			} else {
				// When the check does not pass, the engine's voice-data installer is opened, and
				// the service is not started.
				Intent installIntent = new Intent();
				installIntent
						.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installIntent);
			}
		}
	}

	 

	// ////////////////////////////////////////////////////////////////////
	// overrides

	@Override
	public void onClick(View v) {
		// This handles only click-listener boxes and the payment button. setChecked calls made
		// here do not re-enter onClick, because only a click does that.
		int id = v.getId();

		switch (id) {

		case R.id.chk_speakers_sms:
			animateView(v.getId());
			prefsEditor.putBoolean("sms_speaker_status", smsSpeakerBox.isChecked()).commit();
			break;

		case R.id.chk_speakers:
			animateView(v.getId());
			prefsEditor.putBoolean("ringtone_speaker_status", speakerBox.isChecked()).commit();
			break;
	
		// Clap and whistle exclude each other: checking one unchecks the other and commits it as
		// false.
		case R.id.chk_clap:
			animateView(v.getId());
			if(clapBox.isChecked()){
				whistleBox.setChecked(false);
				prefsEditor.putBoolean("whistle_status", false).commit();
			}
			prefsEditor.putBoolean("clap_status", clapBox.isChecked()).commit();
			break;
		case R.id.chk_whistle:
			animateView(v.getId());
			prefsEditor.putBoolean("whistle_status", whistleBox.isChecked()).commit();
			if(whistleBox.isChecked()){
				clapBox.setChecked(false);
				prefsEditor.putBoolean("clap_status", false).commit();
			}
			break;

		// apply() writes asynchronously, where the other cases use a blocking commit().
		case R.id.chk_high_priority:
			prefsEditor.putBoolean("high_priority_status", highPriorityBox.isChecked()).apply();
			break;

		// The payment screen replaces this one, so finish() removes this activity from the back
		// stack.
		case R.id.payment_btn:
			Intent intent = new Intent(main.this, PaymentActivity.class);
			startActivity(intent);
			finish();
			break;

		// SMS whistle and clap need SMS all-contacts or non-contacts to be checked. If neither is,
		// the click is undone and a toast explains why.
		case R.id.chk_sms_whistle:
			if (smsAllContactsBox.isChecked()
					|| smsNonContactsBox.isChecked()) {

				if (smsWhistleBox.isChecked()) {
					animateView(v.getId());
					whistleTextField.setVisibility(View.VISIBLE);
					prefsEditor.putBoolean("whitle_text_status", true).commit();
					smsClapBox.setChecked(false);
					prefsEditor.putBoolean("sms_clap_status", false).commit();
					// Checking whistle shows the shared whistle text field and unchecks clap,
					// storing sms_clap_status=false.
					prefsEditor.putBoolean("whitle_text_status", true).commit();
				} else {
					whistleTextField.setVisibility(View.GONE);
					prefsEditor.putBoolean("whitle_text_status", false).commit();
				}
			} else {
				smsWhistleBox.setChecked(false); 
				showToast("Please select either All Contacts or All Non-Contacts first,otherwise how will you know when you have recieved a text ?.");
			}
			break;

		case R.id.chk_sms_clap:

			if (smsAllContactsBox.isChecked()
					|| smsNonContactsBox.isChecked()) {
				// Checking clap unchecks SMS whistle and shows the same text field;
				// whitle_text_status follows the clap box here too.
				if (smsClapBox.isChecked()) {
					animateView(v.getId());
					smsWhistleBox.setChecked(false);
					prefsEditor.putBoolean("whitle_text_status", true).commit();
					whistleTextField.setVisibility(View.VISIBLE);
				} else {
					prefsEditor.putBoolean("whitle_text_status", false).commit();
					whistleTextField.setVisibility(View.GONE);
				}
				prefsEditor.putBoolean("sms_clap_status",
						smsClapBox.isChecked()).commit();
			} else {
				smsClapBox.setChecked(false); 
				showToast("Please select either All Contacts or All Non-Contacts first,otherwise how will you know when you have recieved a text ?.");

			}
			break;

		default:
			break;
		}
	}
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The same intent object is used to start and stop the service, in onActivityResult and
		// disableListener.
		serviceIntent = new Intent(this, WaitingTalkerHUD.class);
		setupTabs();

		// prefs and prefsEditor are assigned before any listener is attached, because the
		// listeners write through them.
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefsEditor = prefs.edit();
		
		// check for SDK version
		if(SdkVersion.needsForegroundService()){
			// When SdkVersion.needsForegroundService() reports true, the high-priority box is
			// hidden, though it is still bound and restored below.
			findViewById(R.id.chk_high_priority).setVisibility(View.GONE);
		}
		
		// Every launch commits paid=true, so the check in saveListener sees paid as true unless it
		// is changed later.
		prefsEditor.putBoolean("paid", true).commit();// all features free by default
		
		// The animation is loaded before the restore below, because restoring a checked box fires
		// listeners that call animateView.
		magnifyAnimation= AnimationUtils.loadAnimation(this, R.anim.magnify);
		saveButton = (Button) findViewById(R.id.save_btn);
		speechTextField = (EditText) findViewById(R.id.speechtext_et);
		smsSpeechTextField  = (EditText) findViewById(R.id.sms_speechtext_et);
		smsSaveButton = (Button) findViewById(R.id.sms_save_btn);
		smsSaveButton.setOnClickListener(saveListener);

		Button disableButton = (Button) findViewById(R.id.disable_btn);
		Button showHelp = (Button) findViewById(R.id.help_btn);
		showHelp.setOnClickListener(showHelpListener);
		disableButton.setOnClickListener(disableListener);
		saveButton.setOnClickListener(saveListener);
		paymentButton = (Button) findViewById(R.id.payment_btn);
		paymentButton.setOnClickListener(this);
		
		// Boxes with a checked-change listener also react to setChecked during restore. Boxes with
		// only a click listener react only to user taps.
		smsAllContactsBox = (CheckBox) findViewById(R.id.sms_allcontacts_box);
		smsAllContactsBox.setOnCheckedChangeListener(smsAllContactsListener);
		allContactsBox = (CheckBox) findViewById(R.id.allcontacts_box);
		nonContactsBox = (CheckBox) findViewById(R.id.noncontacts_box);
		smsNonContactsBox = (CheckBox) findViewById(R.id.sms_noncontacts_box);
		smsNonContactsBox.setOnCheckedChangeListener(smsNonContactsListener);
		specificBox = (CheckBox) findViewById(R.id.specific_box);
		smsSpecificBox =  (CheckBox) findViewById(R.id.sms_specific_box);

		allContactsBox.setOnCheckedChangeListener(allContactsListener);
		nonContactsBox.setOnCheckedChangeListener(nonContactsListener);

		smsSpeakerBox = (CheckBox) findViewById(R.id.chk_speakers_sms);
		smsSpeakerBox.setOnClickListener(this);
		speakerBox = (CheckBox) findViewById(R.id.chk_speakers);
		speakerBox.setOnClickListener(this);
		whistleBox = (CheckBox) findViewById(R.id.chk_whistle);
		whistleBox.setOnClickListener(this);
		highPriorityBox = (CheckBox) findViewById(R.id.chk_high_priority);
		highPriorityBox.setOnClickListener(this);
		
		clapBox = (CheckBox) findViewById(R.id.chk_clap);
		clapBox.setOnClickListener(this);
		smsWhistleBox = (CheckBox) findViewById(R.id.chk_sms_whistle);
		smsWhistleBox.setOnClickListener(this);
		smsClapBox = (CheckBox) findViewById(R.id.chk_sms_clap);
		smsClapBox.setOnClickListener(this);
		
		whistleTextField =  (EditText) findViewById(R.id.whistle_text_et);
	
		 plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);

		listAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice);
		history = new Stack<String>(); 
 
		// banner ads
		setupBannerAds();
		
		// only show +1 Button if the user has a network connection
		if (isNetworkConnected()) {
			// API level 9 is the minimum the +1 button code here relies on; onResume uses the same
			// check before initialize.
			if (Build.VERSION.SDK_INT >= 9)
				plusOneButton.setVisibility(View.VISIBLE); 
		} 
		// This must run before the restore below: setChecked(true) on a listened box calls
		// showInterstitialIfReady, which dereferences interstitialAd.
		loadInterstitialAd();

		// restore saved settings
		String specificBoxPref = prefs.getString("specific_box", "");
		String non_contactsPref = prefs.getString("noncontacts_box", "");
		String allContactsPref = prefs.getString("allcontacts_box", "");
		String ringtoneURI = prefs.getString("ringtoneURI", "");
		String ringtoneNonURI = prefs.getString("ringtone_non_URI", "");

		String smsNon_contactsPref = prefs.getString("sms_noncontacts_box", "");
		String smsAllContactsBoxPref = prefs.getString("sms_allcontacts_box", "");
		String smsringtoneURI = prefs.getString(
				"sms_ringtoneURI", "");
		String smsringtoneNonURI = prefs.getString(
				"sms_ringtone_non_URI", "");

		String customSpeech = prefs.getString("customSpeech", "");

		String smsCustomSpeech = prefs.getString(
				"sms_customSpeech", "");
		// When nothing is stored, the whistle text defaults to a string resource.
		String sms_To_Send = prefs.getString("sms_To_Send",getString(R.string.sms_whistle_default_text)); 
		EditText myCustomSpeechTV = (EditText) findViewById(R.id.sms_speechtext_et);
		myCustomSpeechTV.setText(smsCustomSpeech);
		EditText mynonContactCustomSpeechTV = (EditText) findViewById(R.id.speechtext_et);
		mynonContactCustomSpeechTV.setText(customSpeech);
		EditText whistleTextTV = (EditText) findViewById(R.id.whistle_text_et);
		whistleTextTV.setText(sms_To_Send);
		

		
		
		String smsspecificBoxPref = prefs.getString("sms_specific_box", "");
		
		speakerBox.setChecked(prefs.getBoolean("ringtone_speaker_status", false));
		whistleBox.setChecked(prefs.getBoolean("whistle_status",false));
		smsSpeakerBox.setChecked(prefs.getBoolean("sms_speaker_status", false));		
		clapBox.setChecked(prefs.getBoolean("clap_status", false));		
		highPriorityBox.setChecked(prefs.getBoolean("high_priority_status", false)); 
		// SMS clap is restored before SMS whistle, and whistle is restored only when clap is off,
		// so at most one of them starts checked. The text field is shown if either is.
		smsClapBox.setChecked(prefs.getBoolean("sms_clap_status", false));
		if(!smsClapBox.isChecked())smsWhistleBox.setChecked(prefs.getBoolean("whitle_text_status", false));
		if(smsWhistleBox.isChecked() || smsClapBox.isChecked()) whistleTextTV.setVisibility(View.VISIBLE);
		
		if (smsspecificBoxPref.equalsIgnoreCase("sms_specific"))
			smsSpecificBox.setChecked(true);
		
		if (smsNon_contactsPref.equalsIgnoreCase("sms_noncontacts")) smsNonContactsBox.setChecked(true);
		if (smsAllContactsBoxPref.equalsIgnoreCase("sms_allcontacts")) smsAllContactsBox.setChecked(true);
		
		// A stored URI goes back into its field, so a later save writes it back unchanged. An
		// empty string leaves the field empty.
		if (!smsringtoneURI.equalsIgnoreCase("")) { 
			smsRingtoneUri = smsringtoneURI;
			Ringtone ring = RingtoneManager
					.getRingtone(this, Uri.parse(smsringtoneURI));
			String title = ring.getTitle(this);
			 
		} else 
			smsRingtoneUri = "";
		if (!smsringtoneNonURI.equalsIgnoreCase("")) {
			smsRingtoneNonUri = smsringtoneNonURI;
			Ringtone ring = RingtoneManager.getRingtone(this, Uri.parse(smsringtoneNonURI));
			String title = ring.getTitle(this);
			 
		} else
			smsRingtoneNonUri = "";
		
		// Each restore test compares the saved tag string, ignoring case, so an empty stored value
		// leaves the box unchecked.
		if (specificBoxPref.equalsIgnoreCase("specific"))
			specificBox.setChecked(true);
		
		if (non_contactsPref.equalsIgnoreCase("noncontacts")) nonContactsBox.setChecked(true);
		if (allContactsPref.equalsIgnoreCase("allcontacts")) allContactsBox.setChecked(true);
		
		if (!ringtoneURI.equalsIgnoreCase("")) {
			ringtoneUri = ringtoneURI;
			Ringtone ring = RingtoneManager
					.getRingtone(this, Uri.parse(ringtoneURI));
			String title = ring.getTitle(this);
			 
		} else {
			ringtoneUri = "";
		}
		if (!ringtoneNonURI.equalsIgnoreCase("")) {
			ringtoneNonUri = ringtoneNonURI;
			Ringtone ring = RingtoneManager.getRingtone(this,
					Uri.parse(ringtoneNonURI));
			String title = ring.getTitle(this);
			 
		} else {
			ringtoneNonUri = "";
		}

		//RATE STARTS
		if (!prefs.getBoolean("endorsed", false) && Build.VERSION.SDK_INT >= 9) {
			// get date of install
			Date installDate = getInstallDate(getPackageManager(), getPackageName());

			if (installDate != null) {
				// check if installed > 10 days ago
				Calendar cal = Calendar.getInstance();
				// cal is now minus 10 days, so cal.after(installed) holds only for installs older
				// than that. For example, an install 12 days ago passes and one 3 days ago does
				// not.
				cal.add(Calendar.DATE, -10);
				Calendar installed = Calendar.getInstance();
				installed.setTime(installDate);

				// display comments dialog if connected
				if (cal.after(installed)) {
					if (isNetworkConnected()) {
						CommentDialog diag = CommentDialog.newInstance(this);
						diag.show(getSupportFragmentManager(), "dialog");
					}
				}
			}
		}
		
		//RATE ENDS 
		
		Intent intent = getIntent();
// Figure out if we need to scroll:
if (intent != null && intent.getData() != null &&
"scroll_bottom".equals(intent.getData().getLastPathSegment()))  {
// The scroll is posted because during onCreate the ScrollView has not been laid out yet, so
// fullScroll would have no content height to scroll to. It runs only when the launch intent's URI
// ends in the segment scroll_bottom.
final ScrollView view = (ScrollView) findViewById(R.id.myscrollview);
view.post(new Runnable() {
public void run() {
    view.fullScroll(ScrollView.FOCUS_DOWN);
}
});
	
}
}
	

	@Override
	protected Dialog onCreateDialog(int id) {

		// Any id other than 1 returns an empty Dialog with no content.
		helpDialog = new Dialog(this);

		if (id == 1) {
			helpDialog = new Dialog(this);
			helpDialog.setContentView(R.layout.helpdialog);

			ImageView image = (ImageView) helpDialog
					.findViewById(R.id.aboutimage);
			image.setImageResource(R.drawable.icon);

			helpDialog.setTitle("Help Section");
			final Button myButton = (Button) helpDialog.findViewById(R.id.aboutdialogexit);
			myButton.setTag("help");

			final Button termsButton = (Button) helpDialog
					.findViewById(R.id.termsofuse_btn);
			termsButton.setTag("help");

			final TextView aboutText = (TextView) helpDialog
					.findViewById(R.id.abouttext);

			final TextView sampleSoundsText = (TextView)helpDialog
					.findViewById(R.id.sampleSounds_tv);
			sampleSoundsText.setText(Html.fromHtml(getString(R.string.NAL_sample_sounds_text)));
			sampleSoundsText.setMovementMethod(LinkMovementMethod.getInstance()); 
			
	 
			
			// The terms button's tag holds the mode: "help" shows the help text and sample sounds,
			// and "terms" shows the terms text and hides the sample sounds. Each tap switches to
			// the other mode and sets the button label to match.
			termsButton.setOnClickListener(new OnClickListener() {
				// The help text is read once, when the listener is made, and used to restore the
				// body on the way back from the terms.
				final String helpText = getString(R.string.helptext);

				@Override
				public void onClick(View v) {
					if (termsButton.getTag().equals("help")) {

						termsButton.setText("Back To Help");
						aboutText
								.setText(getString(R.string.termsofuse_text));
						sampleSoundsText.setVisibility(View.GONE);
						termsButton.setTag("terms");
					} else if (termsButton.getTag().equals("terms")) {
						aboutText.setText(helpText);
						termsButton.setText("Terms Of Use");
						termsButton.setTag("help");
						sampleSoundsText.setVisibility(View.VISIBLE);
					
					}

				}
			});

			myButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// cancel() also runs any cancel listener before the dialog is dismissed.
					helpDialog.cancel();
					helpDialog.dismiss();

				}

			});
		}

		return helpDialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.mymenu, menu);
		return true;

	}

	@Override
	public void onDestroy() {
		
		// The engine is stopped and released only if one was created.
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		 
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		// Handled items still return the superclass result after starting their intent, and
		// unknown ids go straight to the superclass.
		switch (item.getItemId()) {

		case R.id.share_menuitem_demo:

			String url = "https://www.youtube.com/watch?v=W2hZLbm23KM";
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
			break;

		case R.id.share_menuitem:

			String shareLink = getString(R.string.NAL_play_store_link);
			intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_TEXT, shareLink);
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.never_miss_callwaiting));
			// A chooser is used so the user picks which app sends the plain-text link, with the
			// app name in the chooser title.
			startActivity(Intent.createChooser(intent,
					getString(R.string.share) + " " + getString(R.string.app_name)));
			break;

		case R.id.tweet_menuitem:
			intent = new Intent(Intent.ACTION_VIEW);
			// The tweet text joins the slogan and the store link with a space and goes in the text
			// query parameter.
			Uri data = Uri.parse("https://twitter.com/intent/tweet?text="
					+ getString(R.string.never_miss_callwaiting).concat(" ")
							.concat(getString(R.string.NAL_play_store_link)));
			intent.setData(data);
			startActivity(intent);
			break;

		case R.id.help_menu:
			showDialog(1);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refresh the state of the +1 button each time the activity receives focus.
		if (Build.VERSION.SDK_INT >= 9)
			plusOneButton.initialize(getString(R.string.NAL_play_store_link), 136);
	}

	/**
	 * Registered in setupTabs. Nothing happens when the tab changes.
	 */
	@Override
	public void onTabChanged(String arg0) {


	}
	
}
