/*
 * Forwards a banner AdView's load, failure, open and close callbacks to the owning NightAds
 * plugin, which turns each one into a JavaScript document event; loads and closes are also logged.
 */
package org.apache.cordova.NightAds;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class NightAdListener extends AdListener {

	private NightAds nightAds;

	public NightAdListener(NightAds nightAds) {
		this.nightAds = nightAds;
	}
	
	@Override
	public void onAdLoaded () {
		nightAds.onBannerLoaded();
		Log.d("log",this + "*** onAdLoaded ***");
	}

	@Override
	public void onAdFailedToLoad (LoadAdError loadAdError){
		// Only the event name is forwarded; the LoadAdError detail goes to the log alone.
		nightAds.onBannerFailedToLoad();

		Log.d("log","*** Banner FailedToLoad ***: " + loadAdError.toString());
	}

	@Override
	public void onAdOpened () {
		nightAds.onBannerOpened();
	}

	@Override
	public void onAdClosed () {
		nightAds.onBannerClosed();
		Log.d("log",this + "*** onAdClosed *** ");
	}


}
