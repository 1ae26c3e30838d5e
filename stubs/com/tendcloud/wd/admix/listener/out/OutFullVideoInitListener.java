/*
 * Stand-in for the ad SDK (com.tendcloud.wd.admix), an ad service that is not rebuilt here: only
 * the members that the plug-in calls, so that its code runs.
 */
package com.tendcloud.wd.admix.listener.out;

public interface OutFullVideoInitListener extends OutAdListener {

    void onAdComplete();
}
