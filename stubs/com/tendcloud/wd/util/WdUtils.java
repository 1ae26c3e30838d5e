/*
 * Stand-in for the host ad framework (com.tendcloud.wd) that loads this plug-in: not the real one,
 * only the members that the plug-in calls, so that it compiles and runs here.
 */
package com.tendcloud.wd.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;

import com.tendcloud.wd.ad.AdWrapper;
import com.tendcloud.wd.bean.AdBean;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class WdUtils {

    /**
     * The application's meta-data under key, as text; null when absent.
     */
    public static String getMETA_Data(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * A placement code as a Gravity value, centred horizontally: 1 is the top, anything else the
     * bottom.
     */
    public static int getGravity(int gravity) {
        return Gravity.CENTER_HORIZONTAL | (gravity == 1 ? Gravity.TOP : Gravity.BOTTOM);
    }

    /**
     * Destroys each wrapper in the map, then empties it.
     */
    public static void onClean(Activity activity, Map<String, ? extends AdWrapper> map) {
        for (AdWrapper wrapper : map.values())
            wrapper.destroyAd(activity);
        map.clear();
    }

    public static String getCurrentDay() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * This machine's own IPv4 address, read from its network interfaces.
     */
    public static String getIp() {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress())
                        return address.getHostAddress();
                }
            }
        } catch (Exception e) {
            WdLog.loge("getIp", e);
        }
        return "127.0.0.1";
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Stands in for the host's ad-config server, which can't be had here: the bean keeps the
     * limit that its caller gave it.
     */
    public static void newAdBean(AdBean adBean, String openId, int versionCode, String ip) {
        WdLog.loge("newAdBean--openId:" + openId + "--no ad-config server here, limit stays " + adBean.getLimit());
    }
}
