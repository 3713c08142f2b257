/*
 * Shows a dialog asking the user to leave a store comment, and records the answer as the
 * "endorsed" boolean in default shared preferences. show() adds the fragment through its own
 * transaction and swallows IllegalStateException, so a show attempted after the activity saved its
 * state is dropped without error. onCreateDialog routes all three buttons to onClick, which may
 * open the store page and then writes and commits the preference.
 */
package org.sylatia.StickmanCallWaitingTalker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

@SuppressLint("ValidFragment")
public final class CommentDialog extends DialogFragment
		implements DialogInterface.OnClickListener {
	
	/**
	 * Set only by newInstance; the dialog and onClick use getActivity() instead.
	 */
	Context context;

	/**
	 * The fragment manager recreates the dialog through the public no-argument constructor, so the
	 * dialog is built on its activity rather than on the Context that newInstance stores.
	 */
	public CommentDialog() {
	}

	private CommentDialog(Context context) {
		this.context = context;
	}

	static CommentDialog newInstance(Context context) {
		return new CommentDialog(context);
	}

	@Override
	public final void show(FragmentManager manager, String tag) {
		try {
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			ft.commit();
		} catch (IllegalStateException ignored) {
		}
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Leave a comment...")
				.setMessage(
						"Please help support this free product by leaving a comment on Google Play!")
				.setCancelable(true).setPositiveButton("OK", this)
				.setNeutralButton("NO", this)
				.setNegativeButton("Maybe Later", this);

		AlertDialog alert = builder.create();
		return alert;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity())
				.edit();
		boolean endorsedChoice = false;
		switch (id) {
		// Tries a market: scheme URI first; if no app handles it, ActivityNotFoundException leads
		// to the https store page for the same package.
		case DialogInterface.BUTTON_POSITIVE:
			endorsedChoice = true;
			// The market address of the Android application

			try {
				Uri marketUri = Uri.parse("market://details?id="
						+ getActivity().getPackageName());
				startActivity(new Intent(Intent.ACTION_VIEW,
						marketUri));
			} catch (ActivityNotFoundException anf) {
				Uri marketUri = Uri
						.parse("https://play.google.com/store/apps/details?id="
								+ getActivity().getPackageName());
				startActivity(new Intent(Intent.ACTION_VIEW,
						marketUri));
			}
			editor.putBoolean("endorsed", endorsedChoice);
			break;
		// "Maybe Later" stores false, while the "NO" button below stores true, like OK.
		case DialogInterface.BUTTON_NEGATIVE:

			editor.putBoolean("endorsed", false);
			break;
		case DialogInterface.BUTTON_NEUTRAL:

			editor.putBoolean("endorsed", true);
			break;

		}
		// commit() writes synchronously before the dialog is dismissed.
		editor.commit();
		dialog.dismiss();

	}
}
