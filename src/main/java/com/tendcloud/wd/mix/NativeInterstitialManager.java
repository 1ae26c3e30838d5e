/*
 * Loads and shows a native interstitial through the shared MixNativeInterstitialAd singleton,
 * keeping isAdReady in step with its callbacks. initAD and loadAd both start a load, and initTime
 * refreshes the ad bean on a background thread before setting canShow. showAd checks a per-day
 * counter in the wd_share preferences against the bean's limit. It shows an ad only when canShow
 * and isAdReady both hold, and otherwise starts a new load. Closing an ad clears isAdReady and
 * loads the next one, so every close is followed by a preload.
 */
package com.tendcloud.wd.mix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.tendcloud.wd.ad.InterstitialWrapper;
import com.tendcloud.wd.admix.ad.MixNativeInterstitialAd;
import com.tendcloud.wd.admix.listener.out.OutNativeInterstitialInitListener;
import com.tendcloud.wd.admix.utils.MixUtils;
import com.tendcloud.wd.util.WdLog;
import com.tendcloud.wd.util.WdUtils;

public class NativeInterstitialManager extends InterstitialWrapper {

    /**
     * Private, so outside code must go through Builder, or through a subclass that uses the
     * protected constructor.
     */
    private NativeInterstitialManager(Builder builder) {
        this(builder.activity, builder.adId, builder.openId, builder.limit, builder.param);
    }

    protected NativeInterstitialManager(Activity activity, @NonNull String adId, String openId, int limit,
                                        int param) {
        init(activity, adId, openId, limit, param);
    }

    @Override
    public void initAD() {
        loadNativeInterstitial();
    }

    @Override
    public void initTime() {
        // Fills mAdBean off the calling thread, then sets canShow and copies the bean's open flag
        // and rate to MixUtils. Until canShow is set, showAd fails its non-free path with a
        // listener error.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ip = WdUtils.getIp();
                int versionCode = WdUtils.getVersionCode(mActivity.get());
                WdUtils.newAdBean(mAdBean, mOpenId, versionCode, ip);
                canShow = true;
                MixUtils.setNativeInterstitialCanOpen(mAdBean.isCanOpen());
                MixUtils.setNativeInterstitialRate(mAdBean.getRate());
            }
        }).start();
    }

    @Override
    public void loadAd() {
        loadNativeInterstitial();
    }

    /**
     * Registers a fresh listener with the singleton on every load. With no activity it logs and
     * returns, leaving isAdReady as it was.
     */
    private void loadNativeInterstitial(){
        if (mActivity.get() == null) {
            WdLog.loge("activity对象为空，Banner 广告初始化失败");
            return;
        }

        MixNativeInterstitialAd.getInstance().loadNativeInterstitial(mActivity.get(),
                new OutNativeInterstitialInitListener() {
                    @Override
                    public void onAdReady() {
                        isAdReady = true;
                        if (mListener != null) {
                            mListener.onAdReady();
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
                        // Readiness is cleared before the reload, so a showAd between this close
                        // and the next onAdReady takes the not-ready path.
                        isAdReady = false;
                        loadAd();
                        if (mListener != null) {
                            mListener.onAdClose();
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
                        // No retry is started here, so the next load comes from a later showAd or
                        // loadAd call.
                        isAdReady = false;
                        if (mListener != null) {
                            mListener.onAdFailed("---onAdError:" + msg);
                        }
                        WdLog.loge("---onAdError:" + msg);
                    }
                });
    }

    @Override
    public boolean showAd() {
        // The key is the day string plus "_" and mParam. With mParam 1 the count lives under a key
        // ending in _1, apart from the banner's _banner_ keys.
        String currentDay = WdUtils.getCurrentDay() + "_" + mParam;
        Activity activity = mActivity.get();
        if (activity == null) {
            WdLog.loge("activity对象为空，插屏广告展示失败");
            if (mListener != null) {
                mListener.onAdFailed("activity对象为空，插屏广告展示失败");
            }

            return false;
        }
        SharedPreferences share = activity.getSharedPreferences("wd_share",
                Context.MODE_PRIVATE);
        int currentAdCount = share.getInt(currentDay, 0);
        int limit = mAdBean.getLimit();

        WdLog.loge("mix-showAd--openid:" + mOpenId + "--limit:" + limit);
        // Free beans bump the public_coins_ counter and report a click instead of showing an ad,
        // and a limit of -2 becomes 3. Only this path with a listener returns true. Every other
        // exit returns false, even after a successful show.
        if (mAdBean.isFree()) {
            int publicAdCount = share.getInt("public_coins_" + currentDay, 0);
            WdLog.loge("mix-showAd--publicAdCount:" + publicAdCount);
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
            // Reached while count is below limit, or when limit is -1, which means no cap. With
            // limit 3 and count 3 the final else reports showMsg(false, "3") instead.
            if (mActivity.get() == null) {
                WdLog.loge("activity对象为空，插屏广告展示失败");
                if (mListener != null) {
                    mListener.onAdFailed("activity对象为空，插屏广告展示失败");
                }

                return false;
            }

            if (!canShow) {
                WdLog.loge("数据还未请求到，插屏广告展示失败");
                if (mListener != null) {
                    mListener.onAdFailed("数据还未请求到，插屏广告展示失败");
                }
                return false;
            }

            // The counter grows only when an ad is ready, so not-ready calls use none of the day's
            // quota. They start a load and report "2".
            if (isAdReady) {
                share.edit().putInt(currentDay, currentAdCount + 1).apply();
                WdLog.loge("InterstitialAd.showAd方法调用成功");
                showMsg(true, "1");
                MixNativeInterstitialAd.getInstance().showNativeInterstitial();
            } else {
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
    public void destroyAd(Activity activity) {
        MixNativeInterstitialAd.getInstance().destroyNativeInterstitial();
    }

    /**
     * Setters chain, and any field not set reaches the constructor as null or 0.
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

        public NativeInterstitialManager build(){
            return new NativeInterstitialManager(this);
        }
    }
}
