/*
 * Shows the interstitial ad held by AdManager as soon as the activity is created, and closes the
 * activity once the ad is dismissed or the user leaves the app through it.
 */
package com.zenvarex.primemanager.Activity;

import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.zenvarex.primemanager.Activity.Abstract.BaseActivity;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.util.AdManager;

public class AdActivity
        extends BaseActivity
{
    private static final int DEFAULT_AD_TYPE = 1;
    private int adRetryCount;
    private AdView adView;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        // The listener is attached before show() so that both exit events reach it; each one asks
        // AdManager to create a new interstitial before finishing.
        AdManager.getInterstitialAd().setAdListener(new AdListener()
        {
            public void onAdClosed()
            {
                super.onAdClosed();
                AdManager.createInterstitialAd(AdActivity.this);
                AdActivity.this.finish();
            }

            public void onAdLeftApplication()
            {
                super.onAdLeftApplication();
                AdManager.createInterstitialAd(AdActivity.this);
                AdActivity.this.finish();
            }
        });
        AdManager.getInterstitialAd().show();
    }
}
