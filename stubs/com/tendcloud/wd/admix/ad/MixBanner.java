/*
 * Stand-in for the ad SDK (com.tendcloud.wd.admix), an ad service that is not rebuilt here: only
 * the members that the plug-in calls, so that its code runs.
 */
package com.tendcloud.wd.admix.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.tendcloud.wd.admix.listener.out.OutAdListener;

/**
 * A banner: its view fills the container that the caller placed.
 */
abstract class MixBanner<L extends OutAdListener> {

    private FrameLayout mContainer;
    private L mListener;

    void load(Activity activity, FrameLayout container, L listener) {
        mContainer = container;
        mListener = listener;
        MixAd.addAdView(activity, container);
        listener.onAdReady();
        listener.onAdShow();
    }

    void close() {
        if (mContainer == null)
            return;
        mContainer.removeAllViews();
        mContainer = null;
        if (mListener != null)
            mListener.onAdClose();
    }

    void destroy() {
        close();
        mListener = null;
    }
}
