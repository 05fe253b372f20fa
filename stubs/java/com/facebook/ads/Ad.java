// Stand-in for Facebook Audience Network's Ad type, which no registry serves. It serves no ads.
package com.facebook.ads;

/**
 * What the ad listeners are told about: the interstitial or native ad that loaded.
 */
public interface Ad {
}
