/*
 * Starts SplashAdActivity the way Android launches the app and checks each path. With permissions
 * granted, the ad SDK is set up and the splash is shown. When permissions are denied, the app's
 * settings page opens. When setup fails, the activity moves on without a splash. The splash
 * activity finishes on every path.
 */
package com.tendcloud.wd.mix;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.tendcloud.wd.admix.MixAdSDK;
import com.tendcloud.wd.base.WdWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {

    private WdWrapper plugin;

    @Before
    public void setUp() {
        plugin = Host.plugin();
        // The plug-in is one shared instance, so this flag, left set by an earlier test, is reset
        // so each test sees whether launching sets it.
        plugin.hasInitAdSDK = false;
    }

    /** Launches the app as Android does. */
    private SplashAdActivity launch() {
        // The launch intent names the launcher activity declared for the package, which the cast
        // to SplashAdActivity expects to be this class.
        Intent intent = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        return Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
    }

    @Test
    public void launchSetsUpTheSdkThenShowsTheSplash() {
        shadowOf(Host.app()).grantPermissions(plugin.getPermissionsArrays());
        SplashAdActivity splash = launch();
        assertTrue(plugin.hasInitAdSDK);
        // Two children, the holder and the splash ad, show that setup succeeded and the splash was
        // added before the activity finished.
        assertEquals(2, Host.splashContainer(splash).getChildCount());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedPermissionsOpenTheSettingsPage() {
        SplashAdActivity splash = launch();
        String[] permissions = plugin.getPermissionsArrays();
        int[] denied = new int[permissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Request code 1 with every permission denied sends the user to the app's details settings
        // for this package, and the splash finishes.
        splash.onRequestPermissionsResult(1, permissions, denied);
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.tendcloud.wd.mix", settings.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedSetUpMovesOn() {
        shadowOf(Host.app()).grantPermissions(plugin.getPermissionsArrays());
        // Destroying MixAdSDK before launch makes setup fail, so the container keeps only its
        // holder and the activity still finishes.
        MixAdSDK.getInstance().destroy();
        SplashAdActivity splash = launch();
        assertEquals(1, Host.splashContainer(splash).getChildCount());
        assertTrue(splash.isFinishing());
    }
}
