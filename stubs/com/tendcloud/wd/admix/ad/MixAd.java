/*
 * Stand-in for the ad SDK (com.tendcloud.wd.admix), an ad service that is not rebuilt here: only
 * the members that the plug-in calls, so that its code runs.
 */
package com.tendcloud.wd.admix.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tendcloud.wd.admix.listener.out.OutAdListener;

/**
 * A full-screen ad: it is ready once the main thread has run the load, and it is shown and closed
 * at once.
 */
abstract class MixAd<L extends OutAdListener> {

    private L mListener;
    private boolean mLoaded;

    void load(final L listener) {
        mListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != listener)
                    return;
                mLoaded = true;
                listener.onAdReady();
            }
        });
    }

    void show() {
        L listener = mListener;
        if (!mLoaded) {
            if (listener != null)
                listener.onAdError("no ad loaded");
            return;
        }
        mLoaded = false;
        listener.onAdShow();
        played(listener);
        listener.onAdClose();
    }

    /**
     * What a video tells between its show and its close.
     */
    void played(L listener) {
    }

    void destroy() {
        mListener = null;
        mLoaded = false;
    }

    /**
     * The ad itself: one plain grey view filling the container.
     */
    static void addAdView(Activity activity, FrameLayout container) {
        View ad = new View(activity);
        ad.setBackgroundColor(Color.LTGRAY);
        container.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
