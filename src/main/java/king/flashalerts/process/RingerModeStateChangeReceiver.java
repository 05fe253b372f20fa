/*
 * Each broadcast stores the current ringer mode as a numeric phone status in the preferences. The
 * call and SMS receivers compare that status with their disable-silent and disable-vibrate options
 * to decide whether to flash.
 */
package king.flashalerts.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import king.flashalerts.DataPreferences;

public class RingerModeStateChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		AudioManager am = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// store phone status: 2 silent, 1 vibrate, 0 normal
		switch (am.getRingerMode()) {
		case AudioManager.RINGER_MODE_SILENT:
			DataPreferences.getInstance(context).setPhoneStatus(2);
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			DataPreferences.getInstance(context).setPhoneStatus(1);
			break;
		case AudioManager.RINGER_MODE_NORMAL:

			DataPreferences.getInstance(context).setPhoneStatus(0);
			break;
		}
	}
}
