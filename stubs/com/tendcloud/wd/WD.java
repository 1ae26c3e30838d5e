/*
 * Stand-in for the host ad framework (com.tendcloud.wd) that loads this plug-in: not the real one,
 * only the members that the plug-in calls, so that it compiles and runs here.
 */
package com.tendcloud.wd;

import android.app.Activity;

import com.tendcloud.wd.listener.WDListener;

public class WD {

    /**
     * Gives the plug-in its activity and listener, then asks for the permissions first when
     * getPermissions is true, else sets up the ad data at once.
     */
    public static void initAdSDK(Activity activity, boolean getPermissions, WDListener listener) {
        WdManager.$().initAdSDK(activity, getPermissions, listener);
    }
}
