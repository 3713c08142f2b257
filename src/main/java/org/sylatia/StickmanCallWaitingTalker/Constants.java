package org.sylatia.StickmanCallWaitingTalker;

/**
 * @brief Global constants
 */
public final class Constants
{
	/**
	 * Kinds of sound detection
	 */
	public static final class DetectionType
	{
		/**
		 * Any other mode makes AudioDetectorThread create no detector and do nothing in run().
		 */
		public static final int CLAP = 1;
		public static final int WHISTLE = 2;
	};

	public static long UNSET_VALUE = -1L;

	/**
	 * Id of the foreground service notification
	 */
	public static int NOTIFICATION_ID = 111;
}
