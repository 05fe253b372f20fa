package king.flashalerts.process;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;

import king.flashalerts.AppTest;

public class PhoneStateTest extends AppTest {

    /** The phone moves to a call state and the system sends PHONE_STATE to the manifest's receiver. */
    private void callState(int state) {
        shadowOf(context.getSystemService(TelephonyManager.class)).setCallState(state, "5550100");
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
    }

    @Test
    public void ringingStartsTheFlashAndOffHookOrIdleStopsIt() throws Exception {
        pref.setFlashType(0);
        callState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(waitForTorch());
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(waitForCameraReleased());

        quietTimeWindow(true);
        callState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(waitForTorch());
        callState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(waitForCameraReleased());
    }

    @Test
    public void eachRuleKeepsTheFlashOff() throws Exception {
        assertEachRuleKeepsTheFlashOff(p -> p.setIncomingCall(false),
                () -> callState(TelephonyManager.CALL_STATE_RINGING));
    }
}
