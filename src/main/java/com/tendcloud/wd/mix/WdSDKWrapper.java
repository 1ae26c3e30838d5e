/*
 * Connects the WdWrapper base to the mixed ad SDK. init, given the Application, reads mix_appName
 * and mix_debug from manifest meta-data to set up MixAdSDK. initSDK later reads mix_uniqueId
 * through the current activity, requests ad data and reports the outcome to _Listener through
 * onShowMsg. The get…Wrapper methods build per-format managers from the same arguments, usually
 * attaching the listener and starting a load, while the destroy hooks clear the base's per-format
 * maps through WdUtils.onClean. Permissions go through PermissionsManager with the array built
 * here.
 */
package com.tendcloud.wd.mix;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tendcloud.wd.ad.BannerWrapper;
import com.tendcloud.wd.ad.InterstitialWrapper;
import com.tendcloud.wd.ad.OnlyInterstitialWrapper;
import com.tendcloud.wd.ad.RewardWrapper;
import com.tendcloud.wd.admix.MixAdSDK;
import com.tendcloud.wd.admix.listener.SDKInitListener;
import com.tendcloud.wd.base.WdWrapper;
import com.tendcloud.wd.grant.PermissionsManager;
import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.util.WdLog;
import com.tendcloud.wd.util.WdUtils;

public class WdSDKWrapper extends WdWrapper {


    /**
     * Debug mode is on only when mix_debug is exactly "true"; a missing tag or any other value,
     * such as "TRUE", leaves it off.
     */
    @Override
    public void init(Application application, boolean debug) {
        super.init(application, debug);
        //读取清单中的配置并初始化聚合广告SDK
        String mix_appName = WdUtils.getMETA_Data(mContext.get(), "mix_appName");
        String mix_debug = WdUtils.getMETA_Data(mContext.get(), "mix_debug");
        MixAdSDK.getInstance().initSDK(application, mix_appName, TextUtils.equals("true", mix_debug));

    }

    /**
     * The tag is read through mActivity, not mContext. Success reports true; a failed request, an
     * empty tag or any Throwable reports false. Every report carries id -1, and only success sets
     * hasInitAdSDK.
     */
    @Override
    public void initSDK() {
        try {
            String mix_uniqueId = WdUtils.getMETA_Data(mActivity.get(), "mix_uniqueId");
            if (!TextUtils.isEmpty(mix_uniqueId)) {
                MixAdSDK.getInstance().initAdData(mix_uniqueId, new SDKInitListener() {
                    @Override
                    public void onSuccess() {
                        hasInitAdSDK = true;
                        if (_Listener != null)
                            _Listener.onShowMsg(true, -1, "onSuccess");
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (_Listener != null)
                            _Listener.onShowMsg(false, -1, msg);
                    }
                });
            } else {
                if (_Listener != null)
                    _Listener.onShowMsg(false, -1, "请检查AndroidManifest.xml文件中的mix_uniqueId标签元素");
                WdLog.loge("请检查AndroidManifest.xml文件中的mix_uniqueId标签元素");
            }
        } catch (Throwable e) {
            if (_Listener != null)
                _Listener.onShowMsg(false, -1, e.getMessage());
            WdLog.loge("WdManager-initSDK", e);
        }
    }

    @Override
    protected void getPermissions(Activity activity) {
        try {
            WdLog.loge("WdSDKWrapper--getPermissions");
            // mPermission is the base's callback; the results come back through
            // onRequestPermissionsResult below.
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, getPermissionsArrays(), mPermission);
        } catch (Exception e) {
            WdLog.loge("getPermissions", e);
        }
    }


    /**
     * 如需添加更多权限在此添加
     */
    @Override
    public String[] getPermissionsArrays() {
        return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handing the results to PermissionsManager lets it finish the request started in
        // getPermissions.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * 获取插屏广告
     */
    @Override
    public InterstitialWrapper getInterstitialWrapper(Activity activity, String adId, String openId, int param, int limit, WDListener listener) {
        InterstitialManager.Builder builder = new InterstitialManager.Builder().setContext(activity).setAdId(adId)
                .setLimit(limit).setParam(param);
        if (!TextUtils.isEmpty(openId))
            builder.setOpenId(openId);
        else
            WdLog.loge("请设置openId");
        InterstitialWrapper wrapper = builder.build();
        wrapper.setAdListener(listener);
        wrapper.initAD();
        return wrapper;
    }

    /**
     * 获取插屏广告
     */
    @Override
    public OnlyInterstitialWrapper getOnlyInterstitialWrapper(Activity activity, String adId, String openId, int param, int limit) {
        OnlyInterstitialManager.Builder builder = new OnlyInterstitialManager.Builder().setContext(activity).setAdId(adId)
                .setLimit(limit).setParam(param);
        if (!TextUtils.isEmpty(openId))
            builder.setOpenId(openId);
        else
            WdLog.loge("请设置openId");
        return builder.build();
    }

    /**
     * 获取原生插屏广告
     */
    @Override
    public InterstitialWrapper getNativeInterstitialWrapper(Activity activity, String adId, String openId, int param, int limit, WDListener listener) {
        NativeInterstitialManager.Builder builder = new NativeInterstitialManager.Builder().setContext(activity).setAdId(adId)
                .setLimit(limit).setParam(param);
        if (!TextUtils.isEmpty(openId))
            builder.setOpenId(openId);
        else
            WdLog.loge("请设置openId");
        InterstitialWrapper wrapper = builder.build();
        wrapper.setAdListener(listener);
        wrapper.initAD();
        return wrapper;
    }

    @Override
    public OnlyInterstitialWrapper getOnlyNativeInterstitialWrapper(Activity activity, String adId, String openId, int param, int limit) {
        // Always returns null, so callers must check before use.
        return null;
    }


    /**
     * 获取banner
     */
    @Override
    public BannerWrapper getBannerWrapper(Activity activity, String adId, String openId, int gravity, int limit, WDListener listener) {
        BannerManager.Builder builder = new BannerManager.Builder().setContext(activity).setAdId(adId)
                .setLimit(limit).setGravity(WdUtils.getGravity(gravity));
        if (!TextUtils.isEmpty(openId))
            builder.setOpenId(openId);
        else
            WdLog.loge("请设置openId");
        BannerWrapper wrapper = builder.build();
        wrapper.setAdListener(listener);
        wrapper.initAD();
        return wrapper;
    }

    @Override
    public BannerWrapper getNativeBannerWrapper(Activity activity, String adId, String openId, int gravity, int limit, WDListener listener) {
        NativeBannerManager.Builder builder = new NativeBannerManager.Builder().setContext(activity).setAdId(adId)
                .setLimit(limit).setGravity(WdUtils.getGravity(gravity));
        if (!TextUtils.isEmpty(openId))
            builder.setOpenId(openId);
        else
            WdLog.loge("请设置openId");
        BannerWrapper wrapper = builder.build();
        wrapper.setAdListener(listener);
        wrapper.initAD();
        return wrapper;
    }


    /**
     * 获取激励广告
     */
    @Override
    public RewardWrapper getRewardWrapper(Activity activity, String adId, String openId, int param, int limit, WDListener listener) {
        RewardVideoManager.Builder builder = new RewardVideoManager.Builder().setContext(activity).setAdId(adId)
                .setLimit(limit).setParam(param);
        if (!TextUtils.isEmpty(openId))
            builder.setOpenId(openId);
        else
            WdLog.loge("请设置openId");
        RewardWrapper wrapper = builder.build();
        wrapper.setAdListener(listener);
        wrapper.initAD();
        return wrapper;
    }

    /**
     * 获取全屏广告
     */
    @Override
    public RewardWrapper getFullScreenVideoWrapper(Activity activity, String adId, String openId, int param, int limit, WDListener listener) {
        FullVideoManager.Builder builder = new FullVideoManager.Builder().setContext(activity).setAdId(adId)
                .setLimit(limit).setParam(param);
        if (!TextUtils.isEmpty(openId))
            builder.setOpenId(openId);
        else
            WdLog.loge("请设置openId");
        RewardWrapper wrapper = builder.build();
        wrapper.setAdListener(listener);
        wrapper.initAD();
        return wrapper;
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    /**
     * Calls seven per-format cleaners. Each catches its own exception, so one failing map does not
     * stop the rest.
     */
    @Override
    public void onDestroy(Activity activity) {
        onBannerDestroy(activity);
        onInterstitialAdDestroy(activity);
        onInterstitialAd2Destroy(activity);
        onRewardDestroy(activity);
        onFullScreenVideoDestroy(activity);
        onNativeBannerDestroy(activity);
        onNativeInterstitialAdDestroy(activity);

    }

    @Override
    public void onQuitGame(Activity activity) {
    }

    /**
     * This method and its siblings differ only in which base-class map they hand to
     * WdUtils.onClean along with the activity.
     */
    @Override
    public void onBannerDestroy(Activity activity) {
        try {
            WdUtils.onClean(activity, mBMap);
        } catch (Exception e) {
            WdLog.loge("onDestroy--Clean mBMap", e);
        }
    }

    @Override
    public void onNativeBannerDestroy(Activity activity) {
        try {
            WdUtils.onClean(activity, mNBMap);
        } catch (Exception e) {
            WdLog.loge("onDestroy--Clean mNBMap", e);
        }
    }

    @Override
    public void onFullScreenVideoDestroy(Activity activity) {
        try {
            WdUtils.onClean(activity, mFMap);
        } catch (Exception e) {
            WdLog.loge("onDestroy--Clean mFMap", e);
        }
    }

    @Override
    public void onInterstitialAdDestroy(Activity activity) {
        try {
            WdUtils.onClean(activity, mIMap);
        } catch (Exception e) {
            WdLog.loge("onDestroy--Clean mIMap", e);
        }
    }

    @Override
    public void onInterstitialAd2Destroy(Activity activity) {
        try {
            WdUtils.onClean(activity, mOMap);
        } catch (Exception e) {
            WdLog.loge("onDestroy--Clean mOMap", e);
        }
    }

    @Override
    public void onNativeInterstitialAdDestroy(Activity activity) {
        try {
            WdUtils.onClean(activity, mNIMap);
        } catch (Exception e) {
            WdLog.loge("onDestroy--Clean mNIMap", e);
        }
    }

    /**
     * Has no body, and onDestroy does not call it.
     */
    @Override
    public void onNativeInterstitialAd2Destroy(Activity activity) {

    }

    @Override
    public void onRewardDestroy(Activity activity) {
        try {
            WdUtils.onClean(activity, mRMap);
        } catch (Exception e) {
            WdLog.loge("onDestroy--Clean mRMap", e);
        }
    }


    @Override
    public void showSplash() {
        SplashAdActivity.start(mActivity.get(), true);
    }
}
