/*
 * Checks the plug-in's own entry points. These are starting MixAdSDK, setting up ad data through
 * WD.initAdSDK with and without asking for permissions, and passing permission results on. They
 * also cover starting the splash by hand and clearing every wrapper map in onDestroy. Because the
 * plug-in is shared, setUp resets hasInitAdSDK, and each test gets a fresh activity.
 */
package com.tendcloud.wd.mix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tendcloud.wd.WD;
import com.tendcloud.wd.admix.MixAdSDK;
import com.tendcloud.wd.admix.listener.SDKInitListener;
import com.tendcloud.wd.base.WdWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WdSDKWrapperTest {

    private WdWrapper plugin;
    private Activity activity;
    /**
     * JUnit makes a new test object for each test, so this host's calls always start empty.
     */
    private final Host host = new Host();

    @Before
    public void setUp() {
        plugin = Host.plugin();
        plugin.hasInitAdSDK = false;
        activity = Host.activity();
    }

    @Test
    public void initStartsTheAdSdk() {
        // MixAdSDK is destroyed and then set up again through init with true, after which
        // initAdData answers at once; the result is read without running the looper.
        MixAdSDK.getInstance().destroy();
        plugin.init(Host.app(), true);
        final List<String> result = new ArrayList<>();
        MixAdSDK.getInstance().initAdData("id", new SDKInitListener() {
            @Override
            public void onSuccess() {
                result.add("success");
            }

            @Override
            public void onFailed(String msg) {
                result.add(msg);
            }
        });
        assertEquals("[success]", result.toString());
    }

    @Test
    public void initSdkSetsUpTheAdData() {
        // With getPermissions false, the ad data is set up at once and the outcome comes as
        // onShowMsg with paramID -1 and the text onSuccess.
        WD.initAdSDK(activity, false, host);
        assertTrue(plugin.hasInitAdSDK);
        assertEquals("[onShowMsg true -1 onSuccess]", host.calls.toString());
    }

    @Test
    public void initSdkReportsAnEmptyUniqueIdAndAFailedSetUp() {
        // An empty mix_uniqueId is reported first. The id is then restored, but with MixAdSDK
        // destroyed the second try fails too, so hasInitAdSDK stays false.
        Host.metaData().putString("mix_uniqueId", "");
        WD.initAdSDK(activity, false, host);
        Host.metaData().putString("mix_uniqueId", "id");
        MixAdSDK.getInstance().destroy();
        WD.initAdSDK(activity, false, host);
        assertFalse(plugin.hasInitAdSDK);
        assertEquals("[onShowMsg false -1 请检查AndroidManifest.xml文件中的mix_uniqueId标签元素, onShowMsg false -1 MixAdSDK.initSDK has not run]",
                host.calls.toString());
    }

    @Test
    public void permissionsAreAskedThenPassedOn() {
        String[] permissions = plugin.getPermissionsArrays();
        // A new int array is all 0, which is PERMISSION_GRANTED; in the denied copy only the first
        // permission is refused.
        int[] granted = new int[permissions.length];
        int[] denied = granted.clone();
        denied[0] = PackageManager.PERMISSION_DENIED;

        WD.initAdSDK(activity, true, host);
        // Asking for permissions requests exactly the plug-in's permission array.
        assertArrayEquals(permissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        plugin.onRequestPermissionsResult(1, permissions, granted);
        WD.initAdSDK(activity, true, host);
        // A single refused permission makes setup fail, and the failure message is that
        // permission's name.
        plugin.onRequestPermissionsResult(1, permissions, denied);
        assertEquals("[onShowMsg true -1 onSuccess, onShowMsg false -1 " + permissions[0] + "]", host.calls.toString());
    }

    @Test
    public void showSplashStartsTheSplashByHand() {
        WD.initAdSDK(activity, false, host);
        plugin.showSplash();
        // showSplash starts SplashAdActivity from the activity given to initAdSDK and marks the
        // intent with invokeByHand true.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("invokeByHand", false));
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        assertTrue(splash.isFinishing());
        assertEquals(2, Host.splashContainer(splash).getChildCount());
    }

    @Test
    public void onDestroyCleansUpEveryKind() throws InterruptedException {
        // One wrapper of each kind is put into its map by hand. Only the banner is shown, so
        // onDestroy gives exactly one onAdClose and leaves all seven maps empty.
        plugin.mBMap.put("banner", plugin.getBannerWrapper(activity, "ad", "open", 1, -1, host));
        plugin.mNBMap.put("native banner", plugin.getNativeBannerWrapper(activity, "ad", "open", 1, -1, host));
        plugin.mIMap.put("interstitial", plugin.getInterstitialWrapper(activity, "ad", "open", 1, -1, host));
        plugin.mOMap.put("only", plugin.getOnlyInterstitialWrapper(activity, "ad", "open", 2, -1));
        plugin.mNIMap.put("native interstitial", plugin.getNativeInterstitialWrapper(activity, "ad", "open", 3, -1, host));
        plugin.mRMap.put("reward", plugin.getRewardWrapper(activity, "ad", "open", 4, -1, host));
        plugin.mFMap.put("full", plugin.getFullScreenVideoWrapper(activity, "ad", "open", 5, -1, host));
        Host.ready(plugin.mBMap.get("banner"));
        plugin.mBMap.get("banner").showAd();

        plugin.onDestroy(activity);
        assertEquals(1, host.count("onAdClose"));
        assertTrue(plugin.mBMap.isEmpty() && plugin.mNBMap.isEmpty() && plugin.mIMap.isEmpty() && plugin.mOMap.isEmpty()
                && plugin.mNIMap.isEmpty() && plugin.mRMap.isEmpty() && plugin.mFMap.isEmpty());
    }
}
