/*
 * Wraps the mixed ad SDK's reward video singleton as a RewardWrapper. Each load registers a
 * callback that tracks readiness in isAdReady, forwards events to mListener and reloads after
 * every close, so an ad is normally kept buffered. showAd gates each show on per-day counters in
 * the "wd_share" SharedPreferences, keyed by the day plus mParam. It either grants a free reward
 * without any video or shows the loaded one. Instances come from Builder, whose fields are passed
 * on to init.
 */
package com.tendcloud.wd.mix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.tendcloud.wd.ad.RewardWrapper;
import com.tendcloud.wd.admix.ad.MixRewardVideoAd;
import com.tendcloud.wd.admix.listener.out.OutRewardVideoInitListener;
import com.tendcloud.wd.util.WdLog;
import com.tendcloud.wd.util.WdUtils;

public class RewardVideoManager extends RewardWrapper {

    /**
     * Builder fields that were never set arrive here as null or 0.
     */
    public RewardVideoManager(Builder builder) {
        this(builder.activity, builder.adId, builder.openId, builder.limit, builder.param);
    }

    protected RewardVideoManager(Activity activity, @NonNull String adId, String openId, int limit, int param) {
        init(activity, adId, openId, limit, param);
    }

    @Override
    public void initAD() {
        loadRewardVideo();
    }

    @Override
    public void loadAd() {
        loadRewardVideo();
    }

    /**
     * Both initAD and loadAd end here, and each load registers a fresh listener. Nothing is
     * requested when the activity reference has been cleared.
     */
    private void loadRewardVideo() {
        if (mActivity.get() == null) {
            WdLog.loge("activity对象为空，Banner 广告初始化失败");
        } else {
            MixRewardVideoAd.getInstance().loadRewardVideo(mActivity.get(), new OutRewardVideoInitListener() {
                @Override
                public void onAdReady() {
                    isAdReady = true;
                    if (mListener != null)
                        mListener.onAdReady();
                    WdLog.loge("---onAdReady");
                }

                @Override
                public void onAdShow() {
                    if (mListener != null)
                        mListener.onAdShow(mParam);
                    WdLog.loge("---onAdShow");
                }

                // The reward is reported on completion, not on the click callback: completion is
                // passed to mListener as onAdClick(true, mParam).
                @Override
                public void onAdComplete() {
                    WdLog.loge("---onAdComplete");
                    if (mListener != null)
                        mListener.onAdClick(true, mParam);
                }

                @Override
                public void onAdClick() {
                    WdLog.loge("---onAdClick");
                }

                // Clearing readiness and reloading at once lets the next showAd find a ready ad
                // without waiting for a new request.
                @Override
                public void onAdClose() {
                    isAdReady = false;
                    loadAd();
                    if (mListener != null)
                        mListener.onAdClose();
                    WdLog.loge("---onAdClose");
                }

                @Override
                public void onAdReward() {
                    WdLog.loge("---onAdReward");
                }

                // Only readiness is cleared and no reload is issued here, so the next showAd takes
                // its not-ready branch, which starts the load.
                @Override
                public void onAdError(String msg) {
                    isAdReady = false;
                    if (mListener != null)
                        mListener.onAdFailed("---onAdError:" + msg);
                    WdLog.loge("---onAdError:" + msg);
                }
            });
        }
    }


    /**
     * Returns true only on the free path with a listener present; every other branch, including a
     * real video show, returns false, so callers learn the outcome through mListener and showMsg.
     * For example, param 5 gives the key "<day>_5" for shown videos and "public_coins_<day>_5" for
     * free grants, so each param has its own daily counters.
     */
    @Override
    public boolean showAd() {
        //获取当前日期
        String currentDay = WdUtils.getCurrentDay() + "_" + mParam;
        Activity activity = mActivity.get();
        if (activity == null) {
            WdLog.loge("activity对象为空，激励广告展示失败");
            if (mListener != null)
                mListener.onAdFailed("activity对象为空，激励广告展示失败");
            return false;
        }
        SharedPreferences share = activity.getSharedPreferences("wd_share", Context.MODE_PRIVATE);
        //获取展示次数
        int currentAdCount = share.getInt(currentDay, 0);
        //获取当天限制展示次数
        int limit = mAdBean.getLimit();
        WdLog.loge("mix-showAd--openid:" + mOpenId + "--limit:" + limit);

        // In free mode a cap of -2 becomes 3. Counts 0, 1 and 2 each grant a reward at once and
        // bump the counter, and the fourth call that day reaches showMsg with "3". If mListener is
        // null the counter still rises, but the method falls through to return false.
        if (mAdBean.isFree()) {
            int publicAdCount = share.getInt("public_coins_" + currentDay, 0);
            WdLog.loge("mix-showAd--publicAdCount:" + publicAdCount);
            if (limit == -2)
                limit = 3;
            if (publicAdCount < limit) {
                publicAdCount++;
                share.edit().putInt("public_coins_" + currentDay, publicAdCount).apply();
                if (mListener != null) {
                    mListener.onAdClick(true, mParam);
                    return true;
                }
            } else
                showMsg(false, "3");
        } else if (currentAdCount >= limit && limit != -1) {
            WdLog.loge("展示次数已达上限，激励广告展示失败-次数:" + currentAdCount);
            showMsg(false, "3");
        } else if (mActivity.get() == null) {
            WdLog.loge("activity对象为空，激励广告展示失败");
            if (mListener != null)
                mListener.onAdFailed("activity对象为空，激励广告展示失败");
            return false;
        } else if (!canShow) {
            WdLog.loge("数据还未请求到，激励广告展示失败");
            if (mListener != null)
                mListener.onAdFailed("数据还未请求到，激励广告展示失败");
            return false;
        } else if (isAdReady) {
            //广告次数统计，当天启动广告次数++
            share.edit().putInt(currentDay, ++currentAdCount).apply();
            WdLog.loge("RewardVideoAd.showAd方法调用成功");
            showMsg(true, "1");
            MixRewardVideoAd.getInstance().showRewardVideo();
        } else {
            loadAd();
            WdLog.loge("广告未准备好-次数:" + currentAdCount);
            showMsg(false, "2");
        }

        return false;
    }

    @Override
    public void destroyAd(Activity activity) {
        MixRewardVideoAd.getInstance().destroyRewardVideo();
    }

    /**
     * Collects the constructor arguments; each setter returns the same builder for chaining, and
     * build accepts any field left unset.
     */
    public static class Builder {
        private Activity activity;
        private String adId;
        private String openId;
        private int limit;
        private int param;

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

        public RewardVideoManager build() {
            return new RewardVideoManager(this);
        }
    }
}
