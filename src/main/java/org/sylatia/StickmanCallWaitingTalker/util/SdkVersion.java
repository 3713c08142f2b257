/*
 * Both checks compare the running SDK level with O, API level 26; needsForegroundService only
 * delegates, so the two always agree.
 */
package org.sylatia.StickmanCallWaitingTalker.util;

import android.os.Build;

/**
 * Android version checks.
 */
public final class SdkVersion {

	/** Whether a background start needs startForegroundService: from Android 8.0 on. */
	public static boolean needsForegroundService() {
		return isAtLeastOreo();
	}

	/** Whether this is Android 8.0 (O) or later. */
	public static boolean isAtLeastOreo() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
	}
}
