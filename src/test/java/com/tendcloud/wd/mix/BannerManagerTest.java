/*
 * Drives banner and native banner wrappers from the shared plug-in on one activity. It then checks
 * three things: the FrameLayout the wrapper adds to the decor view, the callbacks a Host records,
 * and the daily counters in the "wd_share" preferences. Each loop runs the same checks for both
 * kinds, because both count under the same key.
 */
package com.tendcloud.wd.mix;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tendcloud.wd.ad.BannerWrapper;
import com.tendcloud.wd.base.WdWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Banner and native banner, on a screen of density 2. Both count under "_banner_0".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class BannerManagerTest {

    private WdWrapper plugin;
    private Activity activity;

    @Before
    public void setUp() {
        plugin = Host.plugin();
        activity = Host.activity();
    }

    /**
     * Clears "wd_share" first, so counters left by an earlier wrapper in the same test never carry
     * over. In these tests, gravity 1 places the container at the top and 2 at the bottom. A limit
     * of -1 means no daily limit, and -2 is used together with free.
     */
    private BannerWrapper make(boolean nativeBanner, int gravity, int limit, Host host) {
        Host.app().getSharedPreferences("wd_share", 0).edit().clear().commit();
        return nativeBanner ? plugin.getNativeBannerWrapper(activity, "ad", "open", gravity, limit, host)
                : plugin.getBannerWrapper(activity, "ad", "open", gravity, limit, host);
    }

    /** The banner's container: the last view on the decor view. */
    private FrameLayout container() {
        // A later make adds another container, so taking the last child always picks the newest
        // wrapper's container.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return (FrameLayout) decor.getChildAt(decor.getChildCount() - 1);
    }

    private void assertContainer(int width, int height, int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container().getLayoutParams();
        assertEquals(width, params.width);
        assertEquals(height, params.height);
        assertEquals(gravity, params.gravity);
    }

    @Test
    public void bannerShowsInItsContainerOnTheDecorView() throws InterruptedException {
        Host host = new Host();
        BannerWrapper banner = make(false, 1, -1, host);
        // 640 by 100 px at density 2 is 320 by 50 dp, the "320*50" banner_size found in the app's
        // meta-data.
        assertContainer(640, 100, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        Host.ready(banner);
        // Showing puts the ad view into the container as its only child and raises today's count
        // to 1.
        assertTrue(banner.showAd());
        assertEquals(1, container().getChildCount());
        assertEquals(1, Host.shown("_banner_0"));
        // closeBanner empties the container and reports onAdClose after the ready and show
        // callbacks.
        banner.closeBanner();
        assertEquals(0, container().getChildCount());
        assertEquals("[onAdReady, onAdShow, onAdClose]", host.calls.toString());
    }

    @Test
    public void nativeBannerShowsAndIsDestroyed() throws InterruptedException {
        Host host = new Host();
        BannerWrapper banner = make(true, 2, -1, host);
        // Gravity 2 gives bottom, centred horizontally.
        assertContainer(640, 100, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        Host.ready(banner);
        banner.showAd();
        assertEquals(1, container().getChildCount());
        // destroyAd also empties the container and reports onAdClose.
        banner.destroyAd(activity);
        assertEquals(0, container().getChildCount());
        assertEquals("[onAdReady, onAdShow, onAdClose]", host.calls.toString());
    }

    @Test
    public void sizeWithoutAStarKeeps300By100() {
        // A size with no '*' is not used, and the wrapper falls back to 300 by 100 dp, which is
        // 600 by 200 px at density 2.
        Host.metaData().putString("banner_size", "320");
        Host.metaData().putString("native_banner_size", "320");
        for (boolean nativeBanner : new boolean[]{false, true}) {
            make(nativeBanner, 1, -1, new Host());
            assertContainer(600, 200, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }
    }

    @Test
    public void dailyLimitCountsEachShow() throws InterruptedException {
        for (boolean nativeBanner : new boolean[]{false, true}) {
            Host host = new Host();
            // With a limit of 1, the second showAd still returns true, but no second onAdShow
            // comes and the count stays at 1.
            BannerWrapper limited = make(nativeBanner, 1, 1, host);
            Host.ready(limited);
            limited.showAd();
            assertTrue(limited.showAd());
            assertEquals(1, host.count("onAdShow"));
            assertEquals(1, Host.shown("_banner_0"));

            // make has just cleared the preferences, so this wrapper's two shows give a count of
            // 2, not 3.
            BannerWrapper unlimited = make(nativeBanner, 1, -1, new Host());
            Host.ready(unlimited);
            unlimited.showAd();
            unlimited.showAd();
            assertEquals(2, Host.shown("_banner_0"));
        }
    }

    @Test
    public void freeGivesThreeGrantsADay() {
        for (boolean nativeBanner : new boolean[]{false, true}) {
            Host host = new Host();
            // With free set, each of the first three showAd calls grants a reward through
            // onAdClick true without showing a view. The fourth call gets onShowMsg with isReady
            // false, paramID 0 and code 3. The grant counter stops at 3. None of this waits for
            // the ad config.
            BannerWrapper banner = make(nativeBanner, 1, -2, host);
            banner.mAdBean.setFree(true);
            for (int i = 0; i < 4; i++)
                banner.showAd();
            assertEquals("[onAdClick true, onAdClick true, onAdClick true, onShowMsg false 0 3]", host.calls.toString());
            assertEquals(3, Host.granted("_banner_0"));
            assertEquals(0, container().getChildCount());
        }
    }

    @Test
    public void refusedBeforeTheAdConfigArrives() throws InterruptedException {
        for (boolean nativeBanner : new boolean[]{false, true}) {
            Host host = new Host();
            BannerWrapper banner = make(nativeBanner, 1, -1, host);
            Host.ready(banner);
            // canShow is forced back to false after the config arrived, to imitate a config that
            // never came; showAd returns false and nothing is counted.
            banner.canShow = false;
            assertFalse(banner.showAd());
            assertEquals("[onAdFailed 数据还未请求到，Banner广告展示失败]", host.calls.toString());
            assertEquals(0, Host.shown("_banner_0"));
        }
    }

    @Test
    public void refusedOnceTheActivityIsGone() throws Exception {
        for (boolean nativeBanner : new boolean[]{false, true}) {
            Host host = new Host();
            BannerWrapper banner = make(nativeBanner, 1, -1, host);
            Host.ready(banner);
            // With the activity's weak reference cleared, showAd fails with the activity message
            // and counts nothing.
            Host.forget(banner);
            assertFalse(banner.showAd());
            assertEquals("[onAdFailed activity对象为空，Banner广告展示失败]", host.calls.toString());
            assertEquals(0, Host.shown("_banner_0"));
        }
    }
}
