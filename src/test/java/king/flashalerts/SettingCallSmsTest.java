/*
 * Tests the settings screen in both modes chosen by the IS_CALL extra. The blink speed is stored
 * per mode only when a touch ends, as progress plus one, and is shown as n/10. The SMS blink count
 * is clamped when saved, and its row exists only in SMS mode. The test-flash button switches the
 * torch on and off and changes its label to match.
 */
package king.flashalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingCallSmsTest extends AppTest {

    private Activity open(boolean isCall) {
        Intent intent = new Intent(context, Activity_Setting_Call_SMS.class).putExtra("IS_CALL", isCall);
        return Robolectric.buildActivity(Activity_Setting_Call_SMS.class, intent).setup().get();
    }

    @Test
    public void speedSeekBarStoresOneToTenAndShowsIt() throws Exception {
        Activity sms = open(false);
        SeekBar seekBar = sms.findViewById(R.id.seekBarBlinkSpeed);
        TextView speed = sms.findViewById(R.id.txtBlinkSpeed);
        // Progress 9 means a stored speed of 10, the default, shown as "10/10".
        assertEquals(9, seekBar.getProgress());
        assertEquals("10/10", speed.getText().toString());

        seekBar.setProgress(0);
        ((SeekBar.OnSeekBarChangeListener) sms).onStopTrackingTouch(seekBar);
        assertEquals(1, pref.getBlinkSpeedSMS());
        assertEquals("1/10", speed.getText().toString());

        pref.setBlinkSpeedCall(4);
        Activity call = open(true);
        seekBar = call.findViewById(R.id.seekBarBlinkSpeed);
        assertEquals("4/10", ((TextView) call.findViewById(R.id.txtBlinkSpeed)).getText().toString());
        // A touch that moves nothing keeps the stored speed.
        ((SeekBar.OnSeekBarChangeListener) call).onStopTrackingTouch(seekBar);
        // Call and SMS speeds are stored apart: the call stays 4 and the SMS speed set earlier
        // stays 1.
        assertEquals(4, pref.getBlinkSpeedCall());
        assertEquals(1, pref.getBlinkSpeedSMS());
    }

    @Test
    public void smsBlinkCountIsClampedAndAnEmptyFieldPutsTheSavedOneBack() throws Exception {
        Activity sms = open(false);
        EditText count = sms.findViewById(R.id.edtBlinkTimesSMS);
        // Each pair is the text typed and the text shown after Save. 0 rises to 1, 5000 falls to
        // 1000, and spaces are trimmed. The empty case relies on the case before it, which saved
        // 7, so the order of the cases matters.
        String[][] cases = {{"0", "1"}, {"5000", "1000"}, {" 7 ", "7"}, {"", "7"}};
        for (String[] c : cases) {
            count.setText(c[0]);
            sms.findViewById(R.id.btnSave).performClick();
            assertEquals(c[1], count.getText().toString());
        }
        assertEquals(7, pref.getBlinkTimesSMS());
    }

    @Test
    public void blinkCountRowIsHiddenForCallsOnly() throws Exception {
        assertEquals(View.GONE, open(true).findViewById(R.id.llnBlinkTimesSMS).getVisibility());
        assertEquals(View.VISIBLE, open(false).findViewById(R.id.llnBlinkTimesSMS).getVisibility());
    }

    @Test
    public void testFlashTurnsTheTorchOnAndASecondTapStopsIt() throws Exception {
        Activity call = open(true);
        View button = call.findViewById(R.id.btnFlashOnOff);
        // The flash runs on its own thread, so the torch is polled rather than read at once.
        button.performClick();
        assertTrue(waitForTorch());
        assertEquals(call.getString(R.string.test_flash_off), ((TextView) button).getText().toString());

        button.performClick();
        // The second tap stops the flash thread, and the camera is released only a little later,
        // so this also polls.
        assertTrue(waitForCameraReleased());
        assertFalse(torchOn());
        assertEquals(call.getString(R.string.test_flash_on), ((TextView) button).getText().toString());
    }
}
