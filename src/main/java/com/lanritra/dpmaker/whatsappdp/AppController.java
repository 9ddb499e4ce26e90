package com.lanritra.dpmaker.whatsappdp;

import android.app.Application;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * The application: starts the ad service and holds the one interstitial that every screen shares.
 */
public class AppController extends Application {

    public static InterstitialAd mInterstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        // Starts the ad service before the shared interstitial is made; every screen uses this one
        // instance through the static field.
        MobileAds.initialize(this, getString(R.string.app_id));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.adinterstitial_c));
    }
}
