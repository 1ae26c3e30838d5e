/*
 * Runs the five full-screen ad kinds through the same checks. These cover showing once, a show
 * asked for before the ad is loaded, the daily limit, free grants, a missing config, and a lost
 * activity. Results are read from the recorded callbacks and from the counter under "_" + param,
 * for example "_13" for reward video. Unlike in BannerManagerTest, make does not clear the
 * preferences, so the counts of all wrappers made in one test add up.
 */
package com.tendcloud.wd.mix;

import android.app.Activity;

import com.tendcloud.wd.ad.AdWrapper;
import com.tendcloud.wd.ad.OnlyInterstitialWrapper;
import com.tendcloud.wd.base.WdWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The full-screen kinds (interstitial, one for several placements, native interstitial, reward
 * video, full-screen video): kind k is shown under param 10 + k.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {

    /**
     * The number of cases handled by make's switch; the loops go through kinds 0 to 4.
     */
    private static final int KINDS = 5;

    private WdWrapper plugin;
    private Activity activity;

    @Before
    public void setUp() {
        plugin = Host.plugin();
        activity = Host.activity();
    }

    private AdWrapper make(int kind, int limit, Host host) {
        int param = 10 + kind;
        switch (kind) {
            case 0:
                return plugin.getInterstitialWrapper(activity, "ad", "open", param, limit, host);
            case 1:
                // This kind takes no listener when it is made, so the listener is set and loadAd
                // is called by hand; the other kinds get the host at creation and need no loadAd
                // call here.
                OnlyInterstitialWrapper only = plugin.getOnlyInterstitialWrapper(activity, "ad", "open", param, limit);
                only.setAdListener(host);
                only.loadAd();
                return only;
            case 2:
                return plugin.getNativeInterstitialWrapper(activity, "ad", "open", param, limit, host);
            case 3:
                return plugin.getRewardWrapper(activity, "ad", "open", param, limit, host);
            default:
                return plugin.getFullScreenVideoWrapper(activity, "ad", "open", param, limit, host);
        }
    }

    /**
     * Expects onShowMsg with isReady true, this kind's param and code 1, then exactly one show,
     * one close and a count of 1; it returns the host for further checks.
     */
    private Host showOnce(int kind) throws InterruptedException {
        Host host = new Host();
        AdWrapper wrapper = make(kind, -1, host);
        Host.ready(wrapper);
        wrapper.showAd();
        // Lets the close and whatever follows it, which the ad SDK posted to the main thread, run
        // before the asserts.
        Host.idle();
        assertTrue(host.calls.contains("onShowMsg true " + (10 + kind) + " 1"));
        assertEquals(1, host.count("onAdShow"));
        assertEquals(1, host.count("onAdClose"));
        assertEquals(1, Host.shown("_" + (10 + kind)));
        return host;
    }

    @Test
    public void interstitialShowsWhenReadyAndReloadsAfterClose() throws InterruptedException {
        // Two onAdReady calls: one for the first load and one for the reload after the close.
        assertEquals(2, showOnce(0).count("onAdReady"));
    }

    @Test
    public void onlyInterstitialKeepsEachPlacement() throws InterruptedException {
        Host first = new Host();
        Host second = new Host();
        // With a limit of 1, the second showAd on param 11 after the close answers onShowMsg false
        // 11 3.
        AdWrapper one = make(1, 1, first);
        Host.ready(one);
        one.showAd();
        Host.idle();
        one.showAd();
        // A second placement, "open-2" on param 20, has its own counter, so the first placement's
        // limit does not block it.
        OnlyInterstitialWrapper other = plugin.getOnlyInterstitialWrapper(activity, "ad", "open-2", 20, 1);
        other.setAdListener(second);
        other.loadAd();
        Host.ready(other);
        other.showAd();
        assertEquals("[onAdReady, onShowMsg true 11 1, onAdShow, onAdClose, onAdReady, onShowMsg false 11 3]", first.calls.toString());
        assertEquals("[onAdReady, onShowMsg true 20 1, onAdShow, onAdClose]", second.calls.toString());
        assertEquals(1, Host.shown("_20"));
    }

    @Test
    public void nativeInterstitialShows() throws InterruptedException {
        showOnce(2);
    }

    @Test
    public void finishedRewardVideoRewards() throws InterruptedException {
        assertEquals(1, showOnce(3).count("onAdClick true"));
    }

    @Test
    public void finishedFullScreenVideoRewards() throws InterruptedException {
        assertEquals(1, showOnce(4).count("onAdClick true"));
    }

    @Test
    public void notReadyAnswers2AndLoads() throws InterruptedException {
        for (int kind = 0; kind < KINDS; kind++) {
            Host host = new Host();
            AdWrapper wrapper = make(kind, -1, host);
            // Only the config is awaited and the looper is not run, so the ad is not loaded yet.
            // showAd answers false with code 2 and starts a load, which idle then finishes with
            // onAdReady, so the next show counts.
            Host.awaitConfig(wrapper);
            assertFalse(wrapper.showAd());
            assertEquals("[onShowMsg false " + (10 + kind) + " 2]", host.calls.toString());
            Host.idle();
            assertEquals(1, host.count("onAdReady"));
            wrapper.showAd();
            assertEquals(1, Host.shown("_" + (10 + kind)));
        }
    }

    @Test
    public void dailyLimitCountsEachShow() throws InterruptedException {
        for (int kind = 0; kind < KINDS; kind++) {
            Host host = new Host();
            AdWrapper limited = make(kind, 1, host);
            Host.ready(limited);
            limited.showAd();
            Host.idle();
            limited.showAd();
            // Code 3 is the answer once today's limit of 1 is used up.
            assertTrue(host.calls.contains("onShowMsg false " + (10 + kind) + " 3"));
            assertEquals(1, host.count("onAdShow"));
            assertEquals(1, Host.shown("_" + (10 + kind)));

            // The count is not cleared, so two more shows on the same param bring it from 1 to 3.
            AdWrapper unlimited = make(kind, -1, new Host());
            Host.ready(unlimited);
            unlimited.showAd();
            Host.idle();
            unlimited.showAd();
            assertEquals(3, Host.shown("_" + (10 + kind)));
        }
    }

    @Test
    public void freeGivesThreeGrantsADay() throws InterruptedException {
        for (int kind = 0; kind < KINDS; kind++) {
            Host host = new Host();
            // A limit of -2 with free set: three showAd calls grant rewards without showing, the
            // fourth answers code 3, and the show count stays at 0.
            AdWrapper wrapper = make(kind, -2, host);
            wrapper.mAdBean.setFree(true);
            Host.ready(wrapper);
            for (int i = 0; i < 4; i++)
                wrapper.showAd();
            assertEquals(3, host.count("onAdClick true"));
            assertTrue(host.calls.contains("onShowMsg false " + (10 + kind) + " 3"));
            assertEquals(0, host.count("onAdShow"));
            assertEquals(3, Host.granted("_" + (10 + kind)));
            assertEquals(0, Host.shown("_" + (10 + kind)));
        }
    }

    @Test
    public void refusedBeforeTheAdConfigArrives() throws InterruptedException {
        for (int kind = 0; kind < KINDS; kind++) {
            Host host = new Host();
            AdWrapper wrapper = make(kind, -1, host);
            Host.ready(wrapper);
            // canShow is forced back to false to imitate a config that has not arrived.
            wrapper.canShow = false;
            assertFalse(wrapper.showAd());
            // Only the start of the message is checked, so the text after it may differ by kind.
            assertTrue(host.calls.get(host.calls.size() - 1).startsWith("onAdFailed 数据还未请求到"));
            assertEquals(0, host.count("onAdShow"));
        }
    }

    @Test
    public void refusedOnceTheActivityIsGone() throws Exception {
        for (int kind = 0; kind < KINDS; kind++) {
            Host host = new Host();
            AdWrapper wrapper = make(kind, -1, host);
            Host.ready(wrapper);
            // Clearing the activity reference makes showAd fail before anything is counted.
            Host.forget(wrapper);
            assertFalse(wrapper.showAd());
            assertTrue(host.calls.get(host.calls.size() - 1).startsWith("onAdFailed activity对象为空"));
            assertEquals(0, Host.shown("_" + (10 + kind)));
        }
    }
}
