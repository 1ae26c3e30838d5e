/*
 * Stand-in for the host ad framework (com.tendcloud.wd) that loads this plug-in: not the real one,
 * only the members that the plug-in calls, so that it compiles and runs here.
 */
package com.tendcloud.wd;

import com.tendcloud.wd.base.WdWrapper;

public class WdManager {

    private static final String PLUGIN = "com.tendcloud.wd.mix.WdSDKWrapper";

    private static WdWrapper sWrapper;

    /**
     * The one plug-in instance, loaded by its class name as the host loads a plug-in.
     */
    public static synchronized WdWrapper $() {
        if (sWrapper == null) {
            try {
                sWrapper = (WdWrapper) Class.forName(PLUGIN).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot load " + PLUGIN, e);
            }
        }
        return sWrapper;
    }
}
