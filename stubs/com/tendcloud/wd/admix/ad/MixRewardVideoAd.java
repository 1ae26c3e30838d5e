/*
 * Stand-in for the ad SDK (com.tendcloud.wd.admix), an ad service that is not rebuilt here: only
 * the members that the plug-in calls, so that its code runs.
 */
package com.tendcloud.wd.admix.ad;

import android.app.Activity;

import com.tendcloud.wd.admix.listener.out.OutRewardVideoInitListener;

public class MixRewardVideoAd extends MixAd<OutRewardVideoInitListener> {

    private static final MixRewardVideoAd INSTANCE = new MixRewardVideoAd();

    public static MixRewardVideoAd getInstance() {
        return INSTANCE;
    }

    public void loadRewardVideo(Activity activity, OutRewardVideoInitListener listener) {
        load(listener);
    }

    public void showRewardVideo() {
        show();
    }

    public void destroyRewardVideo() {
        destroy();
    }

    @Override
    void played(OutRewardVideoInitListener listener) {
        listener.onAdReward();
        listener.onAdComplete();
    }
}
