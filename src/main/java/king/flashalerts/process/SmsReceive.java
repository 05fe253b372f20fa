package king.flashalerts.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import king.flashalerts.DataPreferences;
import king.flashalerts.FlashHandler;

/**
 * For each SMS broadcast, builds a fresh flash thread and starts it only if the alert, ringer,
 * battery and time filters all allow it. The time rules are the same as for calls.
 */
public class SmsReceive extends BroadcastReceiver {

	// Variable for thread
	private Thread flashThread = null;
	// whether the flash alert should run
	private boolean isFlashRun = false;
	// check if Battery Below is enable or disable
	private boolean isBatteryBelowOn = false;
	// check Battery Level of Client
	private int batteryLevelCurrent = 0;
	// get preference data
	private DataPreferences appPref;
	// get status of Disable Time
	private boolean isDisableTime = false;
	// get hour turn ON
	private int hourTurnOn = 0;
	// get hour turn OFF
	private int hourTurnOff = 0;
	// get minute turn ON
	private int minuteTurnOn = 0;
	// get minute turn OFF
	private int minuteTurnOff = 0;

	// current hour in system
	private int currentHour = 0;
	// current minute in system
	private int currentMinute = 0;

	@Override
	public void onReceive(Context context, Intent intent) {

		// get instance of preference service
		appPref = DataPreferences.getInstance(context);

		isBatteryBelowOn = appPref.isBatteryLowOn();
		// Battery level
		batteryLevelCurrent = FlashHandler.getInstance(context).batteryLevel();

		// Create thread to start
		flashThread = FlashHandler.getInstance(context, null, null)
				.createThreadToStartFlashAlert(appPref.getBlinkTimesSMS(),
						appPref.getBlinkSpeedSMS(), false);

		// Same preferences as appPref; only the SMS alert switch is read here.
		isFlashRun = DataPreferences.getInstance(context).isIncomingSMS();
		// if phone is in silent mode
		if (appPref.isDisableSilent()
				&& appPref.getPhoneStatus() == 2) {
			isFlashRun = false;
		}
		// if phone is in vibration mode
		if (appPref.isDisableVibrate()
				&& appPref.getPhoneStatus() == 1) {
			isFlashRun = false;
		}

		// A battery exactly at the configured level also suppresses the flash.
		if (isBatteryBelowOn
				&& batteryLevelCurrent <= appPref.getBatteryLevel()) {
			isFlashRun = false;
		}

		// Check if Disable Time is On or Off
		isDisableTime = appPref.isDisableTime();
		// The time fields are only refreshed when the setting is on. Otherwise they keep old
		// values, which is harmless because the check below also requires isDisableTime.
		if (isDisableTime) {
			// get hour & minute turn ON, turn OFF
			hourTurnOn = appPref.getHourTurnOn();
			hourTurnOff = appPref.getHourTurnOff();
			minuteTurnOn = appPref.getMinutesTurnOn();
			minuteTurnOff = appPref.getMinutesTurnOff();
			// get current hour & minute in system
			Calendar ca = Calendar.getInstance();
			currentHour = ca.get(Calendar.HOUR_OF_DAY);
			currentMinute = ca.get(Calendar.MINUTE);
		}

		// Check time if it is enabled
		if (isFlashRun && isDisableTime) {
			// check hour turn off
			if (currentHour == hourTurnOff) {
				// check minute turn off
				if (currentMinute >= minuteTurnOff) {
					isFlashRun = false;
				}
				// check hour turn ON
			} else if (currentHour == hourTurnOn) {
				// check minute turn ON
				if (currentMinute <= minuteTurnOn) {
					isFlashRun = false;
				}
				// according to hour turn ON
			} else {
				// Start On in day of morning
				if (hourTurnOn < hourTurnOff) {
					if (hourTurnOn >= currentHour || currentHour >= hourTurnOff) {
						isFlashRun = false;
					}
					// Start On in day of afternoon
				} else if (hourTurnOn > hourTurnOff) {
					if (currentHour <= hourTurnOn && currentHour >= hourTurnOff) {
						isFlashRun = false;
					}
				} else {
					if (currentHour <= hourTurnOn && currentHour >= hourTurnOff) {
						isFlashRun = false;
					}
				}
			}
		}
		// Starting an already-started thread throws IllegalThreadStateException; it is swallowed,
		// so no second flash occurs.
		try {
			// start
			if (isFlashRun) {
				flashThread.start();
			}
		} catch (IllegalThreadStateException e) {

		}
	}
}
