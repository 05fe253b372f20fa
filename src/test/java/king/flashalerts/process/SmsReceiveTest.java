/*
 * Sends an SMS_RECEIVED broadcast and checks that the flash blinks the stored SMS count and then
 * releases the camera. The second test gives the SMS rule to the shared rule check.
 */
package king.flashalerts.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;

import king.flashalerts.AppTest;

public class SmsReceiveTest extends AppTest {

    private void smsArrives() {
        context.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        idle();
    }

    @Test
    public void smsBlinksTheStoredCount() throws Exception {
        pref.setFlashType(0);
        pref.setBlinkSpeedSMS(6);
        pref.setBlinkTimesSMS(3);
        smsArrives();

        // Counts the times the torch goes on until the flash thread lets the camera go.
        int blinks = 0;
        boolean wasOn = false;
        long end = System.currentTimeMillis() + 5000;
        // Polls every 5 ms for up to 5 seconds, and keeps polling while no blink has been seen, so
        // a null camera before the flash starts does not end the loop early.
        while (System.currentTimeMillis() < end && (blinks == 0 || camera() != null)) {
            boolean on = torchOn();
            // Only an off-to-on edge counts, so a torch that stays on across several polls counts
            // as one blink.
            if (on && !wasOn) {
                blinks++;
            }
            wasOn = on;
            Thread.sleep(5);
        }
        assertEquals(3, blinks);
        assertNull(camera());
    }

    @Test
    public void eachRuleKeepsTheFlashOff() throws Exception {
        assertEachRuleKeepsTheFlashOff(p -> p.setIncomingSMS(false), this::smsArrives);
    }
}
