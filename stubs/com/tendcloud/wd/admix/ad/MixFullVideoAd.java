/*
 * Stand-in for the ad SDK (com.tendcloud.wd.admix), an ad service that is not rebuilt here: only
 * the members that the plug-in calls, so that its code runs.
 */
package com.tendcloud.wd.admix.ad;

import android.app.Activity;

import com.tendcloud.wd.admix.listener.out.OutFullVideoInitListener;

public class MixFullVideoAd extends MixAd<OutFullVideoInitListener> {

    private static final MixFullVideoAd INSTANCE = new MixFullVideoAd();

    public static MixFullVideoAd getInstance() {
        return INSTANCE;
    }

    public void loadFullVideo(Activity activity, OutFullVideoInitListener listener) {
        load(listener);
    }

    public void showFullVideo() {
        show();
    }

    public void destroyFullVideo() {
        destroy();
    }

    @Override
    void played(OutFullVideoInitListener listener) {
        listener.onAdComplete();
    }
}
