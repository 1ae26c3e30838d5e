/*
 * Shows an interstitial through the shared MixInterstitialAd singleton, with every callback
 * passing mParam on to the listener. initTime walks each entry of _Map on a background thread,
 * refreshes each OnlyOne's bean with that entry's own open id, and sets canShow once the loop
 * ends. initAD and loadAd both start a load. onAdReady sets isAdReady, and close or error clear
 * it; a close also reloads. showAd applies the per-day limit from mAdBean and the wd_share
 * counters, and shows only when canShow and isAdReady both hold.
 */
package com.tendcloud.wd.mix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.tendcloud.wd.ad.OnlyInterstitialWrapper;
import com.tendcloud.wd.admix.ad.MixInterstitialAd;
import com.tendcloud.wd.admix.listener.out.OutInterstitialInitListener;
import com.tendcloud.wd.bean.AdBean;
import com.tendcloud.wd.bean.OnlyOne;
import com.tendcloud.wd.util.WdLog;
import com.tendcloud.wd.util.WdUtils;

/**
 * desc 插屏广告
 */

public class OnlyInterstitialManager extends OnlyInterstitialWrapper {

    /**
     * Passes the builder's values straight to init, so an instance can only be created from a
     * Builder.
     */
    public OnlyInterstitialManager(Builder builder) {
        init(builder.activity, builder.adId, builder.openId, builder.limit, builder.param);
    }

    @Override
    public void initTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ip = WdUtils.getIp();
                int versionCode = WdUtils.getVersionCode(mActivity.get());

                // Each entry is handled in its own try block, so a failed cast or refresh is
                // logged and the loop goes on. Null values are logged and skipped.
                for (String s : _Map.keySet()) {
                    try {
                        OnlyOne onlyOne = (OnlyOne) _Map.get(s);
                        if (onlyOne != null) {
                            AdBean adBean = onlyOne.getAdBean();
                            WdUtils.newAdBean(adBean, onlyOne.getOpenId(), versionCode, ip);
                        } else {
                            WdLog.loge("_Map--key:" + s + "--value:null");
                        }
                    } catch (Exception e) {
                        WdLog.loge("OnlyInterstitialManager--initTime", e);
                    }
                }

                // Set after the whole loop, even when some entries failed, so showAd's non-free
                // path opens once every entry has been tried.
                canShow = true;
            }
        }).start();
    }

    @Override
    public void destroyAd(Activity activity) {
        MixInterstitialAd.getInstance().destroyInterstitial();
    }

    @Override
    public void loadAd() {
        loadInterstitial();
    }

    @Override
    public boolean showAd() {
        // The day string plus "_" and mParam gives a separate daily count for each placement. For
        // example, mParam 4 counts under a key ending in _4.
        String currentDay = WdUtils.getCurrentDay() + "_" + mParam;
        Activity activity = mActivity.get();
        if (activity == null) {
            WdLog.loge("activity对象为空，插屏广告展示失败");
            if (mListener != null) {
                mListener.onAdFailed(mParam, "activity对象为空，插屏广告初始化失败");
            }

            return false;
        }
        SharedPreferences share = activity.getSharedPreferences("wd_share",
                Context.MODE_PRIVATE);
        int currentAdCount = share.getInt(currentDay, 0);
        int limit = mAdBean.getLimit();

        WdLog.loge("mix-showAd--openid" + mOpenId + "--limit:" + limit);
        // Free beans spend from the public_coins_ counter and report a click instead of showing an
        // ad, and a limit of -2 is treated as 3. Only this path with a listener returns true.
        // Every other exit returns false.
        if (mAdBean.isFree()) {
            int publicAdCount = share.getInt("public_coins_" + currentDay, 0);
            if (limit == -2){
                limit = 3;
            }
            if (publicAdCount < limit) {
                share.edit().putInt("public_coins_" + currentDay, publicAdCount + 1)
                        .apply();
                if (mListener != null) {
                    mListener.onAdClick(true, mParam);
                    return true;
                }
            } else {
                showMsg(false, "3");
            }
        } else if (currentAdCount < limit || limit == -1) {
            // Reached while currentAdCount is below limit, or when limit is -1, which means no
            // cap. With limit 2 and count 2 the final else reports showMsg(false, "3").
            if (mActivity.get() == null) {
                WdLog.loge("activity对象为空，插屏广告展示失败");
                if (mListener != null) {
                    mListener.onAdFailed(mParam, "activity对象为空，插屏广告初始化失败");
                }

                return false;
            }

            if (!canShow) {
                WdLog.loge("数据还未请求到，插屏广告展示失败");
                if (mListener != null) {
                    mListener.onAdFailed(mParam, "数据还未请求到，插屏广告展示失败");
                }

                return false;
            }

            // The quota is used up only when a ready ad is shown. A not-ready call costs nothing
            // and reports "2" after starting a load.
            if (isAdReady) {
                share.edit().putInt(currentDay, currentAdCount + 1).apply();
                WdLog.loge("InterstitialAd.showAd方法调用成功");
                showMsg(true, "1");
                MixInterstitialAd.getInstance().showInterstitial();

            } else {
                // start to preload ad
                loadAd();
                WdLog.loge("广告未准备好-次数:" + currentAdCount);
                showMsg(false, "2");
            }
        } else {
            WdLog.loge("展示次数已达上限，插屏广告展示失败-次数:" + currentAdCount);
            showMsg(false, "3");
        }
        return false;
    }

    @Override
    public void initAD() {
        loadInterstitial();
    }

    /**
     * Registers a new listener with the singleton on every call. With no activity it logs and
     * returns, leaving isAdReady unchanged.
     */
    private void loadInterstitial(){
        if (mActivity.get() == null) {
            WdLog.loge("activity对象为空，Banner 广告初始化失败");
            return;
        }
        // init interstitial
        MixInterstitialAd.getInstance().loadInterstitial(mActivity.get(),
                new OutInterstitialInitListener() {
                    @Override
                    public void onAdReady() {
                        isAdReady = true;
                        if (mListener != null) {
                            mListener.onAdReady(mParam);
                        }
                        WdLog.loge("---onAdReady");
                    }

                    @Override
                    public void onAdShow() {
                        if (mListener != null) {
                            mListener.onAdShow(mParam);
                        }
                        WdLog.loge("---onAdShow");
                    }

                    @Override
                    public void onAdClose() {
                        // Clearing readiness before reloading means showAd takes the not-ready
                        // path until the next onAdReady arrives.
                        isAdReady = false;
                        loadAd();
                        if (mListener != null) {
                            mListener.onAdClose(mParam);
                        }
                        WdLog.loge("---onAdClose");
                    }

                    @Override
                    public void onAdClick() {
                        if (mListener != null) {
                            mListener.onAdClick(true, mParam);
                        }
                        WdLog.loge("---onAdClick");
                    }

                    @Override
                    public void onAdError(String msg) {
                        // No reload is started on error, so readiness comes back only after a
                        // later loadAd or showAd call.
                        isAdReady = false;
                        if (mListener != null) {
                            mListener.onAdFailed(mParam, "---onAdError:" + msg);
                        }
                        WdLog.loge("---onAdError:" + msg);
                    }
                });
    }

    /**
     * Setters return the builder for chaining, and any field not set reaches init as null or 0.
     */
    public static class Builder {
        private Activity activity;
        private String adId;
        private String openId;
        private int limit;
        private int param;

        public Builder() {
        }

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder setParam(int param) {
            this.param = param;
            return this;
        }

        public OnlyInterstitialManager build(){
            return new OnlyInterstitialManager(this);
        }
    }
}
