/*
 * Static helpers that read device identifiers, the current process name and string meta-data from
 * the app's manifest, plus an MD5 hex encoder. getUniqueId joins several of these by concatenating
 * the serial, Android ID, IMEI and IMSI and hashing the result. An identifier that is unavailable
 * adds its fallback value: "" from the telephony helpers, or the text "null" when a null string is
 * concatenated. No method keeps any state.
 */
package com.tendcloud.wd.admix.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @apiNote 应用工具类
 */
public class AppUtils {

  public AppUtils(){
    // Throwing here means the class can only be used through its static methods, and an instance
    // made by reflection also fails.
    throw new UnsupportedOperationException("AppUtils can't be initialized!");
  }

  /**
   * 获取设备唯一ID
   */
  public static String getUniqueId(Context context){

    // The order of concatenation matters, because the same identifiers in another order hash
    // differently. The result is 32 lowercase hex characters, or "" when MD5 is unavailable.
    return getMD5Encode(getSN() + getAndroidId(context) + getIMEI(context) + getIMSI(context));
  }

  /**
   * 获取进程名称
   */
  public static String getProcessName(){

    String processName = null;

    try{
      // Reads this process's kernel command line, whose first line holds the process name followed
      // by NUL separators.
      BufferedReader reader = new BufferedReader(new FileReader(new File("/proc/" + android.os.Process.myPid() + "/cmdline")));

      // trim strips every character up to U+0020, which includes trailing NUL bytes, leaving just
      // the name. An empty file makes readLine return null, and that exception, like any other
      // failure here, leaves processName null.
      processName = reader.readLine().trim();

      reader.close();
    }
    catch(Exception e){
      e.printStackTrace();
    }

    return processName;
  }

  /**
   * 获取MD5加密字符串
   */
  public static String getMD5Encode(String str){

    MessageDigest digest;
    try{
      digest = MessageDigest.getInstance("MD5");
    }
    catch(NoSuchAlgorithmException e){
      e.printStackTrace();
      return "";
    }

    byte[] bytes = digest.digest(str.getBytes());
    StringBuilder sb = new StringBuilder();
    for(byte b : bytes){
      // Masking turns the signed byte into 0..255. For example, byte -1 becomes 255 and prints
      // "ff", while byte 10 prints "a" and gets the leading "0" below to make "0a", so each byte
      // yields exactly two digits.
      int temp = b & 0xFF;
      if(temp < 0x10){
        sb.append("0");
      }
      sb.append(Integer.toHexString(temp));
    }


    return sb.toString();
  }

  /**
   * 根据应用程序工程下的AndroidManifest.xml中设置的meta-data获取字符串值
   * --------------------------------------------------------
   * <application>
   *    <meta-data android:name="MetaDataKey" android:value="xxx">
   * </application>
   */
  public static String getApplicationMetaData(Context context, String metaDataKey){

    String data = null;

    try{

      ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

      // Yields null when the application has no meta-data bundle or the key is absent, and also
      // when the package lookup fails. Non-string values are converted, so an integer 300 comes
      // back as "300".
      Object obj = info.metaData != null ? info.metaData.get(metaDataKey) : null;

      data = obj != null ? String.valueOf(obj) : null;
    }
    catch(PackageManager.NameNotFoundException e){
      e.printStackTrace();
    }

    return data;
  }

  /**
   * 根据Activity下的AndroidManifest.xml中设置的meta-data获取字符串值
   * ---------------------------------------------------
   *    <activity>
   *        <meta-data android:name="MetaDataKey" android:value="xxx">
   *    </activity>
   */
  public static String getActivityMetaData(Activity activity, String metaDataKey){

    String data = null;

    try{

      // Looks up meta-data declared on this activity's own manifest entry, found by its component
      // name, rather than on the application entry. The null cases match getApplicationMetaData.
      ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);

      Object obj = info.metaData != null ? info.metaData.get(metaDataKey) : null;

      data = obj != null ? String.valueOf(obj) : null;
    }
    catch(PackageManager.NameNotFoundException e){
      e.printStackTrace();
    }

    return data;
  }

  /**
   * 获取设备的Android id
   */
  public static String getAndroidId(Context context){
    return Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
  }

  /**
   * 唯一的设备ID
   *    GSM手机的 IMEI 和 CDMA手机的 MEID.
   *       Return null if device ID is not available.
   *          <p>需要READ_PHONE_STATE权限</p>
   */
  public static String getIMEI(Context context){

    TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

    try{
      // Gives "" without querying the device ID when READ_PHONE_STATE is not granted, and also
      // when the call throws SecurityException.
      return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ? tm.getDeviceId() : "";
    }
    catch(SecurityException e){
      return "";
    }
  }

  /**
   * 获取IMSI
   *    Return null if SIM card is not ready.
   *        <p>需要READ_PHONE_STATE权限</p>
   */
  public static String getIMSI(Context context){

    TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

    try{
      // Uses the same permission guard as getIMEI, returning the subscriber ID only when
      // READ_PHONE_STATE is granted and "" otherwise.
      return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ? tm.getSubscriberId() : "";
    }
    catch(SecurityException e){
      return "";
    }
  }

  /**
   * 获取设备的序列号
   * <p>Build.SERIAL</p>
   *
   * @return the serial of device
   */
  public static String getSN(){
    return Build.SERIAL;
  }
}
