/*
 * Sets up Google Mobile Ads and builds the app's ad views. initializeAds starts the SDK with the
 * app ID and creates an interstitial that begins loading at once. That interstitial lives in a
 * static field read by getInterstitialAd and isInterstitialReady, so they give null or false until
 * initializeAds has run. Native express ads and their containers share one size computed from the
 * screen width, and every request carries the same test device list.
 */
package com.zenvarex.primemanager.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zenvarex.primemanager.R;

public class AdManager {

    private static NativeExpressAdView nativeAdView = null;

    private static final long INTERSTITIAL_INTERVAL_MS = 10 * 60 * 1000; // 10 mins

    private static final String LAST_INTERSTITIAL_SHOWN_KEY = "PREF_KEY_LAST_TIME_INTERSTITIAL_SHOWN";

    private static final int MIN_AD_WIDTH = 280;
    private static final int MAX_AD_WIDTH = 1200;
    private static final int MIN_AD_HEIGHT = 80;
    private static final int MAX_AD_HEIGHT = 612;

    private static InterstitialAd interstitialAd;
    private static long lastInterstitialShownTime = -1;

    public static InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    /**
     * Each call builds a new view, starts loading it and replaces the stored one. containerResId
     * names a string resource holding the ad unit ID, and the listener is attached only when one
     * is given.
     */
    public static NativeExpressAdView createNativeAd(int containerResId, @NonNull Context context, @Nullable AdListener adListener) {
        int[] size = computeAdSize(context);

        nativeAdView = new NativeExpressAdView(context);
        nativeAdView.setAdSize(new AdSize(size[0], size[1]));
        nativeAdView.setAdUnitId(context.getString(containerResId));
        if (adListener != null)
            nativeAdView.setAdListener(adListener);
        nativeAdView.loadAd(buildAdRequest());

        return nativeAdView;
    }

    /**
     * Sizes the container in pixels from the same dp size the native ad uses. The params class has
     * to suit the view's parent: LinearLayout params on KitKat exactly, FrameLayout params on
     * every other version. A null view leaves everything unchanged.
     */
    public static void applyAdSize(@Nullable View c, @NonNull Context context) {
        final int[] size = computeAdSize(context);
        if (c != null) {
            int width, height;
            width = DeviceUtils.dpToPx(size[0], context);
            height = DeviceUtils.dpToPx(size[1], context);
            ViewGroup.LayoutParams params;

            if (DeviceUtils.getSdkVersion() == android.os.Build.VERSION_CODES.KITKAT) {
                params = new LinearLayout.LayoutParams(width, height);
            } else {
                params = new FrameLayout.LayoutParams(width, height);
            }

            c.setLayoutParams(params);
        }
    }

    /**
     * Returns true for any context; the argument is never read.
     */
    public static boolean shouldShowAds(Context context) {
        return true;
    }

    public static void initializeAds(@NonNull Context context) {
        MobileAds.initialize(context, context.getString(R.string.app_ad_id));

        // Ad Units - Create
        createInterstitialAd(context);
    }

    public static boolean canShowAds() {
        return true;
    }

    /**
     * Replaces any earlier interstitial and requests a load straight away. The listener's
     * callbacks only pass through to the defaults.
     */
    public static void createInterstitialAd(@NonNull Context context) {
        interstitialAd = new InterstitialAd(context);
        // Set the ad unit ID and set the ad listener for the interstitial ad.
        interstitialAd.setAdUnitId(context.getString(R.string.ad_id_full_screen_1));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        requestInterstitial();
    }

    /**
     * Returns false until createInterstitialAd has run and its load has finished.
     */
    public static boolean isInterstitialReady() {
        if (interstitialAd == null)
            return false;
        interstitialAd.isLoaded();
        interstitialAd.isLoading();
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    private static void requestInterstitial() {
        interstitialAd.loadAd(buildAdRequest());
    }

    @NonNull
    private static int[] computeAdSize(@NonNull Context context) {
        int width, height;
        width = GridLayoutCalculator.getScreenWidthDp(context);
        // Height keeps a 3.5 to 1 ratio and is truncated, so a 360 dp wide screen gives 360 by
        // 102.
        height = (int) (width / 3.5);

        // Both bounds hinge on the width, because 280 / 3.5 is exactly 80 and widths over 1200
        // reach the upper limit before the height does. Each clamp sets both values together, so
        // the ratio is not kept: a 270 dp screen gets 280 by 80, and a 1500 dp screen gets 1200 by
        // 612.
        if (width < MIN_AD_WIDTH || height < MIN_AD_HEIGHT) {
            width = MIN_AD_WIDTH;
            height = MIN_AD_HEIGHT;
        }

        if (width > MAX_AD_WIDTH || height > MAX_AD_HEIGHT) {
            width = MAX_AD_WIDTH;
            height = MAX_AD_HEIGHT;
        }
        return new int[]{width, height};
    }

    private static AdRequest buildAdRequest() {
        return new AdRequest.Builder()
                .addTestDevice("37A431B9D047E04B1CFD534CFDE9EFCA")
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
    }
}
