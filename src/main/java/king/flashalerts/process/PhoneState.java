package king.flashalerts.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.Calendar;

import king.flashalerts.DataPreferences;
import king.flashalerts.FlashHandler;

/**
 * Every broadcast registers a call-state listener in place of the one before. Ringing starts the
 * flash thread if every filter allows it; idle or off-hook stops the flash.
 */
public class PhoneState extends BroadcastReceiver {
	// The listener of the last broadcast, removed when the next one registers its own.
	private static PhoneStateListener listener;
	private Thread flashThread = null;
	private DataPreferences dataPref;
	private boolean isFlashRun = false;
	private boolean isBatBelow = false;
	private int batLevel = 0;
	// get time and status Disable Time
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
	public void onReceive(final Context context, Intent intent) {

		// get Telephone Manager to detect phone status
		TelephonyManager telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (listener != null)
			telephony.listen(listener, PhoneStateListener.LISTEN_NONE);
		// check status of phone
		telephony.listen(listener = new PhoneStateListener() {

			// detect incoming calls
			public void onCallStateChanged(int state, String incomingNumber) {
				super.onCallStateChanged(state, incomingNumber);

				// check phone status
				switch (state) {
				// Kill thread
				case TelephonyManager.CALL_STATE_IDLE:
					// Ending or answering a call sets FlashHandler's stop flag.
					killThread(context);
					break;

				case TelephonyManager.CALL_STATE_OFFHOOK:
					// Kill Thread
					killThread(context);
					break;

				// phone is ringing: start the flash alert if allowed
				case TelephonyManager.CALL_STATE_RINGING:
					try {
						// get instance of preference service
						dataPref = DataPreferences.getInstance(context);
						// get status of Disable Time
						isDisableTime = dataPref.isDisableTime();
						// if time is enabled
						if (isDisableTime) {
							// get hour & minute turn ON, turn OFF
							hourTurnOn = dataPref.getHourTurnOn();
							hourTurnOff = dataPref.getHourTurnOff();
							minuteTurnOn = dataPref.getMinutesTurnOn();
							minuteTurnOff = dataPref.getMinutesTurnOff();

							// get current hour & minute in system
							Calendar ca = Calendar.getInstance();
							currentHour = ca.get(Calendar.HOUR_OF_DAY);
							currentMinute = ca.get(Calendar.MINUTE);
						}

						isBatBelow = dataPref.isBatteryLowOn();
						// Battery level
						batLevel = FlashHandler.getInstance(context)
								.batteryLevel();
						// Create thread to start
						flashThread = FlashHandler.getInstance(context, null,
								null).createThreadToStartFlashAlert(10000L,
								dataPref.getBlinkSpeedCall(), false);

						// Get status of Call
						isFlashRun = dataPref.isIncomingCall();

						// if status Phone of Silent mode
						if (dataPref.isDisableSilent()
								&& dataPref.getPhoneStatus() == 2) {
							isFlashRun = false;
						}
						// if status Phone of Vibrate mode
						if (dataPref.isDisableVibrate()
								&& dataPref.getPhoneStatus() == 1) {
							isFlashRun = false;
						}
						// Battery level
						if (isBatBelow
								&& batLevel <= dataPref.getBatteryLevel()) {
							isFlashRun = false;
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
									if (hourTurnOn >= currentHour
											|| currentHour >= hourTurnOff) {
										isFlashRun = false;
									}
									// Start On in day of afternoon
								} else if (hourTurnOn > hourTurnOff) {
									if (currentHour <= hourTurnOn
											&& currentHour >= hourTurnOff) {
										isFlashRun = false;
									}
								} else {
									if (currentHour <= hourTurnOn
											&& currentHour >= hourTurnOff) {
										isFlashRun = false;
									}
								}
							}
						}

						if (isFlashRun) {
							if (flashThread != null) {
								// A finished thread is not alive either, and starting it again
								// throws IllegalThreadStateException, which the catch below
								// swallows.
								if (!flashThread.isAlive()) {
									flashThread.start();
								}
							}
						}
					} catch (IllegalThreadStateException e) {
					}
					break;
				}
			}
		}, PhoneStateListener.LISTEN_CALL_STATE);
	}

	// Kill Thread
	private void killThread(Context context) {
		// Any failure while stopping is ignored.
		try {
			FlashHandler.getInstance(context).setStop(true);
		} catch (Exception e) {
		}
	}
}
