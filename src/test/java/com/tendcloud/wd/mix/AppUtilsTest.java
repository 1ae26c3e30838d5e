/*
 * Checks AppUtils under Robolectric. The unique id is a hex md5 built from the serial, the Android
 * id, the IMEI and the IMSI. Phone ids depend on READ_PHONE_STATE. Meta-data is read from the
 * application and from one activity, and the process name is read from /proc. setUp gives the
 * telephony shadow fixed ids, so every test knows what the phone can report.
 */
package com.tendcloud.wd.mix;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tendcloud.wd.admix.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.lang.management.ManagementFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Context app = Host.app();

    @Before
    public void setUp() {
        // The device and subscriber ids set here are only returned once READ_PHONE_STATE is
        // granted; until then AppUtils answers with empty strings.
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("imei");
        shadowOf(phone).setSubscriberId("imsi");
    }

    @Test
    public void uniqueIdIsTheMd5OfSerialAndroidIdImeiAndImsi() {
        // Build.SERIAL is a static final field, so ReflectionHelpers overwrites it to make the
        // hash input start with "SN1".
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SN1");
        // Android moves this key to Settings.Secure; Robolectric keeps it where the code reads it.
        Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, "aid");
        // Granting the permission lets "imei" and "imsi" join the hashed text; without it they
        // would add nothing to the input.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // md5("SN1aidimeiimsi"): its first byte, 0x0d, keeps its leading zero.
        assertEquals("0de1cfa25c823aeaf01b2f62f1b837ea", AppUtils.getUniqueId(app));
    }

    @Test
    public void phoneIdsNeedReadPhoneState() {
        // Without the permission the answer is an empty string, not null.
        assertEquals("", AppUtils.getIMEI(app));
        assertEquals("", AppUtils.getIMSI(app));
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("imei", AppUtils.getIMEI(app));
        assertEquals("imsi", AppUtils.getIMSI(app));
    }

    @Test
    public void metaDataOfTheAppAndOfAnActivity() {
        // An int put into the bundle comes back as the text "300", so getApplicationMetaData turns
        // non-string values into strings; a key that is absent gives null.
        Host.metaData().putInt("count", 300);
        assertEquals("320*50", AppUtils.getApplicationMetaData(app, "banner_size"));
        assertEquals("300", AppUtils.getApplicationMetaData(app, "count"));
        assertNull(AppUtils.getApplicationMetaData(app, "missing"));

        // The same bundle is set on every activity in the live package info, so whichever entry
        // getActivityMetaData reads for SplashAdActivity holds "splash_key".
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        Bundle activityData = new Bundle();
        activityData.putString("splash_key", "splash");
        for (ActivityInfo activity : info.activities)
            activity.metaData = activityData;
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class).get();
        assertEquals("splash", AppUtils.getActivityMetaData(splash, "splash_key"));
        // Application-level keys such as "banner_size" are not found through an activity, which
        // gives null.
        assertNull(AppUtils.getActivityMetaData(splash, "banner_size"));
    }

    @Test
    public void processNameIsReadFromProc() {
        // The runtime name has the form "pid@host", so this hands ShadowProcess the JVM's real
        // pid, and the name read from /proc is that of the java process running the test.
        ShadowProcess.setPid(Integer.parseInt(ManagementFactory.getRuntimeMXBean().getName().split("@")[0]));
        assertTrue(AppUtils.getProcessName().contains("java"));
    }
}
