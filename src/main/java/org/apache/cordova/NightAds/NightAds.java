/*
 * Cordova plugin that lets JavaScript load and show Google Mobile Ads banner, interstitial and
 * rewarded ads, and reports each ad's lifecycle back as document events. execute maps an action
 * name to a method, most of them posted to the UI thread. Load callbacks store the loaded ad
 * object and set the state that the later show calls check, so for every format a create action
 * must come before its show action. Every event reaches the page by loading a javascript: URL that
 * calls cordova.fireDocumentEvent. setAdIds replaces the unit IDs that the create methods read.
 */
package org.apache.cordova.NightAds;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class NightAds extends CordovaPlugin {

  /**
   * Takes the major part of Cordova's version: "10.1.2" splits to "10", which parses to 10, and
   * 10 >= 4, so this is true and showBanner attaches to the parent of webView.getView().
   */
  private static final boolean CORDOVA_4 =
  Integer.valueOf(CordovaWebView.CORDOVA_VERSION.split("\\.")[0]) >= 4;
  protected static NightAds instance = null;  
  private RelativeLayout adViewLayout = null;
  public AdView BannerView;
  private AdSize adSize = AdSize.SMART_BANNER;
  private com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
  private RewardedAd mRewardedAd;

  private String adMobAppId = "ca-app-pub-3940256099942544~3347511713";
  private String bannerID = "ca-app-pub-3940256099942544/6300978111";
  private String interstitialID = "ca-app-pub-3940256099942544/1033173712";
  private String rewardedID = "ca-app-pub-3940256099942544/5224354917";
  private CallbackContext connectionCallbackContext = null;
  private AdRequest adRequest;

  public String zmiana = " abc";
  /**
   * Set only in onBannerLoaded, together with isBannerLoaded; showBanner will not attach the
   * banner until this is true.
   */
  private boolean loadedBanner = false;
   
  boolean isBannerLoaded = false;
  boolean isInterLoaded = false;
  boolean isRewardedLoaded = false;

  /**
   * One listener instance is shared by every AdView that createBanner builds, so all banner
   * callbacks come back to this plugin.
   */
  private NightAdListener bannerListener = new NightAdListener(this);

  @Override
  public void initialize(CordovaInterface cordova, CordovaWebView webView) {
    super.initialize(cordova, webView);

    // Uses the application context; completion only writes a log line, and the create methods do
    // not wait for it.
    MobileAds.initialize(this.cordova.getActivity().getApplicationContext(), new OnInitializationCompleteListener() {
      @Override
      public void onInitializationComplete(InitializationStatus initializationStatus) {
        Log.d("log", "*** ADS: INIT COMPLETED");
      }
    });
  }
   
  @Override
  public boolean execute(String action, final JSONArray data, final CallbackContext callbackContext) throws JSONException {

    if (action.equals("setAdIds")) {
      setAdIds(callbackContext, data);
    }

    else if (action.equals("createBanner")) {
      cordova.getActivity().runOnUiThread(new Runnable() {
        public void run() {                       
          createBanner();
        }
      });
    }

    else if (action.equals("createInterstitial")) {
      cordova.getActivity().runOnUiThread(new Runnable() {
        public void run() {                       
           createInterstitial();
        } 
      });
    }

    else if (action.equals("createRewarded")) {
      cordova.getActivity().runOnUiThread(new Runnable() {
        public void run() {                       
            
           createRewarded();
        } 
      });
    }
    
    else if (action.equals("showInterstitial")) {
      cordova.getActivity().runOnUiThread(new Runnable() {
        public void run() {                       
            showInterstitial();

        } 
      });
    }
    
    else if (action.equals("showBanner")) {
      cordova.getActivity().runOnUiThread(new Runnable() {
        public void run() {                       
          showBanner();
        }
      });
    }

    else if (action.equals("showRewarded")) {
      cordova.getActivity().runOnUiThread(new Runnable() {
        public void run() {
          showRewarded();
          Log.d("log","***reward java");
        }
      });
    }

    else if (action.equals("removeBanner")) {
      // Called on the calling thread rather than wrapped here, because removeBanner posts its own
      // work to the UI thread.
      removeBanner();
      Log.d("log","***remove java");
    }
    else { return false; }
    // Success is sent as soon as the work is posted, before it runs, so a JavaScript success does
    // not mean an ad loaded or showed; those outcomes arrive only as document events.
    callbackContext.success();
    return true;
  }
   
  // BANNERS ========================================================================================================>

  public void onBannerLoaded() {
    // loadedBanner gates showBanner and isBannerLoaded gates createBanner; both become true on the
    // first successful load.
    loadedBanner = true;
    isBannerLoaded = true;
    // The javascript: URL runs fireDocumentEvent in the page, so the page listens with
    // document.addEventListener('onBannerLoaded', ...); every other event method here follows the
    // same pattern.
    webView.loadUrl("javascript:cordova.fireDocumentEvent('onBannerLoaded');");
  }

  public void onBannerFailedToLoad() {
    webView.loadUrl("javascript:cordova.fireDocumentEvent('onBannerFailedToLoad');");
  }

  public void onBannerOpened() {
    webView.loadUrl("javascript:cordova.fireDocumentEvent('onBannerOpened');");

  }

  public void onBannerLeftApplication() {
    webView.loadUrl("javascript:cordova.fireDocumentEvent('onBannerLeftApplication');");
  }

  public void onBannerClosed() {
    webView.loadUrl("javascript:cordova.fireDocumentEvent('onBannerClosed');");
  }

  public void onBannerShown() {
    webView.loadUrl("javascript:cordova.fireDocumentEvent('onBannerShown');");
  }

  // INTERSTITIALS ---------------------------------------------------------------------------------------------------------------------------------------  

  public void onInterstitialLoaded() {
    isInterLoaded = true;
    webView.loadUrl("javascript:cordova.fireDocumentEvent('onInterstitialLoaded');");
  }

  public void onInterstitialFailedToLoad() {
    webView.loadUrl("javascript:cordova.fireDocumentEvent('onInterstitialFailedToLoad');");
  }

  public void onInterstitialFailedToShow() {
    webView.loadUrl("javascript:cordova.fireDocumentEvent('onInterstitialFailedToShow');");
  }

  public void onAdDismissedFullScreenContent() {
    webView.loadUrl("javascript:cordova.fireDocumentEvent('onAdDismissedFullScreenContent');");
  }
  
  public void onInterstitialOpened() {
    webView.loadUrl("javascript:cordova.fireDocumentEvent('onInterstitialOpened');");
  }

  public void onInterstitialLeftApplication() {
    webView.loadUrl("javascript:cordova.fireDocumentEvent('onInterstitialLeftApplication');");
  }

  public void onInterstitialClosed() {
    webView.loadUrl("javascript:cordova.fireDocumentEvent('onInterstitialClosed');");
  }

// REWARDED ---------------------------------------------------------------------------------------------------------------------------------------  

  public void onRewardedVideoLoaded() {
    isRewardedLoaded = true;
    webView.loadUrl("javascript:cordova.fireDocumentEvent('onRewardedVideoLoaded');");
  }

  public void onRewardedVideoFailedToLoad() {
    // A failed load clears the rewarded flag; the banner and interstitial failure paths do not
    // touch their flags.
    isRewardedLoaded = false;
    webView.loadUrl("javascript:cordova.fireDocumentEvent('onRewardedVideoFailedToLoad');");
  }

  public void onRewardedVideoOpened() {
    webView.loadUrl("javascript:cordova.fireDocumentEvent('onRewardedVideoOpened');");
  }

  public void onRewardedVideoClosed() {
    webView.loadUrl("javascript:cordova.fireDocumentEvent('onRewardedVideoClosed');");
  }

  /**
   * Fired from the reward listener in showRewarded, under the event name onUserEarnedReward rather
   * than this method's name.
   */
  public void onUserEarnedRewardC2() {
    webView.loadUrl("javascript:cordova.fireDocumentEvent('onUserEarnedReward');");
  }

  public void onRewardedVideoFailedToShow() {
    webView.loadUrl("javascript:cordova.fireDocumentEvent('onRewardedVideoFailedToShow');");
  }

  public void onRewardedVideoShown() {
    webView.loadUrl("javascript:cordova.fireDocumentEvent('onRewardedVideoShown');");
  }

  // CREATE ---------------------------------------------------------------------------------------------------------------------------------------  

  public void createBanner() {

    // Once any banner has loaded, later calls only log, because isBannerLoaded is never reset
    // here. Before that first load, each call destroys BannerView and builds a new AdView.
    if (!isBannerLoaded) {

    // Destroys the previous AdView before the field is overwritten with a new one.
    if (BannerView != null) { BannerView.destroy(); }
    BannerView = new AdView(cordova.getActivity());
    BannerView.setAdSize(adSize);
    BannerView.setAdUnitId(bannerID);
    BannerView.setAdListener(bannerListener);
    // Kept GONE while loading; showBanner makes it VISIBLE after attaching it to the layout.
    BannerView.setVisibility(View.GONE);


    adRequest = new AdRequest.Builder().build();
    // Loading is asynchronous: the outcome comes back through bannerListener as onBannerLoaded or
    // onBannerFailedToLoad.
    BannerView.loadAd(adRequest);

    Log.d("log",this + "*** createBanner *** ");

    } else {
      Log.d("log",this + "*** Banner is loaded *** ");
    }

  }

  // SHOW ---------------------------------------------------------------------------------------------------------------------------------------  

  protected PluginResult showBanner() {
    // execute discards this PluginResult, so calling showBanner before createBanner has no visible
    // effect on the JavaScript side.
    if (BannerView == null) {
     return new PluginResult(PluginResult.Status.ERROR, this + "    ***    adView is null, call createBannerView first.");}

    // isShown is false while the view is GONE or detached, so a loaded banner is attached here the
    // first time and again after removeBanner detaches it; before the first onBannerLoaded only
    // the log line in the else branch runs.
    if (!BannerView.isShown() && loadedBanner == true) {
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    
    // The container is built once and reused; it fills its parent so the banner can sit over the
    // page.
    if (adViewLayout == null) {
    adViewLayout = new RelativeLayout(cordova.getActivity());

    RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    // From Cordova 4 on, the web view is reached through getView(), so the container goes into
    // that view's parent; older versions add it to the web view itself.
    if (CORDOVA_4) {
    ((ViewGroup) webView.getView().getParent()).addView(adViewLayout, parentParams);
    } else {
    ((ViewGroup) webView).addView(adViewLayout, parentParams);
    }
    }
    
    // With no RelativeLayout rules the banner sits at the top of the container, full width and as
    // tall as its content.
    adViewLayout.addView(BannerView, params);
    // Raises the container above its siblings, the web view among them, so the banner is drawn on
    // top.
    adViewLayout.bringToFront();
    BannerView.setVisibility(View.VISIBLE);

    onBannerShown();
    Log.d("log","*** OnBannerShown *** ");
    
    } else { Log.d("log","Cant show new banner because current banner is showing"); }
    return null;
  }

  // REMOVE ---------------------------------------------------------------------------------------------------------------------------------------
  public PluginResult removeBanner() {

      // Only detaches the view; it is not destroyed, so showBanner can re-attach the same loaded
      // banner without a new request.
      cordova.getActivity().runOnUiThread(new Runnable() {
      public void run() {
      if (BannerView != null) {
          ViewGroup parentView = (ViewGroup) BannerView.getParent();
          if (parentView != null) {
              parentView.removeView(BannerView);
              // Inside the Runnable, this prints the Runnable, not the plugin.
              Log.d("log",this + "*** BannerRemoved");
          }
      } else {
        Log.d("log","*** BannerView is null and it can`t be destroyed");
      }
      }
      });
      return null;
  }

  private void createInterstitial() {

    // This local request shadows the adRequest field, which only createBanner uses.
    AdRequest adRequest = new AdRequest.Builder().build();
    // Loads asynchronously; interstitialAd is set only in onAdLoaded, so a showInterstitial call
    // before then fires onInterstitialFailedToShow.
    com.google.android.gms.ads.interstitial.InterstitialAd.load(cordova.getActivity(),interstitialID, adRequest, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {

      @Override
      public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
        interstitialAd = ad;
        onInterstitialLoaded();

        // Clearing interstitialAd on dismissal or on a show failure lets each loaded ad be shown
        // once; createInterstitial must run again before the next show.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
          @Override
          public void onAdDismissedFullScreenContent() {
              interstitialAd = null;
              onInterstitialClosed();
          }
          @Override
          public void onAdFailedToShowFullScreenContent(AdError adError) {

              interstitialAd = null;
              Log.d("log", "The ad failed to show.");
              onInterstitialFailedToShow();
          }
          @Override
          public void onAdShowedFullScreenContent() {
            Log.d("log", "The ad was shown.");
            onInterstitialOpened();
                }
            });
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            Log.i("log", adError.getMessage());
            interstitialAd = null;
            onInterstitialFailedToLoad();
        }
    });
  }

  protected PluginResult showInterstitial() {
    cordova.getActivity().runOnUiThread(new Runnable() {
    public void run() {
        // execute already runs this on the UI thread, and runOnUiThread then runs the Runnable at
        // once instead of queuing it.
        if (interstitialAd != null) {
            interstitialAd.show(cordova.getActivity());
        } else {
            Log.d("log", "Ad did not load");
            onInterstitialFailedToShow();
        }
      }
    });
  return null;
  }

  // REWARDED-------------------------------------------------------------------------------------


  private void createRewarded() {
    AdRequest adRequest = new AdRequest.Builder().build();
    // Same pattern as interstitials: mRewardedAd is filled only in onAdLoaded, and a failed load
    // clears it and fires onRewardedVideoFailedToLoad.
    RewardedAd.load(cordova.getActivity(), rewardedID, adRequest, new RewardedAdLoadCallback() {
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    Log.d("log", loadAdError.toString());
    mRewardedAd = null;
    onRewardedVideoFailedToLoad();
    }

  @Override
  public void onAdLoaded(RewardedAd rewardedAd) {
     mRewardedAd = rewardedAd;
     Log.d("log", "onRewardedVideoLoaded");
     onRewardedVideoLoaded();
    }
});
}

protected void showRewarded() {

  // With no loaded ad, JavaScript gets onRewardedVideoFailedToShow and the callback block below is
  // skipped as well.
  if (mRewardedAd != null) {
    mRewardedAd.show(cordova.getActivity(), new OnUserEarnedRewardListener() {
      @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
          Log.d("log", "The user earned the reward.");
          // Only the event name reaches JavaScript; the reward amount and type are not passed on.
          onUserEarnedRewardC2();
        }
    });
} else {
  Log.d("log", "The rewarded ad wasn't ready yet.");
  onRewardedVideoFailedToShow();
        }
        
        if (mRewardedAd != null) {
        // On dismissal the ad is cleared and onRewardedVideoClosed fires; a show failure clears it
        // without any JavaScript event. In both cases createRewarded must run before the next
        // show.
        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
        // Called when a click is recorded for an ad.
        Log.d("log", "Ad was clicked.");
        }

        @Override
        public void onAdDismissedFullScreenContent() {
        // Called when ad is dismissed.
        Log.d("log", "Ad dismissed fullscreen content. onRewardedVideoClosed");
        mRewardedAd = null;
        onRewardedVideoClosed();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when ad fails to show.
        Log.e("log", "Ad failed to show fullscreen content.");
        mRewardedAd = null;
        }

        @Override
        public void onAdImpression() {
        // Called when an impression is recorded for an ad.
        Log.d("log", "Ad recorded an impression.");
        }

        @Override
        public void onAdShowedFullScreenContent() {
        // Called when ad is shown.
        Log.d("log", "Ad showed fullscreen content.");
        onRewardedVideoOpened();
        }
    });     
        }
  }
    // PRZYDATNE RZECZY ---------------------------------------------------------------------------------------------------------------------------------------

  @Override
  public void onDestroy(){
      super.onDestroy();
      // Releases the banner's AdView when the plugin is destroyed.
      if (BannerView != null) { BannerView.destroy(); }
      Log.d("log",this + "*** onDestroy");
  }
  
  @Override
  public void onStart(){
      // This and the other lifecycle hooks below only pass the call on to CordovaPlugin and write
      // a log line.
      super.onStart();
      Log.d("log",this + "*** onStart");
  }

  @Override
  public void onResume(boolean multitasking){
      super.onResume(multitasking);
      
      Log.d("log",this + "*** onResume");
  }

  @Override
  public void onPause(boolean multitasking){
      super.onPause(multitasking);
      Log.d("log",this + "*** onPause");
  }

  @Override
  public void onReset(){ 
      super.onReset();
      Log.d("log",this + "*** onReset");
  }


  /**
   * Expects data as [bannerID, interstitialID, rewardedID, flag], all read as strings.
   */
  private void setAdIds(final CallbackContext callbackContext, final JSONArray data){
    Runnable setIDS = new Runnable() {
     
      public void run() {

          try {
          // Index 3 is parsed as a number. For example, "1" keeps the IDs already in the fields,
          // "0" replaces them from indexes 0, 1 and 2, and "yes" throws NumberFormatException,
          // which is caught and leaves every ID unchanged.
          Integer testing = Integer.valueOf(data.getString(3));
          Log.d("log","*** TESTING IDS TRUE/FALSE: "+ testing); 
              //TEST ADS---------------------------------------------------------
              if (testing == 1) {
                Log.d("log","*** TEST ADS ***");

              } else {

          // The new IDs apply only to ads created afterwards; a banner that has already loaded
          // keeps its unit ID, and createBanner will not rebuild it.
          bannerID = data.getString(0);
          interstitialID = data.getString(1);
          rewardedID = data.getString(2);
          Log.d("log","*** PRODUCTION ADS ***");
          // this here is the Runnable, not the plugin.
          Log.d("log",this + "    ***    " + bannerID + " ; " + interstitialID + " ; " + rewardedID);
        
              }
          }
          catch (NumberFormatException nfe){ 
          }
          catch(JSONException e){ 
            // A three-element array fails on index 3 before any assignment, so all IDs stay as
            // they were.
            e.printStackTrace(); 
          };
      }
    };
  // Runs in place, so a create action sent right after setAdIds reads the new IDs.
  setIDS.run();
  }

  /**
   * Loads the given URL into the Cordova web view, posted to the UI thread because the web view is
   * touched there.
   */
  public void goToUrl(final String url) {
    cordova.getActivity().runOnUiThread(new Runnable() {
        public void run() {
            webView.loadUrl(url);
        }
    });
  }
}
