package helpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class MyUtils {

// if needed, these functions can be run from everywhere using -
// "MyUtils.getTimeStamp(startHour, startMinute);"
// NOTE: getDate gets a timestamp and returns a readable String. getTimeStamp sort of does the opposite

    // get the time "selected" on the timePicker (on today's date) and return it as a formatted timestamp string
    public static String getTimeStamp(int startHour, int startMinute) {

        //TODO: seet alignemnt with Day of Week, hours etc.

        SimpleDateFormat formatter =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        // Starts at the current moment in the default time zone, so the date part is today's local
        // date.
        GregorianCalendar newcal = new GregorianCalendar();
        // first, make sure whatever hour needed to align
        newcal.set(newcal.get(Calendar.YEAR), newcal.get(Calendar.MONTH), newcal.get(Calendar.DAY_OF_MONTH), startHour, startMinute);
        // set() leaves seconds untouched. For example, 14:30 picked at 09:12:47 gives
        // "...14:30:47", as local time in SQLite's text layout.
        String ts = formatter.format(newcal.getTime());

        return ts;
        //TODO: POSSIBLE TIMEZONE ISSUES!! COME BACK HERE OVER THIS
    }

    // get the time "selected" on the timePicker (on today's date) and return it in milliseconds
    public static long getRealTimeStamp(int startHour, int startMinute) {

        SimpleDateFormat formatter =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        // Same steps as getTimeStamp, returned as epoch milliseconds with the current seconds and
        // milliseconds kept.
        GregorianCalendar newcal = new GregorianCalendar();
        // first, make sure whatever hour needed to align
        newcal.set(newcal.get(Calendar.YEAR), newcal.get(Calendar.MONTH), newcal.get(Calendar.DAY_OF_MONTH), startHour, startMinute);
        //TODO: POSSIBLE TIMEZONE ISSUES!! COME BACK HERE OVER THIS
        return newcal.getTimeInMillis();

    }

    // returns the hours, minutes and seconds (UTC) of a timestamp, with double-digits - e.g. "04:17:09"
    public static String getDate(long timestamp){
        Calendar cal = Calendar.getInstance();
        // UTC has no offset, so a duration reads as elapsed time. For example, 15429000 ms gives
        // "04:17:09", and hours wrap at 24.
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(timestamp);

        String curTime =
                String.format("%02d:%02d:%02d",
                        cal.get(Calendar.HOUR_OF_DAY),
                        cal.get(Calendar.MINUTE),
                        cal.get(Calendar.SECOND));

        return curTime;
    }
}
