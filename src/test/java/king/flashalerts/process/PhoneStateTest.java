/*
 * Drives call-state changes through the shadowed TelephonyManager and a PHONE_STATE broadcast. It
 * then checks that the torch comes on while the phone rings and that the camera is released on
 * off-hook or idle. The first test repeats the ring with quietTimeWindow(true) and ends by
 * counting call-state listeners. The second test gives the incoming-call rule and the ring to the
 * shared rule check.
 */
package king.flashalerts.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Method;

import king.flashalerts.AppTest;

public class PhoneStateTest extends AppTest {

    /** The phone moves to a call state and the system sends PHONE_STATE to the manifest's receiver. */
    private void callState(int state) {
        // The call state is set before the broadcast so that the broadcast's handling sees the new
        // state.
        shadowOf(context.getSystemService(TelephonyManager.class)).setCallState(state, "5550100");
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
    }

    private int callStateListeners() throws Exception {
        // getListenersForFlags is not public on the shadow, so it is found by reflection and made
        // accessible.
        Method listeners = ShadowTelephonyManager.class.getDeclaredMethod("getListenersForFlags", int.class);
        listeners.setAccessible(true);
        int count = 0;
        for (Object listener : (Iterable<?>) listeners.invoke(shadowOf(context.getSystemService(TelephonyManager.class)),
                PhoneStateListener.LISTEN_CALL_STATE)) {
            count++;
        }
        return count;
    }

    @Test
    public void ringingStartsTheFlashAndOffHookOrIdleStopsIt() throws Exception {
        pref.setFlashType(0);
        callState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(waitForTorch());
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(waitForCameraReleased());

        // The second ring runs with quietTimeWindow(true), and the torch is still expected to come
        // on.
        quietTimeWindow(true);
        callState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(waitForTorch());
        callState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(waitForCameraReleased());
        // Each broadcast's listener replaces the one before, so four broadcasts leave one.
        assertEquals(1, callStateListeners());
    }

    @Test
    public void eachRuleKeepsTheFlashOff() throws Exception {
        assertEachRuleKeepsTheFlashOff(p -> p.setIncomingCall(false),
                () -> callState(TelephonyManager.CALL_STATE_RINGING));
    }
}
