// Stand-in for the AdMob banner, which no registry serves: a plain view that shows no ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	/**
	 * The size and ad unit id are ignored.
	 */
	public AdView(final Activity pActivity, final AdSize pAdSize, final String pAdUnitId) {
		super(pActivity);
	}

	/** Asks no server. */
	public void loadAd(final AdRequest pAdRequest) {
	}
}
