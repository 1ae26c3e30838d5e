/*
 * Interstitial ad wrapper around the shared MixInterstitialAd instance. A load starts at init and
 * again after each close, and isAdReady tracks whether a loaded ad is waiting. showAd reads
 * per-day counters from the "wd_share" preferences using the same "<day>_<param>" key as
 * FullVideoManager. It then grants a free reward, shows the ad, starts a load, or reports the
 * limit through showMsg.
 */
package com.tendcloud.wd.mix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.tendcloud.wd.ad.InterstitialWrapper;
import com.tendcloud.wd.admix.ad.MixInterstitialAd;
import com.tendcloud.wd.admix.listener.out.OutInterstitialInitListener;
import com.tendcloud.wd.util.WdLog;
import com.tendcloud.wd.util.WdUtils;

/**
 * 插屏广告实现
 */
public class InterstitialManager extends InterstitialWrapper {

    /**
     * Private, so the builder route runs only through Builder.build; subclasses use the protected
     * constructor.
     */
    private InterstitialManager(Builder builder) {
        this(builder.activity,builder.adId,builder.openId,builder.limit,builder.param);
    }

    protected InterstitialManager(Activity activity, @NonNull String adId, String openId, int limit, int param) {
        init(activity, adId, openId, limit, param);
    }

    @Override
    public void initAD() {
        loadInterstitial();
    }

    @Override
    public void loadAd() {
        loadInterstitial();
    }
    /**
     * Creates a fresh callback object for each load. Each callback updates isAdReady or informs
     * mListener, and onAdClose chains straight into another load.
     */
    private void loadInterstitial(){
        if (mActivity.get() == null) {
            WdLog.loge("activity对象为空，Banner 广告初始化失败");
            return;
        }

        MixInterstitialAd.getInstance().loadInterstitial(mActivity.get(), new OutInterstitialInitListener() {
            @Override
            public void onAdReady(){
                isAdReady = true;
                if(null != mListener){
                    mListener.onAdReady();
                }
                WdLog.loge("---onAdReady");
            }

            @Override
            public void onAdShow(){
                if(null != mListener){
                    mListener.onAdShow(mParam);
                }
                WdLog.loge("---onAdShow");
            }

            @Override
            public void onAdClose(){
                // Readiness is cleared before reloading, so a showAd call made while the next load
                // runs takes the not-ready branch.
                isAdReady = false;
                loadAd();
                if(null != mListener){
                    mListener.onAdClose();
                }
                WdLog.loge("---onAdClose");
            }

            @Override
            public void onAdClick(){
                if (null != mListener){
                    // Clicks are forwarded with mParam, matching the free-grant call in showAd.
                    mListener.onAdClick(true,mParam);
                }
                WdLog.loge("---onAdClick");
            }

            @Override
            public void onAdError(String error){
                // Unlike onAdClose, an error does not start another load; one begins only on the
                // next loadAd or a not-ready showAd.
                isAdReady = false;
                if(null != mListener){
                    mListener.onAdFailed("---onAdError:"+ error);
                }
                WdLog.loge("---onAdError:"+ error);
            }
        });
    }

    @Override
    public boolean showAd() {
        // Same key shape as FullVideoManager, e.g. "<day>_7" for mParam 7, so their counts combine
        // when mParam matches.
        String times = WdUtils.getCurrentDay()+"_"+mParam;
        Activity activity = mActivity.get();
        if (activity == null) {
            WdLog.loge("activity对象为空，插屏广告展示失败");
            if (null != mListener){
                mListener.onAdFailed("activity对象为空，插屏广告展示失败");
            }
            return false;
        }
        SharedPreferences sp = activity.getSharedPreferences("wd_share", Context.MODE_PRIVATE);
        int showTimes = sp.getInt(times,0);
        int limit = mAdBean.getLimit();
        WdLog.loge("mix-showAd--openid:" + mOpenId + "--limit:" + limit);
        if (mAdBean.isFree()) {//免费赠送
            int publicAdCount = sp.getInt("public_coins_"+times, 0);
            WdLog.loge("mix-showAd--publicAdCount:" + publicAdCount);
            // A limit of -2 only matters in free mode, where it becomes three grants per day; the
            // fourth call gets showMsg(false,"3").
            if (limit == -2) {//免费赠送，默认次数为3
                limit = 3;
            }

            if (publicAdCount < limit) {//没有达到上限，执行公共下发
                // The count is stored before the listener check, so the grant counts even with no
                // listener. Only a non-null listener makes the method return true.
                sp.edit().putInt("public_coins_"+times, ++publicAdCount).apply();
                if (null != mListener) {
                    mListener.onAdClick(true,mParam);
                    return true;
                }
            } else {
                showMsg(false,"3");
            }
        }else {
            // limit -1 means no cap, while limit 0 blocks every show because the stored count
            // starts at 0.
            if (showTimes < limit || limit == -1) {
                if (mActivity.get() == null) {
                    WdLog.loge("activity对象为空，插屏广告展示失败");
                    if (null != mListener){
                        mListener.onAdFailed("activity对象为空，插屏广告展示失败");
                    }
                    return false;
                }

                if (!canShow) {//数据未请求到
                    WdLog.loge("数据还未请求到，插屏广告展示失败");
                    if (null != mListener){
                        mListener.onAdFailed("数据还未请求到，插屏广告展示失败");
                    }
                    return false;
                }

                if (isAdReady) {
                    // The count rises only when the ad is ready and shown; not-ready calls leave
                    // it unchanged.
                    sp.edit().putInt(times, ++showTimes).apply();
                    WdLog.loge("InterstitialAd.showAd方法调用成功");
                    showMsg(true,"1");
                    MixInterstitialAd.getInstance().showInterstitial();
                } else {
                    //提前请求下一次广告
                    loadAd();
                    // A not-ready call starts a load and reports code "2" instead of waiting for
                    // the load.
                    WdLog.loge("广告未准备好-次数:"+showTimes);
                    showMsg(false,"2");
                }
            } else {
                WdLog.loge("展示次数已达上限，插屏广告展示失败-次数:"+showTimes);
                showMsg(false,"3");
            }
        }

        // Returned for every path except a free grant with a listener; all other outcomes reach
        // the caller only through mListener and showMsg.
        return false;
    }

    /**
     * The activity argument is not used; the shared interstitial instance is destroyed.
     */
    @Override
    public void destroyAd(Activity activity) {
        //销毁广告
        MixInterstitialAd.getInstance().destroyInterstitial();
    }

    /**
     * Collects the constructor arguments for build; unset fields pass null or 0 into init.
     */
    public static class Builder{
        private Activity activity;
        private String adId;
        private String openId;
        private int limit;
        private int param;

        public Builder setContext(Activity activity){
            this.activity = activity;
            return this;
        }

        public Builder setAdId(String adId){
            this.adId = adId;
            return this;
        }


        public Builder setOpenId(String openId){
            this.openId = openId;
            return this;
        }

        public Builder setLimit(int limit){
            this.limit = limit;
            return this;
        }

        public Builder setParam(int param){
            this.param = param;
            return this;
        }

        public InterstitialManager build(){
            return new InterstitialManager(this);
        }
    }
}
