/*
 * Stand-in for the ad SDK (com.tendcloud.wd.admix), an ad service that is not rebuilt here: only
 * the members that the plug-in calls, so that its code runs.
 */
package com.tendcloud.wd.admix.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.tendcloud.wd.admix.listener.out.OutBannerInitListener;

public class MixBannerAd extends MixBanner<OutBannerInitListener> {

    private static final MixBannerAd INSTANCE = new MixBannerAd();

    public static MixBannerAd getInstance() {
        return INSTANCE;
    }

    public void loadBanner(Activity activity, FrameLayout container, int gravity, OutBannerInitListener listener) {
        load(activity, container, listener);
    }

    public void closeBanner() {
        close();
    }

    public void destroyBanner() {
        destroy();
    }
}
