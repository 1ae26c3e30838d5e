package com.tendcloud.wd.mix;

import android.app.Activity;
import android.app.Application;

import com.tendcloud.wd.WdManager;
import com.tendcloud.wd.ad.AdWrapper;
import com.tendcloud.wd.ad.OnlyInterstitialWrapper;
import com.tendcloud.wd.base.WdWrapper;
import com.tendcloud.wd.listener.WDListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part (Android and the ad framework) and prints what the plug-in does.
 * Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws InterruptedException {
        ShadowLog.stream = System.out;
        Application application = RuntimeEnvironment.getApplication();
        WdWrapper plugin = WdManager.$();
        plugin.init(application, true);

        shadowOf(application).grantPermissions(plugin.getPermissionsArrays());
        Robolectric.buildActivity(SplashAdActivity.class,
                application.getPackageManager().getLaunchIntentForPackage(application.getPackageName())).setup();

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        OnlyInterstitialWrapper only = plugin.getOnlyInterstitialWrapper(game, "only-interstitial", "open-only", 2, -1);
        only.setAdListener(listener("interstitial for several placements"));
        AdWrapper[] ads = {
                plugin.getBannerWrapper(game, "banner", "open-banner", 1, -1, listener("banner")),
                plugin.getNativeBannerWrapper(game, "native-banner", "open-native-banner", 2, -1, listener("native banner")),
                plugin.getInterstitialWrapper(game, "interstitial", "open-interstitial", 1, -1, listener("interstitial")),
                only,
                plugin.getNativeInterstitialWrapper(game, "native-interstitial", "open-native-interstitial", 3, -1, listener("native interstitial")),
                plugin.getRewardWrapper(game, "reward", "open-reward", 4, -1, listener("reward video")),
                plugin.getFullScreenVideoWrapper(game, "full-video", "open-full-video", 5, -1, listener("full-screen video"))};
        for (AdWrapper ad : ads) {
            if (ad == only)
                only.loadAd();
            while (!ad.canShow)
                Thread.sleep(10);
            ad.showAd();
        }
        plugin.onDestroy(game);
    }

    private static WDListener listener(final String kind) {
        return new WDListener() {
            @Override
            public void onShowMsg(boolean isReady, int paramID, String msg) {
                System.out.println(kind + ": onShowMsg " + isReady + " " + paramID + " " + msg);
            }

            @Override
            public void onAdReady() {
                System.out.println(kind + ": onAdReady");
            }

            @Override
            public void onAdReady(int paramID) {
                System.out.println(kind + ": onAdReady " + paramID);
            }

            @Override
            public void onAdShow() {
                System.out.println(kind + ": onAdShow");
            }

            @Override
            public void onAdShow(int paramID) {
                System.out.println(kind + ": onAdShow " + paramID);
            }

            @Override
            public void onAdClose() {
                System.out.println(kind + ": onAdClose");
            }

            @Override
            public void onAdClose(int paramID) {
                System.out.println(kind + ": onAdClose " + paramID);
            }

            @Override
            public void onAdClick(boolean reward, int paramID) {
                System.out.println(kind + ": onAdClick " + reward + " " + paramID);
            }
        };
    }
}
