// Stand-in for Facebook Audience Network's banner AdView, which no registry serves. It serves no
// ads: the banner stays an empty layout, which takes no room.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A banner placement.
 */
public class AdView extends RelativeLayout {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
