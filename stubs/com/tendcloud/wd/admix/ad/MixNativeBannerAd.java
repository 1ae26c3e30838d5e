/*
 * Stand-in for the ad SDK (com.tendcloud.wd.admix), an ad service that is not rebuilt here: only
 * the members that the plug-in calls, so that its code runs.
 */
package com.tendcloud.wd.admix.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.tendcloud.wd.admix.listener.out.OutNativeBannerInitListener;

public class MixNativeBannerAd extends MixBanner<OutNativeBannerInitListener> {

    private static final MixNativeBannerAd INSTANCE = new MixNativeBannerAd();

    public static MixNativeBannerAd getInstance() {
        return INSTANCE;
    }

    public void loadNativeBanner(Activity activity, FrameLayout container, int gravity, OutNativeBannerInitListener listener) {
        load(activity, container, listener);
    }

    public void closeNativeBanner() {
        close();
    }

    public void destroyNativeBanner() {
        destroy();
    }
}
