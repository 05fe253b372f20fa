// Stand-in for Facebook's AppEventsLogger, the event log of its ad network, which no registry
// serves. It logs nothing.
package com.facebook.appevents;

import android.content.Context;

/**
 * Tells the ad network when the app comes to the front and when it leaves it.
 */
public class AppEventsLogger {

    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
