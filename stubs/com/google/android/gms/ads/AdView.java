// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network, local ads only.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A plain solid bar as wide as its parent and as tall as its size; a tap opens and closes it. */
public class AdView extends View {
  private AdSize adSize = AdSize.SMART_BANNER;
  private String adUnitId;
  private AdListener listener = new AdListener() {};

  public AdView(Context context) {
    super(context);
    setBackgroundColor(0xFF3949AB);
    setOnClickListener(v -> {
      MobileAds.post(() -> listener.onAdOpened());
      MobileAds.post(() -> listener.onAdClosed());
    });
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    MobileAds.load(adUnitId, () -> listener.onAdLoaded(), error -> listener.onAdFailedToLoad(error));
  }

  /** A destroyed banner tells its listener nothing more. */
  public void destroy() {
    listener = new AdListener() {};
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    float density = getResources().getDisplayMetrics().density;
    setMeasuredDimension(MeasureSpec.getSize(widthSpec), Math.round(adSize.height * density));
  }
}
