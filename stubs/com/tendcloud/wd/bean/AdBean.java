/*
 * Stand-in for the host ad framework (com.tendcloud.wd) that loads this plug-in: not the real one,
 * only the members that the plug-in calls, so that it compiles and runs here.
 */
package com.tendcloud.wd.bean;

/**
 * A placement's ad config: the daily limit (-1 none; -2 three free grants), the free-grant switch,
 * and the native-ad switch and rate.
 */
public class AdBean {

    private final int limit;
    private volatile boolean free;
    private volatile boolean canOpen;
    private volatile int rate;

    public AdBean(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public boolean isCanOpen() {
        return canOpen;
    }

    public int getRate() {
        return rate;
    }
}
