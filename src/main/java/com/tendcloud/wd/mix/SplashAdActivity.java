/*
 * Splash screen activity that shows a mixed-SDK splash ad. When started by hand it loads the
 * splash straight away. Otherwise it first requests the runtime permissions listed by WdManager;
 * on grant it initialises the ad SDK and loads the splash only if that reports ready, else it
 * hands off to jump2NextPage. A denial sends the user to the app's system settings page and closes
 * the activity. Layout and views are looked up by resource name at runtime, and onDestroy releases
 * both the ad SDK and the splash singleton.
 */
package com.tendcloud.wd.mix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.tendcloud.wd.WD;
import com.tendcloud.wd.WdManager;
import com.tendcloud.wd.admix.BaseSplashAdActivity;
import com.tendcloud.wd.admix.MixAdSDK;
import com.tendcloud.wd.admix.ad.MixSplashAd;
import com.tendcloud.wd.admix.listener.out.OutSplashInitListener;
import com.tendcloud.wd.grant.PermissionsManager;
import com.tendcloud.wd.grant.PermissionsResultAction;
import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.util.WdLog;

public class SplashAdActivity extends BaseSplashAdActivity {

    private FrameLayout mContainerFl;
    private ImageView mSplashHolderIv;


    /**
     * Kept as a field so PermissionsManager can reach these callbacks when
     * onRequestPermissionsResult passes it the outcome.
     */
    private PermissionsResultAction action = new PermissionsResultAction() {
        @Override
        public void onGranted() {
            WdLog.loge("SplashAdActivity--onGranted()");
            initAdSDK();
        }

        @Override
        public void onDenied(String permission) {
            WdLog.loge("SplashAdActivity--onDenied()");
            gotoSetting();
        }
    };

    /**
     * @param invokeByHand 是否手动调用
     */
    public static void start(Activity activity, boolean invokeByHand) {
        Intent intent = new Intent(activity, SplashAdActivity.class);
        intent.putExtra("invokeByHand", invokeByHand);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(findIdByName("activity_splash", "layout"));

        WdLog.loge("SplashAdActivity--onCreate()");
        mContainerFl = findViewById(findIdByName("fl_container", "id"));
        mSplashHolderIv = findViewById(findIdByName("iv_splash_holder", "id"));

        //被带到前台时直接结束闪屏页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            boolean invokeByHand = getIntent().getBooleanExtra("invokeByHand", false);
            WdLog.loge("SplashAdActivity----mInvokeByHand:" + invokeByHand);
            if (invokeByHand) {
                loadSplash(true);
            } else {
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, WdManager.$().getPermissionsArrays(), action);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        WdLog.loge("SplashAdActivity--onDestroy()");
        // Both singletons are released here, whether or not an ad was ever loaded.
        MixAdSDK.getInstance().destroy();
        MixSplashAd.getInstance().destroySplash();
    }

    private void initAdSDK() {
        WdLog.loge("SplashAdActivity--initAdSDK()");
        // The callback's isReady decides between loading the splash and moving on, so a failed SDK
        // init still leaves this screen through jump2NextPage.
        WD.initAdSDK(this, false, new WDListener() {
            @Override
            public void onShowMsg(boolean isReady, int paramID, String s) {
                if (isReady) {
                    WdLog.loge("SplashAdActivity--onShowMsg:true, s:" + s);
                    loadSplash(false);
                } else {
                    WdLog.loge("SplashAdActivity--onShowMsg:false, s:" + s);
                    MixSplashAd.getInstance().jump2NextPage(SplashAdActivity.this);
                }
            }
        });
    }


    private void loadSplash(boolean invokeByHand) {
        WdLog.loge("SplashAdActivity--loadSplash(), invokeByHand:" + invokeByHand);
        // invokeByHand is passed straight through to MixSplashAd; this listener only logs each
        // event and takes no navigation step of its own.
        MixSplashAd.getInstance().loadSplash(this, mContainerFl, mSplashHolderIv, invokeByHand, new OutSplashInitListener() {
            @Override
            public void onAdShow() {
                WdLog.loge("SplashAdActivity--onAdShow()");
            }

            @Override
            public void onAdClose() {
                WdLog.loge("SplashAdActivity--onAdClose()");
            }

            @Override
            public void onAdClick() {
                WdLog.loge("SplashAdActivity--onAdClick()");
            }

            @Override
            public void onAdError(String msg) {
                WdLog.loge("SplashAdActivity--onAdError()");
            }
        });
    }

    /**
     * 去app详情页面
     */
    private void gotoSetting() {
        try {
            Toast.makeText(this, "应用缺少运行必须的权限！请点击\"应用权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        } catch (Exception e) {
            WdLog.loge("getPermissions", e);
        }
    }


    /**
     * 根据资源名称和类型寻找资源ID
     * findIdByName("ShortRes", "raw")找到raw中名称为ShortRes的资源ID
     */
    private int findIdByName(String name, String defType) {
        return getApplicationContext()
                .getResources()
                .getIdentifier(name, defType,
                        getApplicationContext()
                                .getPackageName());
    }


    /**
     * PermissionsManager is given the results here so it can resolve the pending action and call
     * onGranted or onDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}
