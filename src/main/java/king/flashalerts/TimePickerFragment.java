package king.flashalerts;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.widget.TimePicker;

/**
 * Picks the time from which flash alerts run while switchDisableTime is on. It opens at the stored
 * time, stores the time that is set and refreshes the labels of MainActivity.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    /**
     * False: this picker edits the turn-on time. TimeTurnOffPickerFragment edits the turn-off time.
     */
    protected boolean isTurnOff() {
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DataPreferences dataPref = DataPreferences.getInstance(getActivity());
        int hour = isTurnOff() ? dataPref.getHourTurnOff() : dataPref.getHourTurnOn();
        int minute = isTurnOff() ? dataPref.getMinutesTurnOff() : dataPref.getMinutesTurnOn();

        return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        DataPreferences dataPref = DataPreferences.getInstance(getActivity());
        if (isTurnOff()) {
            dataPref.setHourTurnOff(hourOfDay);
            dataPref.setMinutesTurnOff(minute);
        } else {
            dataPref.setHourTurnOn(hourOfDay);
            dataPref.setMinutesTurnOn(minute);
        }

        MainActivity.updateText((AppCompatActivity) getActivity());
    }
}
