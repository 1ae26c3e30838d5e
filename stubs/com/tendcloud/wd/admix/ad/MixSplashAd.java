/*
 * Stand-in for the ad SDK (com.tendcloud.wd.admix), an ad service that is not rebuilt here: only
 * the members that the plug-in calls, so that its code runs.
 */
package com.tendcloud.wd.admix.ad;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tendcloud.wd.admix.listener.out.OutSplashInitListener;

public class MixSplashAd {

    private static final MixSplashAd INSTANCE = new MixSplashAd();

    private OutSplashInitListener mListener;

    public static MixSplashAd getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the splash in the container, closes it at once and moves on to the next page.
     */
    public void loadSplash(Activity activity, FrameLayout container, ImageView holder, boolean invokeByHand, OutSplashInitListener listener) {
        mListener = listener;
        MixAd.addAdView(activity, container);
        listener.onAdShow();
        listener.onAdClose();
        jump2NextPage(activity);
    }

    public void jump2NextPage(Activity activity) {
        activity.finish();
    }

    public void destroySplash() {
        mListener = null;
    }
}
