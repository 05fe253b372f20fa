// Stand-in for Facebook Audience Network's InterstitialAd, which no registry serves. It serves no
// ads: a load always succeeds, reported later on the main looper, and show() displays nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad placement.
 */
public class InterstitialAd implements Ad {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loaded;

    private final Runnable reportLoaded = new Runnable() {
        @Override
        public void run() {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded(InterstitialAd.this);
            }
        }
    };

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        mainHandler.removeCallbacks(reportLoaded);
        mainHandler.post(reportLoaded);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Uses up the loaded ad.
     */
    public void show() {
        loaded = false;
    }

    /**
     * Drops a load still to be reported, so no callback reaches a destroyed screen.
     */
    public void destroy() {
        mainHandler.removeCallbacks(reportLoaded);
        listener = null;
        loaded = false;
    }
}
