/*
 * Stand-in for the ad SDK (com.tendcloud.wd.admix), an ad service that is not rebuilt here: only
 * the members that the plug-in calls, so that its code runs.
 */
package com.tendcloud.wd.admix.ad;

import android.app.Activity;

import com.tendcloud.wd.admix.listener.out.OutNativeInterstitialInitListener;

public class MixNativeInterstitialAd extends MixAd<OutNativeInterstitialInitListener> {

    private static final MixNativeInterstitialAd INSTANCE = new MixNativeInterstitialAd();

    public static MixNativeInterstitialAd getInstance() {
        return INSTANCE;
    }

    public void loadNativeInterstitial(Activity activity, OutNativeInterstitialInitListener listener) {
        load(listener);
    }

    public void showNativeInterstitial() {
        show();
    }

    public void destroyNativeInterstitial() {
        destroy();
    }
}
