// Stand-in for the Google Mobile Ads SDK's InterstitialAd: it never fills, so it is never loading
// or loaded, and show() and the listener have nothing to do.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public boolean isLoading() {
		return false;
	}

	public boolean isLoaded() {
		return false;
	}

	public void loadAd(AdRequest adRequest) {
	}

	public void show() {
	}

	public void setAdListener(AdListener listener) {
	}
}
