/*
 * Full-screen host that reads an ad unit and an optional content URL from its launch intent, hands
 * them to an Interstitial, and finishes itself when the ad is dismissed, fails to load or show, or
 * is throttled. Back presses are swallowed until a listener callback fires.
 */
package com.dorrerex.ads;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

/**
 * usage : 
 *      Intent intent = new Intent(this, AdsActivity.class);
 *      intent.putExtra(AdsActivity.AD_UNIT_EXTRA, "your ad unit");
 *      intent.putExtra(AdsActivity.CONTENT_URL_EXTRA, "your content url");
 *      startActivity(intent);
 */
public class AdsActivity extends AppCompatActivity {

    private final String TAG = "INTERSTITIAL_ADS";

    public static final String AD_UNIT_EXTRA = "interstitial.ad.unit.extra";
    public static final String CONTENT_URL_EXTRA = "interstitial.content.url.extra";

    private Interstitial mInterstitial;
    /**
     * Stays false while the ad is loading so back cannot leave the blank screen; every listener
     * callback sets it, and onBackPressed defers to the default only when it is true.
     */
    private boolean allowBackPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_activity);

        String adUnit = getIntent().getStringExtra(AD_UNIT_EXTRA);
        String contentUrl = getIntent().getStringExtra(CONTENT_URL_EXTRA);

        // Without an ad unit there is nothing to load, so the activity closes at once.
        if (adUnit == null || adUnit.isEmpty()) {
            finish();
        } else {
            mInterstitial = new Interstitial(AdsActivity.this, adUnit);
            /**
             * set content url if applicable
             * example : mInterstitial.setContentUrl("your url");
             */
            if (contentUrl != null && !contentUrl.isEmpty()) {
                mInterstitial.setContentUrl(contentUrl);
            }
            mInterstitial.setListener(new Interstitial.InterstitialListener() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    allowBackPressed = true;
                    finish();
                    // Records the current wall-clock time so Interstitial.canDisplay can measure
                    // the delay since this dismissal.
                    Interstitial.setDisplayTime(AdsActivity.this);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError e) {
                    allowBackPressed = true;
                    finish();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    allowBackPressed = true;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError e) {
                    allowBackPressed = true;
                    finish();
                }

                @Override
                public void onAdLoaded(AdManagerInterstitialAd ad) {
                    allowBackPressed = true;
                }
            });
            // Finishes the activity itself if Interstitial.canShow refuses because fewer than 15
            // seconds passed since the last accepted call; otherwise starts an asynchronous load.
            mInterstitial.displayInterstitial(AdsActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        if (allowBackPressed) {
            super.onBackPressed();
        }
    }
}
