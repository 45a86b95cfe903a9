package com.dornemex.bos.ctrl.print;

/**
 * User print settings kept for the life of the JVM: paper adjustments, start locations and
 * whether media sizes come from the native library.
 */
public class PropertyConfig {
	/**
	 * Static and volatile: shared by all printers and threads. Never null; empty when unset.
	 */
	private static volatile String paperAdjust = "";
	private static volatile String paperLocation = "";

	public static String getPaper_Adjust() {
		return paperAdjust;
	}

	public static void setPaper_Adjust(String value) {
		// A null value is stored as "", so the getters never return null.
		paperAdjust = value == null ? "" : value;
	}

	public static String getPaper_Location() {
		return paperLocation;
	}

	public static void setPaper_Location(String value) {
		paperLocation = value == null ? "" : value;
	}

	/** The native media-size library exists only on a desktop client, never on the server. */
	public static boolean isUseMediaSizeDll() {
		return false;
	}
}
