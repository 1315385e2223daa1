/*
 * Stand-in for Google's ads SDK (com.google.android.gms.ads), which no registry here serves.
 */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
