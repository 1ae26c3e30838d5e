/*
 * Stand-in for the host ad framework (com.tendcloud.wd) that loads this plug-in: not the real one,
 * only the members that the plug-in calls, so that it compiles and runs here.
 */
package com.tendcloud.wd.listener;

/**
 * What the host hears from an ad; each method does nothing unless overridden.
 */
public class WDListener {

    public void onShowMsg(boolean isReady, int paramID, String msg) {
    }

    public void onAdReady() {
    }

    public void onAdReady(int paramID) {
    }

    public void onAdShow() {
    }

    public void onAdShow(int paramID) {
    }

    public void onAdClose() {
    }

    public void onAdClose(int paramID) {
    }

    public void onAdClick(boolean reward) {
    }

    public void onAdClick(boolean reward, int paramID) {
    }

    public void onAdFailed(String msg) {
    }

    public void onAdFailed(int paramID, String msg) {
    }
}
