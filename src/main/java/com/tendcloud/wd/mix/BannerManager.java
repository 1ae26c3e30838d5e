/*
 * Banner ad wrapper that sizes and places a host container on the activity window, then fills it
 * through the shared MixBannerAd instance when showAd is called. The constructor reads a
 * "width*height" value from manifest meta-data, builds a transparent FrameLayout of that size at
 * mGravity and adds it to the decor view, so the container exists before any load. showAd applies
 * per-day counters stored in the "wd_share" preferences. It then either reports a free grant
 * straight to mListener or closes and reloads the banner. Load callbacks are forwarded to
 * mListener.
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
import com.tendcloud.wd.admix.ad.MixBannerAd;
import com.tendcloud.wd.admix.listener.out.OutBannerInitListener;
import com.tendcloud.wd.admix.utils.AppUtils;
import com.tendcloud.wd.admix.utils.DensityUtils;
import com.tendcloud.wd.util.WdLog;
import com.tendcloud.wd.util.WdUtils;

/**
 * Banner广告实现
 */
public class BannerManager extends BannerWrapper {
    private static final String TAG = "BannerManager";

    /**
     * Default width and height passed to DensityUtils.dp2px when the manifest gives no usable
     * "banner_size". The constructor overwrites them when parsing succeeds.
     */
    protected int mWidth = 300;
    protected int mHeight = 100;

    /**
     * Single container that every loaded banner goes into; nothing in this class detaches it from
     * the decor view.
     */
    private FrameLayout mBannerContainer;

    protected BannerManager(Activity activity, @NonNull String adId, String openId, int limit, int param,int gravity) {
        // init runs first because the meta-data lookup and layout below read mActivity and
        // mGravity, which this class never assigns itself.
        init(activity, adId, openId, limit, param,gravity);
        //从AndroidManifest.xml的meta-data中读取banner广告的大小，格式为 宽*高
        String bannerSize = AppUtils.getApplicationMetaData(mActivity.get(),"banner_size");
        if(TextUtils.isEmpty(bannerSize)){
            WdLog.loge(TAG+"---mBannerSize is empty");
        }else {
            if (!bannerSize.contains("*")) {
                WdLog.loge(TAG+"---\"banner_size\" in AndroidManifest.xml file is incorrectly configured: do not contain '*'.");
            }else{
                // The asterisk is escaped because split takes a regex. "320*50" yields ["320",
                // "50"], giving mWidth 320 and mHeight 50. A part that is not an integer makes
                // parseInt throw out of the constructor.
                String[] sizes = bannerSize.split("\\*");
                mWidth = Integer.parseInt(sizes[0]);
                mHeight = Integer.parseInt(sizes[1]);
            }
        }
        WdLog.loge(TAG+"---Banner 尺寸 width:"+mWidth+"---height:"+mHeight);
        mBannerContainer = new FrameLayout(activity);
        mBannerContainer.setBackgroundColor(Color.TRANSPARENT);    //设置背景透明
        int width = DensityUtils.dp2px(activity, mWidth);
        int height = DensityUtils.dp2px(activity, mHeight);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity  = mGravity;
        mBannerContainer.setLayoutParams(layoutParams);
        // Adding to the decor view overlays the banner on the activity's content without the
        // caller supplying a parent, and layoutParams.gravity positions it there.
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        viewGroup.addView(mBannerContainer);
    }

    public BannerManager(Builder builder) {
        // Unpacks the builder's fields, so any setter left uncalled passes null or 0.
        this(builder.activity, builder.adId, builder.openId, builder.limit, builder.param,builder.gravity);
    }

    /**
     * No work happens at init or load time; a banner is only loaded from showAd.
     */
    @Override
    public void initAD() {

    }

    @Override
    public void loadAd() {
    }

    @Override
    public boolean showAd() {
        // Daily counter key, e.g. "<day>_banner_2" for mParam 2. The "_banner_" part keeps banner
        // counts apart from the other ad types, and the free path uses the same key prefixed with
        // "public_coins_".
        String times = WdUtils.getCurrentDay()+"_banner_"+mParam;
        Activity activity = mActivity.get();
        if (activity == null) {
            WdLog.loge("activity对象为空，Banner广告展示失败");
            if (null != mListener){
                mListener.onAdFailed("activity对象为空，Banner广告展示失败");
            }
            return false;
        }
        SharedPreferences sp = activity.getSharedPreferences("wd_share", Context.MODE_PRIVATE);
        int showTimes = sp.getInt(times,0);
        int limit = mAdBean.getLimit();
        WdLog.loge("mix-showAd--openid:" + mOpenId + "--limit:" + limit+"---adCount:"+showTimes);
        // Free mode shows no banner: it counts the grant and calls onAdClick(true) directly. A
        // limit of -2 becomes 3, so the fourth call of the day reaches showMsg(false,"3").
        if (mAdBean.isFree()) {//免费赠送
            int publicAdCount = sp.getInt("public_coins_"+times, 0);
            WdLog.loge("mix-showAd--publicAdCount:" + publicAdCount);
            if (limit == -2) {//免费赠送，默认次数为3
                limit = 3;
            }

            if (publicAdCount < limit) {//没有达到上限，执行公共下发
                // The count is stored before the listener check, so a grant is used up even when
                // no listener is set.
                sp.edit().putInt("public_coins_"+times, ++publicAdCount).apply();
                if (null != mListener) {
                    mListener.onAdClick(true);
                    return true;
                }
            } else {
                showMsg(false,"3");
            }
        }else{
            // -1 means unlimited; otherwise limit 5, for example, allows calls while the stored
            // count is 0 to 4. Reaching the limit does nothing here, and the method still returns
            // true.
            if (showTimes < limit || limit == -1) {

                if (mActivity.get() == null) {
                    WdLog.loge("activity对象为空，Banner广告展示失败");
                    if (null != mListener){
                        mListener.onAdFailed("activity对象为空，Banner广告展示失败");
                    }
                    return false;
                }

                if (!canShow) {//数据未请求到
                    WdLog.loge("数据还未请求到，Banner广告展示失败");
                    if (null != mListener){
                        mListener.onAdFailed("数据还未请求到，Banner广告展示失败");
                    }
                    return false;
                }
                // The count is raised before loading, so a load that later fails in onAdError
                // still uses up one of the day's shows.
                sp.edit().putInt(times, ++showTimes).apply();
                WdLog.loge("Banner.showAd方法调用成功");

                // Closing first clears the current banner before a new one is loaded into the same
                // container.
                closeBanner();
                loadBanner();
            }
        }


        // Reached on every path except the two early failures, including a free grant with no
        // listener and an exhausted daily limit.
        return true;
    }

    @Override
    public void closeBanner() {
        //关闭Banner广告
        MixBannerAd.getInstance().closeBanner();
    }

    @Override
    public void destroyAd(Activity context) {
        //销毁广告
        MixBannerAd.getInstance().destroyBanner();
    }
    /**
     * Hands the shared container and mGravity to MixBannerAd and maps each of its callbacks onto
     * mListener; clicks are reported as onAdClick(true).
     */
    private void loadBanner(){
        if (mActivity.get() == null) {
            WdLog.loge("activity对象为空，Banner 广告初始化失败");
            return;
        }
        //第一步：调用加载方法
        MixBannerAd.getInstance().loadBanner(mActivity.get(), mBannerContainer, mGravity, new OutBannerInitListener() {
            @Override
            public void onAdReady(){
                if(null != mListener){
                    mListener.onAdReady();
                }
                WdLog.loge("---onAdReady");
            }

            @Override
            public void onAdShow(){
                if(null != mListener){
                    mListener.onAdShow();
                }
                WdLog.loge("---onAdShow");
            }

            @Override
            public void onAdClose(){
                if(null != mListener){
                    mListener.onAdClose();
                }
                WdLog.loge("---onAdClose");
            }

            @Override
            public void onAdClick(){
                if(null != mListener){
                    mListener.onAdClick(true);
                }
                WdLog.loge("---onAdClicked");
            }

            @Override
            public void onAdError(String error){
                if(null != mListener){
                    mListener.onAdFailed("---onAdError:"+ error);
                }
                // Empties the container after a failed load so no earlier banner view stays on
                // screen.
                mBannerContainer.removeAllViews();
                WdLog.loge("---onAdError:"+ error);
            }
        });
    }
    /**
     * Collects the constructor arguments; build calls the public constructor, which attaches the
     * container to the activity window at once.
     */
    public static class Builder{
        private Activity activity;
        private String adId;
        private String openId;
        private int limit;
        private int param;
        private int gravity;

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
        public Builder setGravity(int gravity){
            this.gravity = gravity;
            return this;
        }

        public BannerManager build(){
            return new BannerManager(this);
        }
    }
}
