package king.flashalerts;

/**
 * Picks the time at which flash alerts stop while switchDisableTime is on.
 */
public class TimeTurnOffPickerFragment extends TimePickerFragment {

    @Override
    protected boolean isTurnOff() {
        return true;
    }
}
