/*
 * Stand-in for the host ad framework (com.tendcloud.wd) that loads this plug-in: not the real one,
 * only the members that the plug-in calls, so that it compiles and runs here.
 */
package com.tendcloud.wd.ad;

import android.app.Activity;

import com.tendcloud.wd.bean.AdBean;
import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.util.WdUtils;

import java.lang.ref.WeakReference;

/**
 * What the four ad wrapper kinds share.
 */
public abstract class AdWrapper {

    protected WeakReference<Activity> mActivity;
    protected String mOpenId;
    protected int mParam;
    /** The ad config of this placement: its daily limit and the free-grant switch. */
    public AdBean mAdBean;
    /** Set once the ad config has arrived; showAd refuses a paid display before. */
    public volatile boolean canShow;
    protected boolean isAdReady;
    protected WDListener mListener;

    public void init(Activity activity, String adId, String openId, int limit, int param) {
        init(activity, openId, new AdBean(limit), param);
    }

    protected void init(Activity activity, String openId, AdBean adBean, int param) {
        mActivity = new WeakReference<>(activity);
        mOpenId = openId;
        mParam = param;
        mAdBean = adBean;
        initTime();
    }

    /**
     * Fills mAdBean from the ad config off the main thread, then sets canShow.
     */
    public void initTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WdUtils.newAdBean(mAdBean, mOpenId, WdUtils.getVersionCode(mActivity.get()), WdUtils.getIp());
                canShow = true;
            }
        }).start();
    }

    public void setAdListener(WDListener listener) {
        mListener = listener;
    }

    protected void showMsg(boolean flag, String text) {
        if (mListener != null)
            mListener.onShowMsg(flag, mParam, text);
    }

    public abstract void initAD();

    public abstract void loadAd();

    public abstract boolean showAd();

    public abstract void destroyAd(Activity activity);
}
