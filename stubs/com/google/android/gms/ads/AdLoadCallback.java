// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network, local ads only.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
  public void onAdLoaded(T ad) {}

  public void onAdFailedToLoad(LoadAdError error) {}
}
