/*
 * Stand-in for the ad SDK (com.tendcloud.wd.admix), an ad service that is not rebuilt here: only
 * the members that the plug-in calls, so that its code runs.
 */
package com.tendcloud.wd.admix;

import android.app.Application;

import com.tendcloud.wd.admix.listener.SDKInitListener;

public class MixAdSDK {

    private static final MixAdSDK INSTANCE = new MixAdSDK();

    private Application mApplication;

    public static MixAdSDK getInstance() {
        return INSTANCE;
    }

    public void initSDK(Application application, String appName, boolean debug) {
        mApplication = application;
    }

    public void initAdData(String uniqueId, SDKInitListener listener) {
        if (mApplication == null)
            listener.onFailed("MixAdSDK.initSDK has not run");
        else
            listener.onSuccess();
    }

    public void destroy() {
        mApplication = null;
    }
}
