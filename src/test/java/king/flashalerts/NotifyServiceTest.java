/*
 * Feeds accessibility events to NotifyService and reads back the vibrator time and the torch
 * state. Only a notification event from a package on the filter list gives an alert, with the
 * filter on and the time inside the window. Every other case leaves the vibrator at 0 and the
 * camera closed.
 */
package king.flashalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;
import android.view.accessibility.AccessibilityEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

public class NotifyServiceTest extends AppTest {

    /**
     * Sets up a new service for each event. It returns the shadow vibrator's milliseconds, which
     * stay 0 while nothing has vibrated in the test.
     */
    private long notify(String packageName, int eventType) throws Exception {
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        event.setPackageName(packageName);
        Robolectric.setupService(NotifyService.class).onAccessibilityEvent(event);
        return shadowOf(context.getSystemService(Vibrator.class)).getMilliseconds();
    }

    private void filterOn() {
        pref.setFlashType(0);
        pref.setApplicationFilter(true);
        pref.setListAppFilter(new ArrayList<>(Arrays.asList("org.example.chat", "com.whatsapp")));
    }

    @Test
    public void notificationOfAListedAppFlashesAndVibrates() throws Exception {
        filterOn();
        // A listed package raising a notification event vibrates for 3000 ms and lights the torch,
        // which is polled because the flash runs on its own thread.
        assertEquals(3000, notify("com.whatsapp", AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED));
        assertTrue(waitForTorch());
    }

    @Test
    public void nothingHappensForAnOtherAppOrEventTheFilterOffOrOutsideTheWindow() throws Exception {
        filterOn();
        assertEquals(0, notify("com.other", AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED));
        assertEquals(0, notify("com.whatsapp", AccessibilityEvent.TYPE_VIEW_CLICKED));
        quietTimeWindow(false);
        assertEquals(0, notify("com.whatsapp", AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED));
        pref.setDisableTime(false);
        pref.setApplicationFilter(false);
        assertEquals(0, notify("com.whatsapp", AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED));
        // Gives any flash thread time to open the camera, so a null camera means none started.
        Thread.sleep(150);
        assertNull(camera());
    }
}
