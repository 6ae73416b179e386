// Stand-in for the AdMob banner, which no registry serves.
package com.google.ads;

public class AdSize {
	/**
	 * Carries no width or height, unlike the SDK's 320 by 50 banner.
	 */
	public static final AdSize BANNER = new AdSize();
}
