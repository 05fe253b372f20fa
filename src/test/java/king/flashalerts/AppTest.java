package king.flashalerts;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Looper;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

/**
 * What the tests share. DataPreferences, FlashHandler and Crouton's queue are process-wide and
 * Robolectric keeps them from one test to the next, while each test has a new Application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final android.app.Application context = RuntimeEnvironment.getApplication();
    protected DataPreferences pref;

    @Before
    public void resetSingletons() throws Exception {
        field(DataPreferences.class, "instance").set(null, null);
        field(FlashHandler.class, "instance").set(null, null);
        Crouton.cancelAllCroutons();
        pref = DataPreferences.getInstance(context);
        batteryAt(80);
    }

    @After
    public void stopFlash() throws Exception {
        if (field(FlashHandler.class, "instance").get(null) != null) {
            FlashHandler.getInstance().setStop(true);
            waitForCameraReleased();
        }
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The camera that FlashHandler holds while its flash thread runs, else null. */
    protected static Camera camera() throws Exception {
        Object handler = field(FlashHandler.class, "instance").get(null);
        return handler == null ? null : (Camera) field(FlashHandler.class, "mCamera").get(handler);
    }

    protected static boolean torchOn() throws Exception {
        Camera camera = camera();
        return camera != null && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    protected static boolean waitForTorch() throws Exception {
        for (int i = 0; i < 100 && !torchOn(); i++) {
            Thread.sleep(20);
        }
        return torchOn();
    }

    protected static boolean waitForCameraReleased() throws Exception {
        for (int i = 0; i < 150 && camera() != null; i++) {
            Thread.sleep(20);
        }
        return camera() == null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app as the launcher does: the launch intent of the package, from the manifest. */
    protected Activity launchMain() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        idle();
        return activity;
    }

    protected void batteryAt(int percent) {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** Turns the quiet-time switch on with a window that holds the current hour, or not. */
    protected void quietTimeWindow(boolean holdsNow) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        pref.setDisableTime(true);
        pref.setHourTurnOn((hour + (holdsNow ? 23 : 2)) % 24);
        pref.setHourTurnOff((hour + (holdsNow ? 1 : 4)) % 24);
    }

    /**
     * Each rule alone keeps the flash off: the job's own switch off, silent or vibrate mode with
     * its switch on, the battery at the threshold with its switch on, and a time outside the
     * window. The alert is triggered once for each, on otherwise allowing settings.
     */
    protected void assertEachRuleKeepsTheFlashOff(Consumer<DataPreferences> alertOff, Runnable alert) throws Exception {
        List<Consumer<DataPreferences>> rules = Arrays.asList(
                alertOff,
                p -> { p.setDisableSilent(true); p.setPhoneStatus(2); },
                p -> { p.setDisableVibrate(true); p.setPhoneStatus(1); },
                p -> { p.setBatteryLow(true); p.setBatteryLevel(30); batteryAt(30); },
                p -> quietTimeWindow(false));
        for (Consumer<DataPreferences> rule : rules) {
            context.getSharedPreferences("KING_FLASH_ALERTS", 0).edit().clear().commit();
            pref.setFlashType(0);
            batteryAt(80);
            rule.accept(pref);
            alert.run();
            idle();
            Thread.sleep(150);
            assertNull(camera());
        }
    }
}
