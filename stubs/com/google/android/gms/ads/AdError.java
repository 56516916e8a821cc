// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network, local ads only.
package com.google.android.gms.ads;

public class AdError {
  private static final String DOMAIN = "com.google.android.gms.ads";

  private final int code;
  private final String message;

  AdError(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public String getMessage() {
    return message;
  }

  @Override
  public String toString() {
    return "AdError{code=" + code + ", message=" + message + ", domain=" + DOMAIN + "}";
  }
}
