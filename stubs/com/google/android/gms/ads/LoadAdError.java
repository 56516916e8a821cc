// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network, local ads only.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
  static final int ERROR_CODE_INVALID_REQUEST = 1;

  LoadAdError(int code, String message) {
    super(code, message);
  }
}
