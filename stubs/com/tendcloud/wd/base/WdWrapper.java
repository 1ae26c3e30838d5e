/*
 * Stand-in for the host ad framework (com.tendcloud.wd) that loads this plug-in: not the real one,
 * only the members that the plug-in calls, so that it compiles and runs here.
 */
package com.tendcloud.wd.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.tendcloud.wd.ad.BannerWrapper;
import com.tendcloud.wd.ad.InterstitialWrapper;
import com.tendcloud.wd.ad.OnlyInterstitialWrapper;
import com.tendcloud.wd.ad.RewardWrapper;
import com.tendcloud.wd.grant.PermissionsResultAction;
import com.tendcloud.wd.listener.WDListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class WdWrapper {

    protected WeakReference<Context> mContext;
    protected WeakReference<Activity> mActivity;
    protected WDListener _Listener;
    public boolean hasInitAdSDK;

    /**
     * The wrappers that the host has handed out, by kind; the plug-in cleans them up.
     */
    public final Map<String, BannerWrapper> mBMap = new HashMap<>();
    public final Map<String, BannerWrapper> mNBMap = new HashMap<>();
    public final Map<String, RewardWrapper> mFMap = new HashMap<>();
    public final Map<String, InterstitialWrapper> mIMap = new HashMap<>();
    public final Map<String, OnlyInterstitialWrapper> mOMap = new HashMap<>();
    public final Map<String, InterstitialWrapper> mNIMap = new HashMap<>();
    public final Map<String, RewardWrapper> mRMap = new HashMap<>();

    protected final PermissionsResultAction mPermission = new PermissionsResultAction() {
        @Override
        public void onGranted() {
            initSDK();
        }

        @Override
        public void onDenied(String permission) {
            if (_Listener != null)
                _Listener.onShowMsg(false, -1, permission);
        }
    };

    public void init(Application application, boolean debug) {
        mContext = new WeakReference<Context>(application);
    }

    /**
     * What WD.initAdSDK hands on to the plug-in.
     */
    public void initAdSDK(Activity activity, boolean getPermissions, WDListener listener) {
        mActivity = new WeakReference<>(activity);
        _Listener = listener;
        if (getPermissions)
            getPermissions(activity);
        else
            initSDK();
    }

    public abstract void initSDK();

    protected abstract void getPermissions(Activity activity);

    public abstract String[] getPermissionsArrays();

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract InterstitialWrapper getInterstitialWrapper(Activity activity, String adId, String openId, int param, int limit, WDListener listener);

    public abstract OnlyInterstitialWrapper getOnlyInterstitialWrapper(Activity activity, String adId, String openId, int param, int limit);

    public abstract InterstitialWrapper getNativeInterstitialWrapper(Activity activity, String adId, String openId, int param, int limit, WDListener listener);

    public abstract OnlyInterstitialWrapper getOnlyNativeInterstitialWrapper(Activity activity, String adId, String openId, int param, int limit);

    public abstract BannerWrapper getBannerWrapper(Activity activity, String adId, String openId, int gravity, int limit, WDListener listener);

    public abstract BannerWrapper getNativeBannerWrapper(Activity activity, String adId, String openId, int gravity, int limit, WDListener listener);

    public abstract RewardWrapper getRewardWrapper(Activity activity, String adId, String openId, int param, int limit, WDListener listener);

    public abstract RewardWrapper getFullScreenVideoWrapper(Activity activity, String adId, String openId, int param, int limit, WDListener listener);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onQuitGame(Activity activity);

    public abstract void onBannerDestroy(Activity activity);

    public abstract void onNativeBannerDestroy(Activity activity);

    public abstract void onFullScreenVideoDestroy(Activity activity);

    public abstract void onInterstitialAdDestroy(Activity activity);

    public abstract void onInterstitialAd2Destroy(Activity activity);

    public abstract void onNativeInterstitialAdDestroy(Activity activity);

    public abstract void onNativeInterstitialAd2Destroy(Activity activity);

    public abstract void onRewardDestroy(Activity activity);

    public abstract void showSplash();
}
