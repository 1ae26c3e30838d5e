/*
 * Full-screen video ad wrapper that keeps one video loading or loaded through the shared
 * MixFullVideoAd instance and shows it on demand. initAD and loadAd both start a load. The
 * listener sets isAdReady on onAdReady and clears it on close or error, and a close starts the
 * next load. showAd checks per-day counters in the "wd_share" preferences. Its key format,
 * "<day>_<param>", is the same one InterstitialManager uses, so the two types with equal mParam
 * share one daily count.
 */
package com.tendcloud.wd.mix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.tendcloud.wd.ad.RewardWrapper;
import com.tendcloud.wd.admix.ad.MixFullVideoAd;
import com.tendcloud.wd.admix.listener.out.OutFullVideoInitListener;
import com.tendcloud.wd.util.WdLog;
import com.tendcloud.wd.util.WdUtils;

/**
 * 全屏视频广告实现
 */
public class FullVideoManager extends RewardWrapper {

    public FullVideoManager(Builder builder) {
        this(builder.activity,builder.adId,builder.openId,builder.limit,builder.param);
    }

    protected FullVideoManager(Activity activity, @NonNull String adId, String openId, int limit, int param) {
        init(activity, adId, openId, limit, param);
    }

    @Override
    public void initAD() {
        loadAd();
    }

    @Override
    public void loadAd() {
        loadFullVideo();
    }

    @Override
    public boolean showAd() {
        // The key is "<day>_" plus mParam with no type marker, e.g. "<day>_4"; the free counter
        // prepends "public_coins_".
        String times = WdUtils.getCurrentDay()+"_"+mParam;
        Activity activity = mActivity.get();
        if (activity == null) {
            WdLog.loge("activity对象为空，全屏视频广告展示失败");
            if (null != mListener){
                mListener.onAdFailed("activity对象为空，全屏视频广告展示失败");
            }
            return false;
        }
        SharedPreferences sp = activity.getSharedPreferences("wd_share", Context.MODE_PRIVATE);
        int showTimes = sp.getInt(times,0);
        int limit = mAdBean.getLimit();
        WdLog.loge("mix-showAd--openid:" + mOpenId + "--limit:" + limit);
        // Free mode grants the reward by calling onAdClick(true, mParam) without playing a video.
        // A limit of -2 means three grants per day.
        if (mAdBean.isFree()) {//免费赠送
            int publicAdCount = sp.getInt("public_coins_"+times, 0);
            WdLog.loge("mix-showAd--publicAdCount:" + publicAdCount);
            if (limit == -2) {//免费赠送，默认次数为3
                limit = 3;
            }

            if (publicAdCount < limit) {//没有达到上限，执行公共下发
                sp.edit().putInt("public_coins_"+times, ++publicAdCount).apply();
                if (null != mListener) {
                    mListener.onAdClick(true,mParam);
                    // This is the only path that returns true. Every other outcome, including a
                    // successful show, returns false, and results reach the caller through
                    // mListener and showMsg.
                    return true;
                }
            } else {
                showMsg(false,"3");
            }
        }else {
            // -1 lifts the daily cap. With limit 2 and a stored count of 2, the else branch
            // reports code "3".
            if (showTimes < limit || limit == -1) {
                if (mActivity.get() == null) {
                    WdLog.loge("activity对象为空，全屏视频广告展示失败");
                    if (null != mListener){
                        mListener.onAdFailed("activity对象为空，全屏视频广告展示失败");
                    }
                    return false;
                }

                if (!canShow) {//数据未请求到
                    WdLog.loge("数据还未请求到，全屏视频广告展示失败");
                    if (null != mListener){
                        mListener.onAdFailed("数据还未请求到，全屏视频广告展示失败");
                    }
                    return false;
                }

                // isAdReady is set only by the onAdReady callback below, so a show request before
                // the first load finishes takes the else branch.
                if (isAdReady) {
                    // The daily count rises only when a ready video is actually shown.
                    sp.edit().putInt(times, ++showTimes).apply();
                    WdLog.loge("FullScreenVideoAd.showAd方法调用成功");
                    showMsg(true,"1");

                    //第二步：在合适的时机调用此方法
                    MixFullVideoAd.getInstance().showFullVideo();
                } else {
                    //提前请求下一次广告
                    loadAd();
                    // When no video is ready, a new load is started and code "2" is reported,
                    // while the stored count stays unchanged.
                    WdLog.loge("广告未准备好-次数:"+showTimes);
                    showMsg(false,"2");
                }
            } else {
                WdLog.loge("展示次数已达上限，全屏视频广告展示失败-次数:"+showTimes);
                showMsg(false,"3");
            }
        }

        return false;
    }

    /**
     * The activity argument is not used; the shared video instance is destroyed.
     */
    @Override
    public void destroyAd(Activity activity) {
        //销毁广告
        MixFullVideoAd.getInstance().destroyFullVideo();
    }

    /**
     * 加载全屏视频广告
     */
    private void loadFullVideo() {
        if (mActivity.get() == null) {
            WdLog.loge("activity对象为空，Banner 广告初始化失败");
            return;
        }

        // A new listener is created on every load, and its callbacks reuse this manager's mParam
        // and isAdReady fields.
        MixFullVideoAd.getInstance().loadFullVideo(mActivity.get(), new OutFullVideoInitListener() {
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
            public void onAdComplete(){
                if (null != mListener){
                    // Completion of the video is reported through onAdClick(true, mParam), the
                    // same call the free path uses to grant a reward.
                    mListener.onAdClick(true,mParam);
                }
                WdLog.loge("---onVideoComplete");
            }

            @Override
            public void onAdClose(){
                isAdReady = false;
                // Reloading on close starts preparing the next video. isAdReady is cleared first,
                // so a show request in between takes the not-ready branch.
                loadAd();
                if(null != mListener){
                    mListener.onAdClose();
                }
                WdLog.loge("---onAdClose");
            }

            @Override
            public void onAdError(String error){
                // An error clears readiness but does not reload; the next showAd call while not
                // ready starts a new load.
                isAdReady = false;
                if(null != mListener){
                    mListener.onAdFailed("---onAdError:"+ error);
                }
                WdLog.loge("---onAdError:"+ error);
            }
        });
    }

    /**
     * Collects the five constructor arguments; unset fields pass null or 0 into init.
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

        public FullVideoManager build(){
            return new FullVideoManager(this);
        }
    }
}
