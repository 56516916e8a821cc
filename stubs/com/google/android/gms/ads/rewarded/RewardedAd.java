// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network, local ads only.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
  private static final RewardItem REWARD = new RewardItem() {};

  public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
    load(adUnitId, new RewardedAd(), callback);
  }

  public void show(Activity activity, OnUserEarnedRewardListener listener) {
    present(() -> listener.onUserEarnedReward(REWARD));
  }
}
