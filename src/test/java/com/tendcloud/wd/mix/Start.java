/*
 * Runs the whole plug-in once as a host would and prints what each ad reports. Permissions are
 * granted, the app is launched through the splash, and then every ad kind is made on one game
 * activity. Each ad is loaded when needed, awaited, and shown, and its Host's calls are printed.
 * At the end the game activity is handed to onDestroy.
 */
package com.tendcloud.wd.mix;

import android.app.Activity;
import android.app.Application;

import com.tendcloud.wd.WdManager;
import com.tendcloud.wd.ad.AdWrapper;
import com.tendcloud.wd.ad.OnlyInterstitialWrapper;
import com.tendcloud.wd.base.WdWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        // Sends Robolectric's log output to standard output, so the plug-in's logs appear between
        // the printed results.
        ShadowLog.stream = System.out;
        Application application = Host.app();
        WdWrapper plugin = WdManager.$();
        plugin.init(application, true);

        // Permissions are granted before the launch, so the splash goes straight to setting up the
        // SDK instead of asking for them.
        shadowOf(application).grantPermissions(plugin.getPermissionsArrays());
        Robolectric.buildActivity(SplashAdActivity.class,
                application.getPackageManager().getLaunchIntentForPackage(application.getPackageName())).setup();

        Activity game = Host.activity();
        String[] kinds = {"banner", "native banner", "interstitial", "interstitial for several placements",
                "native interstitial", "reward video", "full-screen video"};
        Host[] hosts = new Host[kinds.length];
        for (int i = 0; i < kinds.length; i++)
            hosts[i] = new Host();
        // This wrapper takes no listener when it is made, so it gets hosts[3], the slot that
        // matches its place in kinds and ads.
        OnlyInterstitialWrapper only = plugin.getOnlyInterstitialWrapper(game, "only-interstitial", "open-only", 2, -1);
        only.setAdListener(hosts[3]);
        AdWrapper[] ads = {
                plugin.getBannerWrapper(game, "banner", "open-banner", 1, -1, hosts[0]),
                plugin.getNativeBannerWrapper(game, "native-banner", "open-native-banner", 2, -1, hosts[1]),
                plugin.getInterstitialWrapper(game, "interstitial", "open-interstitial", 1, -1, hosts[2]),
                only,
                plugin.getNativeInterstitialWrapper(game, "native-interstitial", "open-native-interstitial", 3, -1, hosts[4]),
                plugin.getRewardWrapper(game, "reward", "open-reward", 4, -1, hosts[5]),
                plugin.getFullScreenVideoWrapper(game, "full-video", "open-full-video", 5, -1, hosts[6])};
        for (int i = 0; i < ads.length; i++) {
            // The only wrapper must be loaded by hand, and it is loaded right before its wait so
            // that its config and load can complete.
            if (ads[i] == only)
                only.loadAd();
            // Each ad waits for its config and for work posted to the main thread before it is
            // shown, so its printed calls include the ready and show callbacks.
            Host.ready(ads[i]);
            ads[i].showAd();
            System.out.println(kinds[i] + ": " + hosts[i].calls);
        }
        // The plug-in's onDestroy gets the game activity, as the host calls it when that activity
        // ends.
        plugin.onDestroy(game);
    }
}
