// Stand-in for Facebook Audience Network's InterstitialAdListener, which no registry serves. It
// serves no ads.
package com.facebook.ads;

/**
 * Callbacks of an interstitial: those of a load, and its display and dismissal.
 */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
