// Stand-in for Facebook Audience Network's AdChoicesView, which no registry serves. It serves no
// ads: the view stays empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * The AdChoices mark of a native ad.
 */
public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
