// Stand-in for Facebook Audience Network's AdSize, which no registry serves. It serves no ads.
package com.facebook.ads;

/**
 * Banner sizes.
 */
public enum AdSize {
    BANNER_320_50
}
