/*
 * Watches accessibility events and, for notifications posted by packages the user picked, starts a
 * flash alert and vibrates. Every event reloads the settings from DataPreferences, so a change
 * applies on the next event without restarting the service. When the app filter and the time
 * setting are both on, the current hour and minute are compared with the saved turn-on and
 * turn-off times. If the time falls in the window found, the filter is switched off for that one
 * event. Only then are the event type and package matched against the saved list.
 */
package king.flashalerts;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.os.Vibrator;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Notify service.
 *
 */
public class NotifyService extends AccessibilityService {

    /**
     * Both flags are overwritten from preferences at the start of each event, so their values only
     * matter within one call.
     */
    private boolean isApplicationFilter = false;
    private boolean isDisableTime = false;

    private DataPreferences appPref;

    private ArrayList<String> listApp;

    /**
     * The saved times and the clock reading are refreshed only when the time setting is on, and
     * they are read only in that case.
     */
    private int hourTurnOn = 0, hourTurnOff = 0, minuteTurnOn = 0, minuteTurnOff = 0;
    private int currentHour = 0, currentMinute = 0;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent evt) {
        appPref = DataPreferences.getInstance(this);

        isApplicationFilter = appPref.isApplicationFilter();
        isDisableTime = appPref.isDisableTime();

        if (isDisableTime) {
            hourTurnOn = appPref.getHourTurnOn();
            hourTurnOff = appPref.getHourTurnOff();
            minuteTurnOn = appPref.getMinutesTurnOn();
            minuteTurnOff = appPref.getMinutesTurnOff();

            Calendar ca = Calendar.getInstance();
            currentHour = ca.get(Calendar.HOUR_OF_DAY);
            currentMinute = ca.get(Calendar.MINUTE);
        }

        if (isApplicationFilter && isDisableTime) {
            // Boundary hours are checked to the minute first. With a turn-off time of 22:30, an
            // event at 22:45 switches the filter off and one at 22:10 does not.
            if (currentHour == hourTurnOff) {
                if (currentMinute >= minuteTurnOff) {
                    isApplicationFilter = false;
                }
            } else if (currentHour == hourTurnOn) {
                if (currentMinute <= minuteTurnOn) {
                    isApplicationFilter = false;
                }
            } else {
                // Other hours are compared as whole hours. With turn-on 8 and turn-off 22, hour 23
                // passes currentHour >= 22 and the filter goes off, while hour 12 passes neither
                // test and the filter stays on.
                if (hourTurnOn < hourTurnOff) {
                    if (hourTurnOn >= currentHour || currentHour >= hourTurnOff) {
                        isApplicationFilter = false;
                    }
                } else if (hourTurnOn > hourTurnOff) {
                    if (currentHour <= hourTurnOn && currentHour >= hourTurnOff) {
                        isApplicationFilter = false;
                    }
                } else {
                    if (currentHour <= hourTurnOn && currentHour >= hourTurnOff) {
                        isApplicationFilter = false;
                    }
                }
            }
        }

        if (isApplicationFilter) {
            listApp = appPref.getListAppFilter();

            // With no saved list or no event there is nothing to match, so the event is dropped.
            if (listApp == null || evt == null) {
                return;
            }

            final int eventType = evt.getEventType();

            if (eventType == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
                for (int i = 0; i < listApp.size(); i++) {
                    // The first listed package equal to the event's package triggers a single
                    // alert, and the return keeps a package listed twice from alerting twice.
                    if (evt.getPackageName().equals(listApp.get(i))) {
                        FlashHandler.getInstance(this, null, null).createThreadToStartFlashAlert(20L, 9, false).start();

                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        // Vibrates for 3000 ms alongside the flash.
                        vibrator.vibrate(3000);

                        return;
                    }
                }

            }
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();

        // Set the type of events that this service wants to listen to.  Others
        // won't be passed to this service.
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.flags = AccessibilityServiceInfo.DEFAULT;

        // Set the type of feedback your service will provide.
        info.eventTypes = AccessibilityEvent.TYPES_ALL_MASK;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;

        setServiceInfo(info);
    }

}
