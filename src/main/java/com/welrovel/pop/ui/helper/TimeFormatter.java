/*
 * Turns a Unix time in seconds into a short label: only the time for today, "yesterday" or a
 * yearless date for earlier days this year, and the locale's short date for other years. The
 * current day and year live in static fields that are refreshed at most every ten seconds. One
 * static Calendar serves both the timestamp and the clock, so all calls share it.
 */
package com.welrovel.pop.ui.helper;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;

import com.welrovel.pop.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("WeakerAccess")
public class TimeFormatter {
    private static final String TAG = TimeFormatter.class.getCanonicalName();
    /**
     * Its fields are read out right after each setTimeInMillis, before it is reset to the current
     * clock.
     */
    private static Calendar calendar = Calendar.getInstance();
    private static long lastClockRefresh;
    private static int currentDayOfYear;
    private static int currentYear;

    public static String formatTimestamp(
            Context context, long originalTimestamp, boolean capitalizeFirstWord) {

        Resources resources = context.getResources();
        final long secondsMult = 1000;
        long timestamp = originalTimestamp * secondsMult;
        calendar.setTimeInMillis(timestamp);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);
        // Read from the timestamp's year before the calendar is reset to now, for the
        // year-boundary yesterday check.
        int daysInYear = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        // refresh current date if it was refreshed more than 10 sec ago
        long ts = System.currentTimeMillis();
        // lastClockRefresh starts at 0, so the first call always loads today's day and year.
        if (ts - lastClockRefresh > 10 * secondsMult) {
            lastClockRefresh = ts;
            calendar.setTimeInMillis(ts);
            currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            currentYear = calendar.get(Calendar.YEAR);
        }
        final int id = (hourOfDay < 12) ? R.string.time_am : R.string.time_pm;
        String resultTimeAxis = String.format(resources.getString(id),
                DateFormat.format("hh:mm", timestamp).toString());
        String resultDateAxis;
        // Yesterday spans the year turn: on 1 January, a timestamp on the previous year's last day
        // matches because its dayOfYear equals daysInYear.
        if (currentYear != year || currentDayOfYear != dayOfYear) {
            // it's not today
            if ((currentYear == year && currentDayOfYear == dayOfYear + 1)
                    || (currentYear == year + 1 && currentDayOfYear == 1 && dayOfYear == daysInYear)) {
                // it's yesterday
                resultDateAxis = resources.getString(R.string.time_yesterday);
                // With capitalizeFirstWord set, the yesterday and this-year branches return the
                // date part without the time; other years never include the time.
                if (capitalizeFirstWord) {
                    return resultDateAxis;
                }
                return resultDateAxis + ' ' + resultTimeAxis;
            }
            if (currentYear == year) {
                // this year
                resultDateAxis = DateFormat.format(
                        getDatePattern(Locale.getDefault()), timestamp).toString();
                if (capitalizeFirstWord) {
                    return resultDateAxis;
                }
                return String.format("%s %s", resultDateAxis, resultTimeAxis);
            }
            // long time ago
            resultDateAxis = DateFormat.getDateFormat(context).format(new Date(timestamp));
            return resultDateAxis;
        } else {
            resultDateAxis = resultTimeAxis;
        }
        return resultDateAxis;
    }

    public static String getDatePattern(Locale locale) {
        SimpleDateFormat bestDateFormatterInThisLocation =
                (SimpleDateFormat) SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT, locale);
        // Removes the year field plus one separator on each side, e.g. "M/d/yy" becomes "M/d" and
        // "dd.MM.yy" becomes "dd.MM".
        return bestDateFormatterInThisLocation.toPattern().replaceAll("\\W?[Yy]+\\W?", "");
    }
}
