/*
 * Plays the host framework in the tests. It gets the plug-in through WdManager, builds activities,
 * and edits the live meta-data. It waits for the ad config, runs the main looper, and reads
 * today's counters from "wd_share". As a WDListener it records every callback as text in calls.
 * The overloads that take a paramID pass to the plain ones and drop the param; only onShowMsg
 * keeps it.
 */
package com.tendcloud.wd.mix;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.tendcloud.wd.WdManager;
import com.tendcloud.wd.ad.AdWrapper;
import com.tendcloud.wd.base.WdWrapper;
import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.util.WdUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in the tests: it loads and starts the plug-in as the host framework does, and
 * hears what the ads tell.
 */
class Host extends WDListener {

    /**
     * Holds callbacks in arrival order; tests compare its toString, for example "[onAdReady,
     * onAdShow, onAdClose]".
     */
    final List<String> calls = new ArrayList<>();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static WdWrapper plugin() {
        // WdManager.$ always returns the same instance, so every setUp calls init again on the
        // same plug-in, and flags set in one test stay set unless a test resets them.
        WdWrapper plugin = WdManager.$();
        plugin.init(app(), false);
        return plugin;
    }

    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The application's meta-data, as the package manager hands it out. */
    static Bundle metaData() {
        // getInternalMutablePackageInfo gives the package manager's own PackageInfo, so a value
        // put into this bundle is what the code later reads as meta-data.
        return shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData;
    }

    /** The splash page's container: its holder, then the splash ad. */
    static ViewGroup splashContainer(Activity splash) {
        // The id is looked up by name because it belongs to the app's resources.
        return splash.findViewById(splash.getResources().getIdentifier("fl_container", "id", splash.getPackageName()));
    }

    /** Lets go of the wrapper's activity, as when it has been collected. */
    static void forget(AdWrapper wrapper) throws ReflectiveOperationException {
        // Relies on AdWrapper keeping its activity in a WeakReference field named mActivity. After
        // clear, get() returns null, as it would after the activity was collected.
        Field activity = AdWrapper.class.getDeclaredField("mActivity");
        activity.setAccessible(true);
        ((WeakReference<?>) activity.get(wrapper)).clear();
    }

    /** Waits for the ad config, five seconds at most. */
    static void awaitConfig(AdWrapper wrapper) throws InterruptedException {
        // At most 1000 tries of 5 ms, which is 5 s. If time runs out it returns quietly with
        // canShow still false, and the test then fails on its asserts.
        for (int i = 0; !wrapper.canShow && i < 1000; i++)
            Thread.sleep(5);
    }

    /** Waits for the ad config, then lets the main thread run what the ad SDK posted. */
    static void ready(AdWrapper wrapper) throws InterruptedException {
        awaitConfig(wrapper);
        idle();
    }

    static void idle() {
        // Runs every task already posted to the main looper, such as load results the ad SDK
        // delivers there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Today's show count of a placement, under its key's end, like "_2" or "_banner_0". */
    static int shown(String key) {
        // The key is today's day text followed by the suffix. A key that is absent counts as 0.
        return app().getSharedPreferences("wd_share", 0).getInt(WdUtils.getCurrentDay() + key, 0);
    }

    /** Today's free grants of a placement. */
    static int granted(String key) {
        // Grants use the same key with the "public_coins_" prefix.
        return app().getSharedPreferences("wd_share", 0).getInt("public_coins_" + WdUtils.getCurrentDay() + key, 0);
    }

    int count(String call) {
        return Collections.frequency(calls, call);
    }

    @Override
    public void onShowMsg(boolean isReady, int paramID, String msg) {
        calls.add("onShowMsg " + isReady + " " + paramID + " " + msg);
    }

    @Override
    public void onAdReady() {
        calls.add("onAdReady");
    }

    @Override
    public void onAdReady(int paramID) {
        onAdReady();
    }

    @Override
    public void onAdShow() {
        calls.add("onAdShow");
    }

    @Override
    public void onAdShow(int paramID) {
        onAdShow();
    }

    @Override
    public void onAdClose() {
        calls.add("onAdClose");
    }

    @Override
    public void onAdClose(int paramID) {
        onAdClose();
    }

    @Override
    public void onAdClick(boolean reward) {
        calls.add("onAdClick " + reward);
    }

    @Override
    public void onAdClick(boolean reward, int paramID) {
        onAdClick(reward);
    }

    @Override
    public void onAdFailed(String msg) {
        calls.add("onAdFailed " + msg);
    }

    @Override
    public void onAdFailed(int paramID, String msg) {
        onAdFailed(msg);
    }
}
