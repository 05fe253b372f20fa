/*
 * Robolectric tests of the main screen, launched from the manifest's launch intent by launchMain.
 * They check that switches, the flash-type spinner, the battery seek bar and both time pickers
 * write to DataPreferences and show again in a fresh activity. Rows and buttons must start the
 * expected screens and intents, back must ask before finishing, and the ad containers must be
 * filled after setup. Each test starts with the singletons reset by AppTest, so values written
 * within a test carry over into a second launch in the same test.
 */
package king.flashalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rey.material.widget.Spinner;
import com.rey.material.widget.Switch;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import king.flashalerts.ads.applications.ui.ApplicationActivity;
import king.flashalerts.application.ApplicationSetup;

public class MainActivityTest extends AppTest {

    /**
     * The seven switches the first test flips and reads back; the flipped array uses this order.
     */
    private static final int[] SWITCHES = {R.id.switchIncomingCall, R.id.switchIncomingSMS,
            R.id.switchDisableVibrate, R.id.switchDisableSilent, R.id.switchApplicationFilter,
            R.id.switchBatteryLow, R.id.switchDisableTime};

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for any TextView whose text contains the string, starting at view. A view
     * that is neither a match nor a ViewGroup ends the loop at once and returns false. The tests
     * use it on a decor view to find Crouton notes and the privacy text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachSwitchIsStoredAndShownAgainInANewMainActivity() throws Exception {
        Activity main = launchMain();
        // A global visible rect only exists once the row has been laid out and is on screen, so
        // this proves setup went as far as layout.
        assertTrue(main.findViewById(R.id.txtIncomingCall).getGlobalVisibleRect(new Rect()));
        boolean[] flipped = new boolean[SWITCHES.length];
        for (int i = 0; i < SWITCHES.length; i++) {
            Switch view = main.findViewById(SWITCHES[i]);
            // Each switch is inverted from whatever it loaded, so the test does not depend on the
            // defaults.
            flipped[i] = !view.isChecked();
            view.setChecked(flipped[i]);
        }
        // The SMS switch loads checked after the reset, so its flip must already have stored false
        // before the relaunch.
        assertFalse(pref.isIncomingSMS());

        // The second launch reads the same DataPreferences instance, so it must show every flipped
        // value.
        Activity again = launchMain();
        for (int i = 0; i < SWITCHES.length; i++) {
            assertEquals(flipped[i], ((Switch) again.findViewById(SWITCHES[i])).isChecked());
        }
    }

    @Test
    public void flashTypeSpinnerStoresThePosition() throws Exception {
        Spinner spinner = launchMain().findViewById(R.id.spnFlashType);
        // Spinner positions are stored as the flash type unchanged: position 0 gives 0 and
        // position 1 gives 1.
        spinner.setSelection(0);
        assertEquals(0, pref.getFlashType());
        spinner.setSelection(1);
        assertEquals(1, pref.getFlashType());
    }

    @Test
    public void batteryThresholdIsStoredWhenTheDragEnds() throws Exception {
        Activity main = launchMain();
        SeekBar seekBar = main.findViewById(R.id.seekBarBattery);
        assertTrue(text(main, R.id.txtBatteryLevel).endsWith("20%"));
        // setProgress alone stores nothing; the default 20 stays until onStopTrackingTouch. The
        // test calls that directly on the activity, which is the listener, because it cannot drag.
        seekBar.setProgress(15);
        assertEquals(20, pref.getBatteryLevel());
        ((SeekBar.OnSeekBarChangeListener) main).onStopTrackingTouch(seekBar);
        assertEquals(15, pref.getBatteryLevel());
        assertTrue(text(main, R.id.txtBatteryLevel).endsWith("15%"));
    }

    @Test
    public void vibrateAndSilentRowsShowTheirNotes() throws Exception {
        Activity main = launchMain();
        main.findViewById(R.id.txtVibrate).performClick();
        idle();
        assertTrue(shows(main.getWindow().getDecorView(), "phone state is Vibrate"));
        // Clears Crouton's queue so the Silent note shows at once instead of waiting behind the
        // Vibrate note.
        Crouton.cancelAllCroutons();
        main.findViewById(R.id.imgViewDisableSlient).performClick();
        idle();
        assertTrue(shows(main.getWindow().getDecorView(), "phone state is Silent"));
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        Activity main = launchMain();
        main.findViewById(R.id.txtIncomingCall).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Setting_Call_SMS.class.getName(), call.getComponent().getClassName());
        assertTrue(call.getBooleanExtra("IS_CALL", false));
        main.findViewById(R.id.imgViewConfigSms).performClick();
        // The default here is true, so a missing extra would fail just as a wrong one would.
        assertFalse(shadowOf(main).getNextStartedActivity().getBooleanExtra("IS_CALL", true));
        main.findViewById(R.id.txtApplicationFilter).performClick();
        assertEquals(ApplicationSetup.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.txt_more).performClick();
        assertEquals(ApplicationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateShareAndProVersionStartTheirIntents() throws Exception {
        Activity main = launchMain();
        main.findViewById(R.id.llRateApp).performClick();
        // Rate opens the store page for the app's own package id, through the market scheme.
        assertEquals("market://details?id=king.flashalerts", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.llShare).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=king.flashalerts"));
        main.findViewById(R.id.btnProVersion).performClick();
        assertEquals("market://details?id=king.flashalerts.proversion", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksToExitAndItsPositiveButtonFinishes() throws Exception {
        Activity main = launchMain();
        // Back shows the exit dialog and does not finish on its own.
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertFalse(main.isFinishing());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click before checking that the activity is finishing.
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void startAndEndTimesArePickedStoredAndShown() throws Exception {
        Activity main = launchMain();
        // This row opens the turn-on picker and txtEndTime opens the turn-off one. The labels show
        // two-digit hour and minute, so 7 and 5 become "07:05".
        main.findViewById(R.id.llAutoTurnOn).performClick();
        pickTime(7, 5);
        main.findViewById(R.id.txtEndTime).performClick();
        pickTime(22, 30);

        assertEquals(7, pref.getHourTurnOn());
        assertEquals(5, pref.getMinutesTurnOn());
        assertEquals(22, pref.getHourTurnOff());
        assertEquals(30, pref.getMinutesTurnOff());
        assertEquals("07:05", text(main, R.id.txtTimeTurnOn));
        assertEquals("22:30", text(main, R.id.txtTimeTurnOff));
    }

    /**
     * The first idle lets the dialog fragment's transaction run so the dialog exists. The positive
     * button then calls onTimeSet, which stores the time and refreshes MainActivity's labels, and
     * the second idle settles that work.
     */
    private static void pickTime(int hour, int minute) {
        idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void privacyRowOpensThePrivacyStatement() throws Exception {
        Activity main = launchMain();
        main.findViewById(R.id.txt_privacy).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Builds PrivacyActivity from the intent the row started, so the check covers the target
        // the row really names.
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        assertTrue(shows(privacy.getWindow().getDecorView(), privacy.getString(R.string.privacy_statement)));
    }

    @Test
    public void adsLoadThroughTheStandInsAndTheLoadingDialogGoes() throws Exception {
        Activity main = launchMain();
        // The loading dialog must already be closed once setup and idle have finished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNativeAdStandsIn(main.findViewById(R.id.native_ad_container1));

        Intent settings = new Intent(context, Activity_Setting_Call_SMS.class).putExtra("IS_CALL", true);
        Activity screen = Robolectric.buildActivity(Activity_Setting_Call_SMS.class, settings).setup().get();
        idle();
        assertNativeAdStandsIn(screen.findViewById(R.id.native_ad_container));
    }

    /**
     * Exactly one child holding native_ad_media means the native ad view was inflated into the
     * container.
     */
    private static void assertNativeAdStandsIn(ViewGroup container) {
        assertEquals(1, container.getChildCount());
        assertNotNull(container.getChildAt(0).findViewById(R.id.native_ad_media));
    }
}
