/*
 * Stand-in for the ad SDK's InterstitialAd (com.google.ads), which no registry here serves.
 * No ad network is reachable, so a load never completes and no ad is ever ready to show.
 */
package com.google.ads;

import android.app.Activity;

public class InterstitialAd {
	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public boolean isReady() {
		return false;
	}

	public void show() {
	}
}
