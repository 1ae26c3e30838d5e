/*
 * Stand-in for the ad SDK (com.tendcloud.wd.admix), an ad service that is not rebuilt here: only
 * the members that the plug-in calls, so that its code runs.
 */
package com.tendcloud.wd.admix.ad;

import android.app.Activity;

import com.tendcloud.wd.admix.listener.out.OutInterstitialInitListener;

public class MixInterstitialAd extends MixAd<OutInterstitialInitListener> {

    private static final MixInterstitialAd INSTANCE = new MixInterstitialAd();

    public static MixInterstitialAd getInstance() {
        return INSTANCE;
    }

    public void loadInterstitial(Activity activity, OutInterstitialInitListener listener) {
        load(listener);
    }

    public void showInterstitial() {
        show();
    }

    public void destroyInterstitial() {
        destroy();
    }
}
