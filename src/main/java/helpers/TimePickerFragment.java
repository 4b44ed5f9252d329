package helpers;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;

import java.util.Calendar;

// time picker opened at the current time; the time picked goes to the detail fragment that
// showed it, the one in the same fragment manager that implements OnTimeSetListener
public class TimePickerFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TimePickerDialog.OnTimeSetListener listener = null;
        for (Fragment fragment : getFragmentManager().getFragments()) {
            if (fragment instanceof TimePickerDialog.OnTimeSetListener) {
                listener = (TimePickerDialog.OnTimeSetListener) fragment;
            }
        }
        Calendar c = Calendar.getInstance();
        return new TimePickerDialog(getActivity(), listener, c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity()));
    }
}
