/*
 * Keeps process-wide on/off switches and rates for native banners and native interstitials in
 * static fields. The setters store each value exactly as given. Every field is volatile, so a
 * value written by one thread is seen by readers on any other thread.
 */
package com.tendcloud.wd.admix.utils;

/**
 * @apiNote 原生广告配置：保存NativeBannerManager和NativeInterstitialManager从广告配置中传来的开关与比例
 */
public class MixUtils {

  private static volatile boolean nativeBannerCanOpen;

  private static volatile int nativeBannerRate;

  private static volatile boolean nativeInterstitialCanOpen;

  private static volatile int nativeInterstitialRate;

  public static void setNativeBannerCanOpen(boolean canOpen){
    nativeBannerCanOpen = canOpen;
  }

  public static void setNativeBannerRate(int rate){
    nativeBannerRate = rate;
  }

  public static void setNativeInterstitialCanOpen(boolean canOpen){
    nativeInterstitialCanOpen = canOpen;
  }

  public static void setNativeInterstitialRate(int rate){
    nativeInterstitialRate = rate;
  }
}
