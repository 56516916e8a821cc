// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network, local ads only.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
