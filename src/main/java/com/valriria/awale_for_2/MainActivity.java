/*
 * Main menu: each button shows an interstitial ad if one is ready and then opens a screen, passing
 * NbPlayers to the game screen as 1 for play against the engine, 0 for the tutorial and 2 for two
 * players. onCreate initialises the ad library, registers a listener that logs ad events and shows
 * the ad as soon as it loads, starts the first load and sets up the rating prompt. The ad object
 * lives as long as the activity and is destroyed in onDestroy.
 */
package com.valriria.awale_for_2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import me.msfjarvis.apprate.AppRate;

public class MainActivity extends AppCompatActivity {

    /**
     * Built in onCreate and shared by showAd and the listener; released in onDestroy.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ImageView logo = findViewById(R.id.awalefor2logo);
        logo.setBackgroundResource(R.drawable.awale_for_2_free);

        // The ad library is initialised before the first ad object is built and loaded.
        AudienceNetworkAds.initialize(this);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);

        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(null, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(null, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(null, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            // Shows the ad as soon as it loads, so the startup load and each reload requested by
            // showAd bring the ad up without a further call.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(null, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(null, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(null, "Interstitial ad impression logged!");
            }
        });

        // Starts the first load; the listener above decides what happens when it finishes or
        // fails.
        interstitialAd.loadAd();

        // The rating prompt waits for at least 7 days and 20 launches and is not offered after a
        // crash.
        new AppRate(this)
                .setShowIfAppHasCrashed(false)
                .setMinDaysUntilPrompt(7)
                .setMinLaunchesUntilPrompt(20)
                .init();
    }

    /**
     * When no valid ad is ready, requests a new load in place of showing; onAdLoaded then shows it
     * once it arrives, which may be after the next screen has opened.
     */
    public void showAd()
    {
        // Check if interstitialAd has been loaded successfully
        if(interstitialAd == null || !interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated()) {
            Log.d("TAG", "The interstitial wasn't loaded yet or is invalid.");
            interstitialAd.loadAd();
        }
        else
            interstitialAd.show();
    }

    /**
     * Each navigation button calls showAd first and starts the target screen straight after,
     * without waiting for the ad.
     */
    public void goToParam(View view) {
        showAd();
        Intent intent = new Intent(this, ParamActivity.class);
        startActivity(intent);
    }

    public void goToGame1P(View view) {
        showAd();
        Intent intent = new Intent(this, AwaleGameActivity.class);
        intent.putExtra("NbPlayers", 1);
        startActivity(intent);
    }

    public void goToLearn(View view) {
        showAd();
        Intent intent = new Intent(this, AwaleGameActivity.class);
        intent.putExtra("NbPlayers", 0);
        startActivity(intent);
    }

    public void goToSetup(View view) {
        showAd();
        Intent intent = new Intent(this, AwaleSetupActivity.class);
        intent.putExtra("NbPlayers", 0);
        startActivity(intent);
    }

    public void goToGame2P(View view) {
        showAd();
        Intent intent = new Intent(this, AwaleGameActivity.class);
        intent.putExtra("NbPlayers", 2);
        startActivity(intent);
    }

    /**
     * Opens the privacy policy page through ACTION_VIEW in whatever app handles web pages.
     */
    public void privacyPolicyclicked(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://www.studio.example/Android/privacy_policy_awale_for_2_free.html"));
        startActivity(browserIntent);
    }
}
