/*
 * Keeps the app's flash-alert settings in one private SharedPreferences file through a lazily
 * created singleton. Each setter writes one key and commits at once through a single Editor made
 * in the constructor. Each getter returns a fixed default when its key has never been written. The
 * one exception is the application filter list, which comes back null. The settings screen reads
 * and writes the blink values, and FlashHandler reads the flash type to pick its delay table.
 */
package king.flashalerts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DataPreferences {

    /**
     * Instance field initializers run before this body, so the file name constant is already set
     * when the file is opened here.
     */
    private DataPreferences(Context context) {
        mContext = context;
        sharedpreferences = mContext.getSharedPreferences(NAME_SHARE_PREFERENCES,
                Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
    }

    private static DataPreferences instance;

    /**
     * The first caller's application context is the one kept. Later calls get the same instance
     * whatever context they pass.
     */
    public static DataPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (DataPreferences.class) {
                if (instance == null) {
                    instance = new DataPreferences(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private final String NAME_SHARE_PREFERENCES = "KING_FLASH_ALERTS";

    private final String DISABLE_TIME = "DISABLE_TIME";

    private final String FIRST_TIME = "FIRST_TIME";
    private final String FLASH_TYPE = "FLASH_TYPE";

    private final String INCOMING_CALL = "INCOMING_CALL";
    private final String INCOMING_SMS = "INCOMING_SMS";

    private final String DISABLE_VIBRATE = "VIBRATE";
    private final String DISABLE_SILENT = "SILENT";

    private SharedPreferences sharedpreferences;
    private Context mContext;

    private final String APPLICATION_FILTER = "APPLICATION_FILTER";
    private final String LIST_APPLICATION_FILTER = "LIST_APPLICATION_FILTER";

    /* blink speed */
    private final String BLINK_SPEED_CALL = "BLINK_SPEED_CALL";
    private final String BLINK_SPEED_SMS = "BLINK_SPEED_SMS";

    /* Blink times for SMS */
    private final String BLINK_TIMES_SMS = "BLINK_TIMES_SMS";

    private final String HOUR_TURN_ON = "HOUR_TURN_ON";
    private final String HOUR_TURN_OFF = "HOUR_TURN_OFF";

    private final String MINUTES_TURN_ON = "MINUTES_TURN_ON";
    private final String MINUTES_TURN_OFF = "MINUTES_TURN_OFF";

    private final String PHONE_STATUS = "PHONE_STATUS";

    private final String BATTERY_LOW = "BATTERY_LOW";

    private final String BATTERY_LEVEL = "BATTERY_LEVEL";

    /**
     * Shared by every setter. Each setter commits straight away, so the value is written before
     * the setter returns, and the boolean result of commit is dropped.
     */
    private SharedPreferences.Editor editor;

    public void setFirstTime(boolean isFirstTime) {
        editor.putBoolean(FIRST_TIME, isFirstTime).commit();
    }

    public boolean isFirstTime() {
        // Reads true until setFirstTime(false) has been saved.
        return sharedpreferences.getBoolean(FIRST_TIME, true);
    }

    /*
     * Setting for type of flash
     * 0: using camera flash
     * 1: Using Torch on camera of device
     */
    public void setFlashType(int flashType) {
        editor.putInt(FLASH_TYPE, flashType).commit();
    }

    /*
     * Get for flash type
     * 0: using flash of camera.
     * 1: using torch on camera of device
     */
    public int getFlashType() {
        // While no type has been saved, the default depends on the platform: 1 (torch) on API
        // level 23 and above, 0 below it.
        int defaultData = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            defaultData = 1;
        return sharedpreferences.getInt(FLASH_TYPE, defaultData);
    }

    public void setIncomingCall(boolean isIncomingCall) {
        editor.putBoolean(INCOMING_CALL, isIncomingCall).commit();
    }

    public boolean isIncomingCall() {
        // Call and SMS alerts both default to enabled, while vibrate, silent, app filter, battery
        // low and time disabling default to off.
        return sharedpreferences.getBoolean(INCOMING_CALL, true);
    }

    public void setIncomingSMS(boolean isIncomingSMS) {
        editor.putBoolean(INCOMING_SMS, isIncomingSMS).commit();
    }

    public boolean isIncomingSMS() {
        return sharedpreferences.getBoolean(INCOMING_SMS, true);
    }

    public void setDisableVibrate(boolean isDisableVibrate) {
        editor.putBoolean(DISABLE_VIBRATE, isDisableVibrate).commit();
    }

    public boolean isDisableVibrate() {
        return sharedpreferences.getBoolean(DISABLE_VIBRATE, false);
    }

    public void setDisableSilent(boolean isDisableSilent) {
        editor.putBoolean(DISABLE_SILENT, isDisableSilent).commit();
    }

    public boolean isDisableSilent() {
        return sharedpreferences.getBoolean(DISABLE_SILENT, false);
    }

    public void setApplicationFilter(boolean isAppFilter) {
        editor.putBoolean(APPLICATION_FILTER, isAppFilter).commit();
    }

    public boolean isApplicationFilter() {
        return sharedpreferences.getBoolean(APPLICATION_FILTER, false);
    }

    public void setBlinkSpeedCall(int speed) {
        editor.putInt(BLINK_SPEED_CALL, speed).commit();
    }

    public int getBlinkSpeedCall() {
        // Default speed 10. The settings screen shows it with the thumb at position 9, and
        // FlashHandler maps it to its fastest delay.
        return sharedpreferences.getInt(BLINK_SPEED_CALL, 10);
    }

    public void setBlinkSpeedSMS(int speed) {
        editor.putInt(BLINK_SPEED_SMS, speed).commit();
    }

    public int getBlinkSpeedSMS() {
        return sharedpreferences.getInt(BLINK_SPEED_SMS, 10);
    }

    public void setBlinkTimesSMS(long blinkTimes) {
        // Stored as a long with a default of 20. The settings screen clamps it to 1 to 1000 before
        // calling this.
        editor.putLong(BLINK_TIMES_SMS, blinkTimes).commit();
    }

    public long getBlinkTimesSMS() {
        return sharedpreferences.getLong(BLINK_TIMES_SMS, 20);
    }

    /*
     * Set status of phone event
     * 0: Phone call always off
     * 1: Phone call always on
     * 2: Metting(Turn on)
     * 3: Metting(Turn off)
     * 4: Schedule
     */
    public void setPhoneStatus(int phoneStatus) {
        editor.putInt(PHONE_STATUS, phoneStatus).commit();
    }

    public int getPhoneStatus() {
        return sharedpreferences.getInt(PHONE_STATUS, 0);
    }

    public void setBatteryLow(boolean isBatteryLow) {
        editor.putBoolean(BATTERY_LOW, isBatteryLow).commit();
    }

    public boolean isBatteryLowOn() {
        return sharedpreferences.getBoolean(BATTERY_LOW, false);
    }

    public void setBatteryLevel(int batteryLevel) {
        editor.putInt(BATTERY_LEVEL, batteryLevel).commit();
    }

    public int getBatteryLevel() {
        return sharedpreferences.getInt(BATTERY_LEVEL, 20);
    }

    public void setListAppFilter(ArrayList<String> listNamePackage) {

        Gson gson = new Gson();

        // Serialised as a JSON array of package names, for example ["a.b","c.d"]. A null list
        // becomes the JSON text null.
        String json = gson.toJson(listNamePackage);

        editor.putString(LIST_APPLICATION_FILTER, json);
        editor.commit();
    }

    public ArrayList<String> getListAppFilter() {
        Gson gson = new Gson();
        String json = sharedpreferences.getString(LIST_APPLICATION_FILTER, null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        // With nothing saved, json is null and Gson returns null rather than an empty list, so
        // callers must handle null.
        return gson.fromJson(json, type);
    }

    /** TIME **/
    public void setHourTurnOn(int hours) {
        editor.putInt(HOUR_TURN_ON, hours).commit();
    }

    public int getHourTurnOn() {
        // With the minute defaults of 0, the default on and off times are 6:00 and 23:00.
        return sharedpreferences.getInt(HOUR_TURN_ON, 6);
    }

    public void setHourTurnOff(int hours) {
        editor.putInt(HOUR_TURN_OFF, hours).commit();
    }

    public int getHourTurnOff() {
        return sharedpreferences.getInt(HOUR_TURN_OFF, 23);
    }

    public void setMinutesTurnOn(int minutes) {
        editor.putInt(MINUTES_TURN_ON, minutes).commit();
    }

    public int getMinutesTurnOn() {
        return sharedpreferences.getInt(MINUTES_TURN_ON, 0);
    }

    public void setMinutesTurnOff(int minutes) {
        editor.putInt(MINUTES_TURN_OFF, minutes).commit();
    }

    public int getMinutesTurnOff() {
        return sharedpreferences.getInt(MINUTES_TURN_OFF, 0);
    }

    public boolean isDisableTime() {
        return sharedpreferences.getBoolean(DISABLE_TIME, false);
    }

    public void setDisableTime(boolean isDisableTime) {
        editor.putBoolean(DISABLE_TIME, isDisableTime).commit();
    }
}
