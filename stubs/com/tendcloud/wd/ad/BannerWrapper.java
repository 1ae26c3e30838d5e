/*
 * Stand-in for the host ad framework (com.tendcloud.wd) that loads this plug-in: not the real one,
 * only the members that the plug-in calls, so that it compiles and runs here.
 */
package com.tendcloud.wd.ad;

import android.app.Activity;

public abstract class BannerWrapper extends AdWrapper {

    /** An android.view.Gravity value, from WdUtils.getGravity. */
    protected int mGravity;

    public void init(Activity activity, String adId, String openId, int limit, int param, int gravity) {
        mGravity = gravity;
        init(activity, adId, openId, limit, param);
    }

    public abstract void closeBanner();
}
