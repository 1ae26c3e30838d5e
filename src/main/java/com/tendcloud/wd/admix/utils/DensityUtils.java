/*
 * Converts a dp length to whole pixels for this screen; for example, 50 dp at density 2 gives
 * Math.round(100.0f), which is 100.
 */
package com.tendcloud.wd.admix.utils;

import android.content.Context;

/**
 * @apiNote 屏幕密度工具类
 */
public class DensityUtils {

  /**
   * dp转px：按屏幕密度换算并四舍五入
   */
  public static int dp2px(Context context, int dp){
    return Math.round(dp * context.getResources().getDisplayMetrics().density);
  }
}
