// Stand-in for AdMob's AdListener, which no registry serves. It serves no ads.
package com.google.android.gms.ads;

/**
 * Callbacks of an AdMob ad; each does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
