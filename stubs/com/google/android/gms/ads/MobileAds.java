// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network, local ads only.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.function.Consumer;
import java.util.regex.Pattern;

public class MobileAds {
  private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");

  public static void initialize(Context context, OnInitializationCompleteListener listener) {
    post(() -> listener.onInitializationComplete(new InitializationStatus() {}));
  }

  /** Callbacks reach their listeners on the main thread, after the call that caused them returns. */
  static void post(Runnable callback) {
    new Handler(Looper.getMainLooper()).post(callback);
  }

  /** A load of this ad unit ID succeeds when the ID has AdMob's form, and fails otherwise. */
  static void load(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
    if (adUnitId != null && AD_UNIT_ID.matcher(adUnitId).matches()) {
      post(loaded);
    } else {
      LoadAdError error = new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit ID: '" + adUnitId + "'");
      post(() -> failed.accept(error));
    }
  }
}
