/*
 * Sets each ringer mode and sends RINGER_MODE_CHANGED, then checks the stored phone status: silent
 * is 2, vibrate 1 and normal 0.
 */
package king.flashalerts.process;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.media.AudioManager;

import org.junit.Test;

import king.flashalerts.AppTest;

public class RingerModeStateChangeReceiverTest extends AppTest {

    @Test
    public void silentVibrateAndNormalAreStoredAs2And1And0() {
        AudioManager audio = context.getSystemService(AudioManager.class);
        // Each row pairs an AudioManager ringer mode with the value that getPhoneStatus should
        // return.
        int[][] cases = {{AudioManager.RINGER_MODE_SILENT, 2}, {AudioManager.RINGER_MODE_VIBRATE, 1},
                {AudioManager.RINGER_MODE_NORMAL, 0}};
        for (int[] c : cases) {
            audio.setRingerMode(c[0]);
            context.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
            idle();
            assertEquals(c[1], pref.getPhoneStatus());
        }
    }
}
