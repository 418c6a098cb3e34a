package com.alvenor.voicesoflol.util;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the banners and the interstitials. The service data names the ad provider of each
 * interstitial type and how many resumes it takes to show one.
 */
public final class AdHelper {

    /**
     * The providers of the download (0), resume (1) and game (2) interstitials.
     */
    public static String typeZeroProvider;
    public static String typeOneProvider;
    public static String typeTwoProvider;

    /**
     * Resumes counted so far, and how many load an interstitial.
     */
    public static int adCounter;
    public static int adCounterLimit;

    /**
     * Whether a loaded interstitial waits for showPendingInterstitial.
     */
    public static boolean interstitialReady;

    private static InterstitialAd interstitial;

    /**
     * @param activity The screen of the banner.
     * @param unitId The banner's ad unit.
     * @param container The banner view of the layout, or null for a new one.
     * @return The loading banner.
     */
    public static AdView loadBanner(Activity activity, String unitId, AdView container) {
        AdView banner = container != null ? container : new AdView(activity);
        banner.setAdUnitId(unitId);
        banner.loadAd(new AdRequest.Builder().build());
        return banner;
    }

    /**
     * @param activity The screen asking.
     * @param type 0 download, 1 resume, 2 game.
     * @param pending Whether the ad waits for showPendingInterstitial rather than showing once loaded.
     */
    public static void loadInterstitial(Activity activity, int type, boolean pending) {
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(type == 0 ? typeZeroProvider : type == 1 ? typeOneProvider : typeTwoProvider);
        interstitial.setAdListener(new InterstitialListener(pending));
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial that waits.
     */
    public static void showPendingInterstitial() {
        interstitialReady = false;
        if (interstitial != null && interstitial.isLoaded()) interstitial.show();
    }

    /**
     * Marks a loaded interstitial as waiting, or shows it.
     */
    private static final class InterstitialListener extends AdListener {

        private final boolean pending;

        InterstitialListener(boolean pending) {
            this.pending = pending;
        }

        @Override
        public void onAdLoaded() {
            if (pending) interstitialReady = true;
            else showPendingInterstitial();
        }
    }
}

// 'end class AdHelper'.
