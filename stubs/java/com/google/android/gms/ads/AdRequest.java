// Stand-in for AdMob's AdRequest, which no registry serves. It serves no ads.
package com.google.android.gms.ads;

/**
 * One request for an ad.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
