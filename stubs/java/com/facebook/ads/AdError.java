// Stand-in for Facebook Audience Network's AdError, which no registry serves. It serves no ads.
package com.facebook.ads;

/**
 * Passed to AdListener.onError. The stand-ins never fail a load, so none is made.
 */
public class AdError {
}
