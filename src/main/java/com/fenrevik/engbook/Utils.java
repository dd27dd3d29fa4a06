/*
 * Picks one ad unit ID at random from a hard-coded weighted list, loads a full-screen interstitial
 * for it, and shows that ad on a later request. The state is static: one interstitial object and
 * the ID list are shared by every caller. showFullScreenAd shows an ad if one is ready; otherwise
 * it starts a load through loadFullScreenAd, so that call shows nothing and a later call shows the
 * ad once loading has finished. Each show request also attaches a listener that starts a fresh
 * load when the user closes the ad, so the next request can find one ready.
 */
package com.fenrevik.engbook;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds only static members and is used without instances, so every activity that calls it works
 * on the same ad object.
 */
public class Utils {
	/**
	 * The one interstitial shared by every caller; each load that starts overwrites it, so only
	 * the latest object can be shown.
	 */
	static InterstitialAd interstitial;
	/**
	 * Rebuilt from scratch on each load that gets past the early return, and read only by that
	 * same load to draw an ID.
	 */
	static List<String> adIdList = new ArrayList<String>();

	/**
	 * Needs an Activity, because the new interstitial is created with it. Returns at once while a
	 * load is running; otherwise it refills the list, draws one ID, replaces the shared object and
	 * sends a request. The result arrives later: nothing here waits for the ad to finish loading.
	 */
	public static void loadFullScreenAd(Activity context) {
		// An ad still loading is kept; a new object would throw it away.
		if (interstitial != null && interstitial.isLoading())
			return;
		// Without this clear, each call would append another 236 entries to the static list, so it
		// would keep growing.
		adIdList.clear();

		// The list holds 236 entries: 43 A IDs once each, then B IDs repeated in blocks. The
		// number of copies sets an ID's chance. For example, A01 appears once, so its chance is
		// 1/236, and B21 appears 11 times (5 + 4 + 2 across the three B groups), so its chance is
		// 11/236.
		adIdList.add("YOUR_AD_UNIT_ID_A01");
		adIdList.add("YOUR_AD_UNIT_ID_A02");
		adIdList.add("YOUR_AD_UNIT_ID_A03");
		adIdList.add("YOUR_AD_UNIT_ID_A04");
		adIdList.add("YOUR_AD_UNIT_ID_A05");
		adIdList.add("YOUR_AD_UNIT_ID_A06");
		adIdList.add("YOUR_AD_UNIT_ID_A07");
		adIdList.add("YOUR_AD_UNIT_ID_A08");
		adIdList.add("YOUR_AD_UNIT_ID_A09");
		adIdList.add("YOUR_AD_UNIT_ID_A10");
		adIdList.add("YOUR_AD_UNIT_ID_A11");
		adIdList.add("YOUR_AD_UNIT_ID_A12");
		adIdList.add("YOUR_AD_UNIT_ID_A13");
		adIdList.add("YOUR_AD_UNIT_ID_A14");
		adIdList.add("YOUR_AD_UNIT_ID_A15");
		adIdList.add("YOUR_AD_UNIT_ID_A16");
		adIdList.add("YOUR_AD_UNIT_ID_A17");
		adIdList.add("YOUR_AD_UNIT_ID_A18");
		adIdList.add("YOUR_AD_UNIT_ID_A19");
		adIdList.add("YOUR_AD_UNIT_ID_A20");
		adIdList.add("YOUR_AD_UNIT_ID_A21");
		adIdList.add("YOUR_AD_UNIT_ID_A22");
		adIdList.add("YOUR_AD_UNIT_ID_A23");
		adIdList.add("YOUR_AD_UNIT_ID_A24");
		adIdList.add("YOUR_AD_UNIT_ID_A25");
		adIdList.add("YOUR_AD_UNIT_ID_A26");
		adIdList.add("YOUR_AD_UNIT_ID_A27");
		adIdList.add("YOUR_AD_UNIT_ID_A28");
		adIdList.add("YOUR_AD_UNIT_ID_A29");
		adIdList.add("YOUR_AD_UNIT_ID_A30");
		adIdList.add("YOUR_AD_UNIT_ID_A31");
		adIdList.add("YOUR_AD_UNIT_ID_A32");
		adIdList.add("YOUR_AD_UNIT_ID_A33");
		adIdList.add("YOUR_AD_UNIT_ID_A34");
		adIdList.add("YOUR_AD_UNIT_ID_A35");
		adIdList.add("YOUR_AD_UNIT_ID_A36");
		adIdList.add("YOUR_AD_UNIT_ID_A37");
		adIdList.add("YOUR_AD_UNIT_ID_A38");
		adIdList.add("YOUR_AD_UNIT_ID_A39");
		adIdList.add("YOUR_AD_UNIT_ID_A40");
		adIdList.add("YOUR_AD_UNIT_ID_A41");
		adIdList.add("YOUR_AD_UNIT_ID_A42");
		adIdList.add("YOUR_AD_UNIT_ID_A43");

		adIdList.add("YOUR_AD_UNIT_ID_B01");
		adIdList.add("YOUR_AD_UNIT_ID_B02");
		adIdList.add("YOUR_AD_UNIT_ID_B03");
		adIdList.add("YOUR_AD_UNIT_ID_B04");
		adIdList.add("YOUR_AD_UNIT_ID_B05");
		adIdList.add("YOUR_AD_UNIT_ID_B06");
		adIdList.add("YOUR_AD_UNIT_ID_B07");
		adIdList.add("YOUR_AD_UNIT_ID_B08");
		adIdList.add("YOUR_AD_UNIT_ID_B09");
		adIdList.add("YOUR_AD_UNIT_ID_B10");
		adIdList.add("YOUR_AD_UNIT_ID_B11");
		adIdList.add("YOUR_AD_UNIT_ID_B12");
		adIdList.add("YOUR_AD_UNIT_ID_B13");
		adIdList.add("YOUR_AD_UNIT_ID_B14");
		adIdList.add("YOUR_AD_UNIT_ID_B15");
		adIdList.add("YOUR_AD_UNIT_ID_B16");
		adIdList.add("YOUR_AD_UNIT_ID_B17");
		adIdList.add("YOUR_AD_UNIT_ID_B18");
		adIdList.add("YOUR_AD_UNIT_ID_B19");
		adIdList.add("YOUR_AD_UNIT_ID_B20");
		adIdList.add("YOUR_AD_UNIT_ID_B21");
		adIdList.add("YOUR_AD_UNIT_ID_B01");
		adIdList.add("YOUR_AD_UNIT_ID_B02");
		adIdList.add("YOUR_AD_UNIT_ID_B03");
		adIdList.add("YOUR_AD_UNIT_ID_B04");
		adIdList.add("YOUR_AD_UNIT_ID_B05");
		adIdList.add("YOUR_AD_UNIT_ID_B06");
		adIdList.add("YOUR_AD_UNIT_ID_B07");
		adIdList.add("YOUR_AD_UNIT_ID_B08");
		adIdList.add("YOUR_AD_UNIT_ID_B09");
		adIdList.add("YOUR_AD_UNIT_ID_B10");
		adIdList.add("YOUR_AD_UNIT_ID_B11");
		adIdList.add("YOUR_AD_UNIT_ID_B12");
		adIdList.add("YOUR_AD_UNIT_ID_B13");
		adIdList.add("YOUR_AD_UNIT_ID_B14");
		adIdList.add("YOUR_AD_UNIT_ID_B15");
		adIdList.add("YOUR_AD_UNIT_ID_B16");
		adIdList.add("YOUR_AD_UNIT_ID_B17");
		adIdList.add("YOUR_AD_UNIT_ID_B18");
		adIdList.add("YOUR_AD_UNIT_ID_B19");
		adIdList.add("YOUR_AD_UNIT_ID_B20");
		adIdList.add("YOUR_AD_UNIT_ID_B21");
		adIdList.add("YOUR_AD_UNIT_ID_B01");
		adIdList.add("YOUR_AD_UNIT_ID_B02");
		adIdList.add("YOUR_AD_UNIT_ID_B03");
		adIdList.add("YOUR_AD_UNIT_ID_B04");
		adIdList.add("YOUR_AD_UNIT_ID_B05");
		adIdList.add("YOUR_AD_UNIT_ID_B06");
		adIdList.add("YOUR_AD_UNIT_ID_B07");
		adIdList.add("YOUR_AD_UNIT_ID_B08");
		adIdList.add("YOUR_AD_UNIT_ID_B09");
		adIdList.add("YOUR_AD_UNIT_ID_B10");
		adIdList.add("YOUR_AD_UNIT_ID_B11");
		adIdList.add("YOUR_AD_UNIT_ID_B12");
		adIdList.add("YOUR_AD_UNIT_ID_B13");
		adIdList.add("YOUR_AD_UNIT_ID_B14");
		adIdList.add("YOUR_AD_UNIT_ID_B15");
		adIdList.add("YOUR_AD_UNIT_ID_B16");
		adIdList.add("YOUR_AD_UNIT_ID_B17");
		adIdList.add("YOUR_AD_UNIT_ID_B18");
		adIdList.add("YOUR_AD_UNIT_ID_B19");
		adIdList.add("YOUR_AD_UNIT_ID_B20");
		adIdList.add("YOUR_AD_UNIT_ID_B21");
		adIdList.add("YOUR_AD_UNIT_ID_B01");
		adIdList.add("YOUR_AD_UNIT_ID_B02");
		adIdList.add("YOUR_AD_UNIT_ID_B03");
		adIdList.add("YOUR_AD_UNIT_ID_B04");
		adIdList.add("YOUR_AD_UNIT_ID_B05");
		adIdList.add("YOUR_AD_UNIT_ID_B06");
		adIdList.add("YOUR_AD_UNIT_ID_B07");
		adIdList.add("YOUR_AD_UNIT_ID_B08");
		adIdList.add("YOUR_AD_UNIT_ID_B09");
		adIdList.add("YOUR_AD_UNIT_ID_B10");
		adIdList.add("YOUR_AD_UNIT_ID_B11");
		adIdList.add("YOUR_AD_UNIT_ID_B12");
		adIdList.add("YOUR_AD_UNIT_ID_B13");
		adIdList.add("YOUR_AD_UNIT_ID_B14");
		adIdList.add("YOUR_AD_UNIT_ID_B15");
		adIdList.add("YOUR_AD_UNIT_ID_B16");
		adIdList.add("YOUR_AD_UNIT_ID_B17");
		adIdList.add("YOUR_AD_UNIT_ID_B18");
		adIdList.add("YOUR_AD_UNIT_ID_B19");
		adIdList.add("YOUR_AD_UNIT_ID_B20");
		adIdList.add("YOUR_AD_UNIT_ID_B21");
		adIdList.add("YOUR_AD_UNIT_ID_B01");
		adIdList.add("YOUR_AD_UNIT_ID_B02");
		adIdList.add("YOUR_AD_UNIT_ID_B03");
		adIdList.add("YOUR_AD_UNIT_ID_B04");
		adIdList.add("YOUR_AD_UNIT_ID_B05");
		adIdList.add("YOUR_AD_UNIT_ID_B06");
		adIdList.add("YOUR_AD_UNIT_ID_B07");
		adIdList.add("YOUR_AD_UNIT_ID_B08");
		adIdList.add("YOUR_AD_UNIT_ID_B09");
		adIdList.add("YOUR_AD_UNIT_ID_B10");
		adIdList.add("YOUR_AD_UNIT_ID_B11");
		adIdList.add("YOUR_AD_UNIT_ID_B12");
		adIdList.add("YOUR_AD_UNIT_ID_B13");
		adIdList.add("YOUR_AD_UNIT_ID_B14");
		adIdList.add("YOUR_AD_UNIT_ID_B15");
		adIdList.add("YOUR_AD_UNIT_ID_B16");
		adIdList.add("YOUR_AD_UNIT_ID_B17");
		adIdList.add("YOUR_AD_UNIT_ID_B18");
		adIdList.add("YOUR_AD_UNIT_ID_B19");
		adIdList.add("YOUR_AD_UNIT_ID_B20");
		adIdList.add("YOUR_AD_UNIT_ID_B21");

		adIdList.add("YOUR_AD_UNIT_ID_B01");
		adIdList.add("YOUR_AD_UNIT_ID_B02");
		adIdList.add("YOUR_AD_UNIT_ID_B03");
		adIdList.add("YOUR_AD_UNIT_ID_B04");
		adIdList.add("YOUR_AD_UNIT_ID_B05");
		adIdList.add("YOUR_AD_UNIT_ID_B06");
		adIdList.add("YOUR_AD_UNIT_ID_B07");
		adIdList.add("YOUR_AD_UNIT_ID_B08");
		adIdList.add("YOUR_AD_UNIT_ID_B09");
		adIdList.add("YOUR_AD_UNIT_ID_B10");
		adIdList.add("YOUR_AD_UNIT_ID_B11");
		adIdList.add("YOUR_AD_UNIT_ID_B12");
		adIdList.add("YOUR_AD_UNIT_ID_B13");
		adIdList.add("YOUR_AD_UNIT_ID_B07");
		adIdList.add("YOUR_AD_UNIT_ID_B08");
		adIdList.add("YOUR_AD_UNIT_ID_B09");
		adIdList.add("YOUR_AD_UNIT_ID_B10");
		adIdList.add("YOUR_AD_UNIT_ID_B11");
		adIdList.add("YOUR_AD_UNIT_ID_B12");
		adIdList.add("YOUR_AD_UNIT_ID_B13");
		adIdList.add("YOUR_AD_UNIT_ID_B14");
		adIdList.add("YOUR_AD_UNIT_ID_B15");
		adIdList.add("YOUR_AD_UNIT_ID_B16");
		adIdList.add("YOUR_AD_UNIT_ID_B17");
		adIdList.add("YOUR_AD_UNIT_ID_B18");
		adIdList.add("YOUR_AD_UNIT_ID_B19");
		adIdList.add("YOUR_AD_UNIT_ID_B20");
		adIdList.add("YOUR_AD_UNIT_ID_B21");
		adIdList.add("YOUR_AD_UNIT_ID_B08");
		adIdList.add("YOUR_AD_UNIT_ID_B09");
		adIdList.add("YOUR_AD_UNIT_ID_B10");
		adIdList.add("YOUR_AD_UNIT_ID_B11");
		adIdList.add("YOUR_AD_UNIT_ID_B12");
		adIdList.add("YOUR_AD_UNIT_ID_B13");
		adIdList.add("YOUR_AD_UNIT_ID_B14");
		adIdList.add("YOUR_AD_UNIT_ID_B15");
		adIdList.add("YOUR_AD_UNIT_ID_B16");
		adIdList.add("YOUR_AD_UNIT_ID_B17");
		adIdList.add("YOUR_AD_UNIT_ID_B18");
		adIdList.add("YOUR_AD_UNIT_ID_B19");
		adIdList.add("YOUR_AD_UNIT_ID_B20");
		adIdList.add("YOUR_AD_UNIT_ID_B21");
		adIdList.add("YOUR_AD_UNIT_ID_B13");
		adIdList.add("YOUR_AD_UNIT_ID_B14");
		adIdList.add("YOUR_AD_UNIT_ID_B15");
		adIdList.add("YOUR_AD_UNIT_ID_B16");
		adIdList.add("YOUR_AD_UNIT_ID_B17");
		adIdList.add("YOUR_AD_UNIT_ID_B18");
		adIdList.add("YOUR_AD_UNIT_ID_B19");
		adIdList.add("YOUR_AD_UNIT_ID_B20");
		adIdList.add("YOUR_AD_UNIT_ID_B21");
		adIdList.add("YOUR_AD_UNIT_ID_B08");
		adIdList.add("YOUR_AD_UNIT_ID_B09");
		adIdList.add("YOUR_AD_UNIT_ID_B10");
		adIdList.add("YOUR_AD_UNIT_ID_B11");
		adIdList.add("YOUR_AD_UNIT_ID_B12");
		adIdList.add("YOUR_AD_UNIT_ID_B13");
		adIdList.add("YOUR_AD_UNIT_ID_B14");
		adIdList.add("YOUR_AD_UNIT_ID_B15");
		adIdList.add("YOUR_AD_UNIT_ID_B16");
		adIdList.add("YOUR_AD_UNIT_ID_B17");
		adIdList.add("YOUR_AD_UNIT_ID_B18");
		adIdList.add("YOUR_AD_UNIT_ID_B19");
		adIdList.add("YOUR_AD_UNIT_ID_B20");
		adIdList.add("YOUR_AD_UNIT_ID_B21");

		adIdList.add("YOUR_AD_UNIT_ID_B13");
		adIdList.add("YOUR_AD_UNIT_ID_B14");
		adIdList.add("YOUR_AD_UNIT_ID_B15");
		adIdList.add("YOUR_AD_UNIT_ID_B16");
		adIdList.add("YOUR_AD_UNIT_ID_B17");
		adIdList.add("YOUR_AD_UNIT_ID_B18");
		adIdList.add("YOUR_AD_UNIT_ID_B19");
		adIdList.add("YOUR_AD_UNIT_ID_B20");
		adIdList.add("YOUR_AD_UNIT_ID_B21");
		adIdList.add("YOUR_AD_UNIT_ID_B08");
		adIdList.add("YOUR_AD_UNIT_ID_B09");
		adIdList.add("YOUR_AD_UNIT_ID_B10");
		adIdList.add("YOUR_AD_UNIT_ID_B11");
		adIdList.add("YOUR_AD_UNIT_ID_B12");
		adIdList.add("YOUR_AD_UNIT_ID_B13");
		adIdList.add("YOUR_AD_UNIT_ID_B14");
		adIdList.add("YOUR_AD_UNIT_ID_B15");
		adIdList.add("YOUR_AD_UNIT_ID_B16");
		adIdList.add("YOUR_AD_UNIT_ID_B17");
		adIdList.add("YOUR_AD_UNIT_ID_B18");
		adIdList.add("YOUR_AD_UNIT_ID_B19");
		adIdList.add("YOUR_AD_UNIT_ID_B20");
		adIdList.add("YOUR_AD_UNIT_ID_B21");

		// Pick one ad unit at random; repeated entries weigh the draw
		Random myRandomizer = new Random();
		// nextInt(size) returns a value from 0 to size - 1, here 0 to 235, so the index is always
		// valid. The list was just filled, so the bound is never zero and nextInt never throws on
		// an empty list.
		String random = adIdList.get(myRandomizer.nextInt(adIdList.size()));

		// Logs the chosen ID under the tag ADMOB, so you can see in logcat which unit each load
		// used.
		Log.d("ADMOB", "Load =  " + random);
		// Any earlier object is dropped here, even one already loaded, and its listener is not
		// carried over.
		interstitial = new InterstitialAd(context);
		// The ad unit ID must be set before loadAd is called on this object.
		interstitial.setAdUnitId(random);
		
		// Both checks are false on the object created just above, so the request is sent each time
		// execution reaches this line.
		if(!interstitial.isLoading() && !interstitial.isLoaded()){
			// A default request with no extra targeting or settings added.
			AdRequest adRequest = new AdRequest.Builder().build();
			// Loading runs asynchronously. isLoaded() becomes true only after it completes, and
			// showFullScreenAd checks that state on a later call.
			interstitial.loadAd(adRequest);	
		}
	}

	/**
	 * Shows the ad if it is ready, otherwise starts a load, unless one is still under way, so a
	 * later call can show it; nothing is shown on that call.
	 */
	public static void showFullScreenAd(final Activity context) {
		// The field stays null until the first load has run, so the first call in a process always
		// takes the else branch and shows nothing.
		if (interstitial != null) {
			// A request that is still loading, or one that failed, counts as not loaded here and
			// goes to the reload branch.
			if (interstitial.isLoaded()) {
				interstitial.show();
			} else {
				// May replace the shared field with a new object. If a load is still running, it
				// returns early and keeps the current object instead.
				loadFullScreenAd(context);
			}

			// Set after the branch above, so the listener goes on whichever object the field holds
			// now, which is the new one if a load just replaced it. Each call sets a fresh
			// listener in place of the one before. show() does not wait for the ad to close, so a
			// listener set after it still receives onAdClosed.
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					// Starts the next load as soon as the user closes an ad. This replaces the
					// object that was just shown, so a later showFullScreenAd can find a loaded ad
					// without first returning empty.
					loadFullScreenAd(context);
				}
			});

		} else {
			// No object exists yet, so this call only starts the first load. No listener is
			// attached on this path. The next call, once the ad has loaded, shows it and attaches
			// one.
			loadFullScreenAd(context);
		}
	}
}
