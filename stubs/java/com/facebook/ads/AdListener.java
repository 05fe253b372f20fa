// Stand-in for Facebook Audience Network's AdListener, which no registry serves. It serves no ads.
package com.facebook.ads;

/**
 * Callbacks of an ad load.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
