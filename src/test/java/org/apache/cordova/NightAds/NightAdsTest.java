/*
 * Drives the NightAds plugin through Cordova's plugin manager inside a Robolectric-built
 * MainActivity and checks which document events reach the page. start must run first, because it
 * sets the web view, plugin manager and bridge mode that every helper uses. Each test calls exec
 * or events, which blank the web view, run an action and then step the main looper one task at a
 * time, recording each new loaded URL as an event name. The ad classes post their callbacks to the
 * main looper, so events appear only while that loop drains.
 */
package org.apache.cordova.NightAds;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;

import com.cynelio.seadragons.MainActivity;

import org.apache.cordova.PluginManager;
import org.apache.cordova.engine.SystemWebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as Android does and plays the page's part: cordova.js's calls and document events. */
@RunWith(RobolectricTestRunner.class)
public class NightAdsTest {
  /**
   * Kept so a test can pause, resume and destroy the activity after setup.
   */
  private ActivityController<MainActivity> app;
  private SystemWebView webView;
  private PluginManager plugins;
  private int calls;

  @Before
  public void start() {
    // setup() takes the activity through create, start and resume, so the plugin is created and
    // its onStart has run before any test.
    app = Robolectric.buildActivity(MainActivity.class).setup();
    webView = app.get().findViewById(100);
    plugins = webView.getCordovaWebView().getPluginManager();
    // The launched page's cordova.js opens the bridge in its default mode, so that plugin results
    // reach it as evaluated JavaScript.
    String page = shadowOf(webView).getLastLoadedUrl();
    shadowOf(webView).getWebChromeClient()
        .onJsPrompt(webView, page, "", "gap_init:3", new JsPromptResult(result -> {}));
    // Runs what the bridge setup and plugin init posted, so no leftover task shows up in a test's
    // first events call.
    shadowOf(getMainLooper()).idle();
  }

  private NightAds nightAds() {
    return (NightAds) plugins.getPlugin("NightAds");
  }

  private List<String> exec(String action, String args) {
    // The pre-increment gives each call its own callback ID: the first is NightAds1, the second
    // NightAds2.
    return events(() -> plugins.exec("NightAds", action, "NightAds" + ++calls, args));
  }

  /** What the page is sent while the action and all that it posts to the main thread run. */
  private List<String> events(Runnable action) {
    // Blanks the page first, so an action that loads the same URL as before is still seen as new.
    webView.loadUrl("about:blank");
    String seen = "about:blank";
    List<String> events = new ArrayList<>();
    ShadowLooper looper = shadowOf(getMainLooper());
    action.run();
    // The URL is checked before each task and once more after the last, so a load made by the
    // action itself or by the final task is not missed.
    while (true) {
      String url = shadowOf(webView).getLastLoadedUrl();
      if (!url.equals(seen)) {
        // javascript:cordova.fireDocumentEvent('onBannerShown'); becomes onBannerShown; a URL
        // without that wrapper, such as goToUrl's, passes through unchanged.
        events.add(url.replace("javascript:cordova.fireDocumentEvent('", "").replace("');", ""));
        seen = url;
      }
      // Returns only when nothing is due, so callbacks posted from inside other callbacks are
      // still caught.
      if (looper.isIdle()) {
        return events;
      }
      looper.runOneTask();
    }
  }

  private boolean logged(String message) {
    // Matches by suffix, so any text logged before the message still counts.
    return ShadowLog.getLogsForTag("log").stream().anyMatch(log -> log.msg.endsWith(message));
  }

  @Test
  public void start_createsNightAdsFromConfigAndForwardsTheLifecycle() {
    assertTrue(logged("*** ADS: INIT COMPLETED"));
    assertTrue(logged("*** onStart"));
    app.pause().resume().destroy();
    assertTrue(logged("*** onPause"));
    assertTrue(logged("*** onResume"));
    assertTrue(logged("*** onDestroy"));
  }

  @Test
  public void setAdIds_replacesTheIdsForAnyFlagButOne() {
    assertEquals(List.of("onInterstitialFailedToLoad"), events(() -> {
      // With a fourth argument of 0 the bad IDs take effect, so the interstitial fails to load.
      plugins.exec("NightAds", "setAdIds", "ids", "[\"bad\",\"bad\",\"bad\",\"0\"]");
      plugins.exec("NightAds", "createInterstitial", "interstitial", "[]");
    }));
    // These match the ad unit ID form the load check accepts: ca-app-pub-, digits, slash, digits.
    String ids = "\"ca-app-pub-1/2\",\"ca-app-pub-1/2\",\"ca-app-pub-1/2\"";
    exec("setAdIds", "[" + ids + ",\"1\"]");
    exec("setAdIds", "[" + ids + ",\"x\"]");
    exec("setAdIds", "[" + ids + "]");
    // The banner still fails, so none of the three calls above, with 1, x or no fourth argument,
    // replaced the bad ID.
    assertEquals(List.of("onBannerFailedToLoad"), exec("createBanner", "[]"));
  }

  @Test
  public void banner_showsAboveTheWebViewUntilRemoved() {
    assertEquals(List.of("onBannerLoaded"), exec("createBanner", "[]"));
    assertEquals(List.of("onBannerShown"), exec("showBanner", "[]"));
    View banner = nightAds().BannerView;
    assertTrue(banner.isShown());
    ViewGroup screen = (ViewGroup) webView.getParent();
    // A higher child index draws later, so the banner's container sits over the web view.
    assertTrue(screen.indexOfChild((View) banner.getParent()) > screen.indexOfChild(webView));
    // Showing a banner that is already shown sends no event.
    assertEquals(List.of(), exec("showBanner", "[]"));

    // Removing hides the banner without an event; a later show fires onBannerShown again.
    assertEquals(List.of(), exec("removeBanner", "[]"));
    assertFalse(banner.isShown());
    assertEquals(List.of("onBannerShown"), exec("showBanner", "[]"));
    assertTrue(banner.isShown());
  }

  @Test
  public void bannerTap_opensThenCloses() {
    exec("createBanner", "[]");
    exec("showBanner", "[]");
    assertEquals(List.of("onBannerOpened", "onBannerClosed"), events(nightAds().BannerView::performClick));
  }

  @Test
  public void interstitial_showsOnce() {
    assertEquals(List.of("onInterstitialLoaded"), exec("createInterstitial", "[]"));
    assertEquals(List.of("onInterstitialOpened", "onInterstitialClosed"), exec("showInterstitial", "[]"));
    // A loaded ad shows once; a second show gets the already-shown error instead.
    assertEquals(List.of("onInterstitialFailedToShow"), exec("showInterstitial", "[]"));
  }

  @Test
  public void rewarded_showsOnceWithItsReward() {
    assertEquals(List.of("onRewardedVideoFailedToShow"), exec("showRewarded", "[]"));
    assertEquals(List.of("onRewardedVideoLoaded"), exec("createRewarded", "[]"));
    // The reward arrives after impression and before dismissal, so it falls between opened and
    // closed.
    assertEquals(List.of("onRewardedVideoOpened", "onUserEarnedReward", "onRewardedVideoClosed"),
        exec("showRewarded", "[]"));
    assertEquals(List.of("onRewardedVideoFailedToShow"), exec("showRewarded", "[]"));
  }

  @Test
  public void goToUrl_loadsTheUrlInTheWebView() {
    String url = "file:///android_asset/www/next.html";
    assertEquals(List.of(url), events(() -> nightAds().goToUrl(url)));
  }

  @Test
  public void malformedOrEmptyIds_failToLoadAndNoBannerShows() {
    // Empty, x in place of digits, and a plain word all fail the ID check; 0 makes them take
    // effect.
    exec("setAdIds", "[\"\",\"ca-app-pub-1/x\",\"banner\",\"0\"]");
    assertEquals(List.of("onBannerFailedToLoad"), exec("createBanner", "[]"));
    assertEquals(List.of(), exec("showBanner", "[]"));
    // A banner that failed to load is never attached to a parent.
    assertNull(nightAds().BannerView.getParent());
    assertEquals(List.of("onInterstitialFailedToLoad"), exec("createInterstitial", "[]"));
    assertEquals(List.of("onRewardedVideoFailedToLoad"), exec("createRewarded", "[]"));
  }

  @Test
  public void actions_areAnsweredOkAndUnknownOnesInvalid() {
    // PluginResult.Status.OK is 1 and INVALID_ACTION is 7.
    exec("createBanner", "[]");
    // The callback carries the ID, a success flag and the status; NightAds1 because this is the
    // test's first exec.
    assertTrue(shadowOf(webView).getLastEvaluatedJavascript().startsWith("cordova.callbackFromNative('NightAds1',true,1,"));
    assertEquals(List.of(), exec("noSuchAction", "[]"));
    assertTrue(shadowOf(webView).getLastEvaluatedJavascript().startsWith("cordova.callbackFromNative('NightAds2',false,7,"));
  }
}
