/*
 * Stand-in for the host ad framework (com.tendcloud.wd) that loads this plug-in: not the real one,
 * only the members that the plug-in calls, so that it compiles and runs here.
 */
package com.tendcloud.wd.ad;

import android.app.Activity;

import com.tendcloud.wd.bean.AdBean;
import com.tendcloud.wd.bean.OnlyOne;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One interstitial for several placements: each placement's openId and AdBean, by its param.
 */
public abstract class OnlyInterstitialWrapper extends AdWrapper {

    protected static final Map<String, Object> _Map = new ConcurrentHashMap<>();

    @Override
    public void init(Activity activity, String adId, String openId, int limit, int param) {
        AdBean adBean = new AdBean(limit);
        _Map.put(String.valueOf(param), new OnlyOne(openId, adBean));
        init(activity, openId, adBean, param);
    }
}
