// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network, local ads only.
package com.google.android.gms.ads;

/** What interstitial and rewarded ads share: a load by ad unit ID, and a show that runs once. */
public abstract class FullScreenAd {
  private FullScreenContentCallback callback;
  private boolean shown;

  protected static <T extends FullScreenAd> void load(String adUnitId, T ad, AdLoadCallback<T> callback) {
    MobileAds.load(adUnitId, () -> callback.onAdLoaded(ad), callback::onAdFailedToLoad);
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    this.callback = callback;
  }

  /** As if the person closed the ad at once; reward, if any, comes between impression and dismissal. */
  protected void present(Runnable reward) {
    if (shown) {
      MobileAds.post(() -> callback().onAdFailedToShowFullScreenContent(new AdError(0, "The ad has already been shown.")));
      return;
    }
    shown = true;
    MobileAds.post(() -> callback().onAdShowedFullScreenContent());
    MobileAds.post(() -> callback().onAdImpression());
    if (reward != null) {
      MobileAds.post(reward);
    }
    MobileAds.post(() -> callback().onAdDismissedFullScreenContent());
  }

  /** The callback set when the event is delivered, so one set right after show still hears it. */
  private FullScreenContentCallback callback() {
    return callback != null ? callback : new FullScreenContentCallback() {};
  }
}
