/*
 * Shows a native banner through the shared MixNativeBannerAd singleton, inside a transparent
 * FrameLayout that the constructor sizes from the native_banner_size manifest entry and attaches
 * to the activity's decor view. initTime refreshes the ad bean on a background thread and then
 * sets canShow. showAd checks a per-day counter in the wd_share preferences against the bean's
 * limit and, when allowed, closes the current banner and loads a new one into the container.
 * Banners are loaded only from showAd, and SDK callbacks are forwarded to mListener.
 */
package com.tendcloud.wd.mix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tendcloud.wd.ad.BannerWrapper;
import com.tendcloud.wd.admix.ad.MixNativeBannerAd;
import com.tendcloud.wd.admix.listener.out.OutNativeBannerInitListener;
import com.tendcloud.wd.admix.utils.AppUtils;
import com.tendcloud.wd.admix.utils.DensityUtils;
import com.tendcloud.wd.admix.utils.MixUtils;
import com.tendcloud.wd.util.WdLog;
import com.tendcloud.wd.util.WdUtils;

public class NativeBannerManager extends BannerWrapper {
    private static final String TAG = "NativeBannerManager";

    /**
     * Banner size in dp. It stays at 300 by 100 when the manifest entry is missing or has no '*',
     * and is otherwise replaced by the parsed values.
     */
    protected int mWidth = 300;

    protected int mHeight = 100;

    private FrameLayout mBannerContainer;

    public NativeBannerManager(Builder builder) {
        this(builder.activity, builder.adId, builder.openId, builder.limit, builder.param, builder.gravity);
    }

    /**
     * Reads mActivity right after init and builds the container at once, so activity.getWindow()
     * throws here if the activity is null.
     */
    protected NativeBannerManager(Activity activity, @NonNull String adId, String openId, int limit, int param, int gravity) {
        init(activity, adId, openId, limit, param, gravity);

        String bannerSize = AppUtils.getApplicationMetaData(mActivity.get(), "native_banner_size");
        if (TextUtils.isEmpty(bannerSize)) {
            WdLog.loge(TAG + "---mBannerSize is empty");
        } else if (!bannerSize.contains("*")) {
            WdLog.loge(TAG + "---\"native_banner_size\" in AndroidManifest.xml file is incorrectly configured: do not contain '*'.");
        } else {
            // The '*' is escaped because split takes a regex, so "320*50" gives width 320 and
            // height 50. A non-numeric part makes parseInt throw out of the constructor, and
            // "320*" splits to a single element, so sizes[1] throws.
            String[] sizes = bannerSize.split("\\*");
            mWidth = Integer.parseInt(sizes[0]);
            mHeight = Integer.parseInt(sizes[1]);
        }
        WdLog.loge(TAG + "---Banner 尺寸 width:" + mWidth + "---height:" + mHeight);

        mBannerContainer = new FrameLayout(activity);
        mBannerContainer.setBackgroundColor(Color.TRANSPARENT);
        // Both sizes are treated as dp and converted to pixels. mGravity places the box within the
        // decor view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                DensityUtils.dp2px(activity, mWidth),
                DensityUtils.dp2px(activity, mHeight));
        params.gravity = mGravity;
        mBannerContainer.setLayoutParams(params);

        // Attaching to the decor view lays the banner over the whole window, so the activity's own
        // layout needs no slot for it.
        ViewGroup rootContainer = (ViewGroup) activity.getWindow().getDecorView();
        rootContainer.addView(mBannerContainer);
    }

    /**
     * Nothing is preloaded here, because every banner is loaded on demand from showAd.
     */
    @Override
    public void initAD() {
        // do nothing
    }

    /**
     * canShow is set only after newAdBean returns, so showAd's non-free path keeps failing until
     * the refreshed bean is in place. If any step throws, the thread ends and canShow stays as it
     * was.
     */
    @Override
    public void initTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ip = WdUtils.getIp();
                int versionCode = WdUtils.getVersionCode(mActivity.get());
                WdUtils.newAdBean(mAdBean, mOpenId, versionCode, ip);
                canShow = true;
                MixUtils.setNativeBannerCanOpen(mAdBean.isCanOpen());
                MixUtils.setNativeBannerRate(mAdBean.getRate());
            }
        }).start();
    }

    /**
     * Hands the same container and gravity to the singleton on every call. With no activity it
     * returns quietly and makes no listener call.
     */
    private void loadBanner() {
        if (mActivity.get() == null) {
            WdLog.loge("activity对象为空，Banner 广告初始化失败");
            return;
        }

        MixNativeBannerAd.getInstance().loadNativeBanner(mActivity.get(),
                mBannerContainer, mGravity, new OutNativeBannerInitListener() {

                    @Override
                    public void onAdReady() {
                        if (mListener != null) {
                            mListener.onAdReady();
                        }
                        WdLog.loge("---onAdReady");
                    }

                    @Override
                    public void onAdShow() {
                        if (mListener != null) {
                            mListener.onAdShow();
                        }
                        WdLog.loge("---onAdShow");
                    }

                    @Override
                    public void onAdClose() {
                        if (mListener != null) {
                            mListener.onAdClose();
                        }
                        WdLog.loge("---onAdClose");
                    }

                    @Override
                    public void onAdClick() {
                        if (mListener != null) {
                            mListener.onAdClick(true);
                        }
                        WdLog.loge("---onAdClicked");
                    }

                    @Override
                    public void onAdError(String msg) {
                        if (mListener != null) {
                            mListener.onAdFailed("---onAdError:" + msg);
                        }
                        // Emptying the container means it holds no views after a failed load.
                        mBannerContainer.removeAllViews();
                        WdLog.loge("---onAdError:" + msg);
                    }
                });
    }

    @Override
    public void loadAd() {
        // do nothing
    }

    @Override
    public boolean showAd() {
        // Per-placement, per-day key: with mParam 2 the key is the day string followed by
        // _banner_2, so the count restarts whenever getCurrentDay changes.
        String currentDay = WdUtils.getCurrentDay() + "_banner_" + mParam;
        Activity activity = mActivity.get();
        if (activity == null) {
            WdLog.loge("activity对象为空，Banner广告展示失败");
            if (mListener != null) {
                mListener.onAdFailed("activity对象为空，Banner广告展示失败");
            }
            return false;
        }
        SharedPreferences share = activity.getSharedPreferences("wd_share",
                Context.MODE_PRIVATE);
        int currentAdCount = share.getInt(currentDay, 0);
        int limit = mAdBean.getLimit();

        WdLog.loge("mix-showAd--openid:" + mOpenId + "--limit:" + limit
                + "---adCount:" + currentAdCount);
        // Free beans show no ad. They spend from a separate public_coins_ counter and report a
        // click instead. A limit of -2 is read as 3 here, so once publicAdCount reaches 3 the call
        // goes to showMsg(false, "3").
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
                    mListener.onAdClick(true);
                    return true;
                }
            } else {
                showMsg(false, "3");
            }
        } else if (currentAdCount < limit || limit == -1) {
            // Reached while the count is under the limit, or when the limit is -1, which never
            // caps. With limit 5 and count 5 this branch is skipped, nothing loads, and the method
            // still returns true.
            if (mActivity.get() == null) {
                WdLog.loge("activity对象为空，Banner广告展示失败");
                if (mListener != null) {
                    mListener.onAdFailed("activity对象为空，Banner广告展示失败");
                }
                return false;
            }

            if (!canShow) {
                WdLog.loge("数据还未请求到，Banner广告展示失败");
                if (mListener != null) {
                    mListener.onAdFailed("数据还未请求到，Banner广告展示失败");
                }
                return false;
            }

            // The count is written before the load starts, so a load that later fails still uses
            // one of the day's shows. closeBanner runs first so the singleton drops the old banner
            // before the container is filled again.
            share.edit().putInt(currentDay, currentAdCount + 1).apply();
            WdLog.loge("Banner.showAd方法调用成功");
            closeBanner();
            loadBanner();
        }
        return true;
    }

    @Override
    public void closeBanner() {
        MixNativeBannerAd.getInstance().closeNativeBanner();
    }

    @Override
    public void destroyAd(Activity activity) {
        MixNativeBannerAd.getInstance().destroyNativeBanner();
    }

    /**
     * Collects constructor arguments. Each setter returns the builder for chaining, and any field
     * not set reaches the constructor as null or 0.
     */
    public static class Builder {
        private Activity activity;
        private String adId;
        private String openId;
        private int limit;
        private int param;
        private int gravity;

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

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public NativeBannerManager build(){
            return new NativeBannerManager(this);
        }
    }
}
