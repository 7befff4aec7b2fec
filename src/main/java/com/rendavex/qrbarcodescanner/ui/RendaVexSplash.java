/*
 * Splash screen that starts both ad SDKs and begins loading a Facebook interstitial. After five
 * seconds it opens RendaVexHomepage and shows whichever interstitial is ready. If the Facebook ad
 * fails to load, an AdMob interstitial is requested instead. The splash finishes right after an
 * AdMob ad or no ad is shown, or when a shown Facebook ad is dismissed.
 */
package com.rendavex.qrbarcodescanner.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.rendavex.qrbarcodescanner.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class RendaVexSplash extends Activity {

    /**
     * Runs the five-second delayed task; onDestroy clears it so the task never runs after the
     * splash is gone.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rendavex_splash);
        // The completion callback is empty; the five-second timer does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AudienceNetworkAds.initialize(this);
        loadFacebookAd();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(RendaVexSplash.this, RendaVexHomepage.class);
                startActivity(intent);
                // The ad is shown only if one has finished loading within the 5 seconds. The
                // splash finishes in showFullPage, or for a Facebook ad once it is dismissed.
                displayFullPageAd(RendaVexSplash.this);
            }
        }, 5000);


    }

    /**
     * Facebook interstitial, created and loaded in onCreate and destroyed in onDestroy.
     */
    public InterstitialAd interstitialAd;

    private static void displayFullPageAd(RendaVexSplash activity) {
        activity.showFullPage();
    }

    public static String FullPageAdmobID = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";

    public static String Facebook_Inters_ID = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";

    public static String Facebook_Banner_ID = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";

    public static String Facebook_MedRect_ID = "YOUR_FACEBOOK_MEDRECT_PLACEMENT_ID";


    /**
     * AdMob interstitial, created only after the Facebook ad reports an error; it stays null
     * otherwise.
     */
    public com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Static helper called from the anonymous listener to load the AdMob ad on this activity.
     */
    private static void requestAdmobAd(RendaVexSplash activity) { activity.loadAdmobAd();}

    private void loadAdmobAd() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(RendaVexSplash.FullPageAdmobID);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }


    private void loadFacebookAd() {
        // Loaded with Facebook_Inters_ID. The listener finishes the splash on dismissal and falls
        // back to AdMob on error, and its other callbacks do nothing.
        interstitialAd = new InterstitialAd(this, Facebook_Inters_ID);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to an AdMob interstitial when the Facebook ad fails
                requestAdmobAd(RendaVexSplash.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());

    }

    private void showFullPage() {
        // The Facebook ad takes priority. If neither ad is loaded, nothing is shown. A shown
        // Facebook ad keeps the splash open, as onDestroy destroys it.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            return;
        } else if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            // An AdMob ad is shown and the splash then finishes at once, without waiting for the
            // ad to close.
            mInterstitialAd.show();
        }
        finish();
    }

    @Override
    public void onDestroy() {
        // Removes every pending callback from the handler, including the delayed home-screen task,
        // before releasing the Facebook ad.
        handler.removeCallbacksAndMessages(null);
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
