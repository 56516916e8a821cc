// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network, local ads only.
package com.google.android.gms.ads;

public class AdSize {
  public static final AdSize SMART_BANNER = new AdSize(50);

  /** Height in dp; the width is the parent's. */
  final int height;

  private AdSize(int height) {
    this.height = height;
  }
}
