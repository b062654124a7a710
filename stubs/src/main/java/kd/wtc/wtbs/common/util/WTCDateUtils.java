/*
 * Stand-in for the work-time base's WTCDateUtils: dates to and from strings, day arithmetic and a
 * day range test.
 */
package kd.wtc.wtbs.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WTCDateUtils {

    public static String date2Str(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    /** The date, or null when the string won't parse. */
    public static Date str2Date(String dateStr, String pattern) {
        if (dateStr == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            return format.parse(dateStr);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /** Whether the day of date lies in [start, end] by day; a null end is open. */
    public static boolean betweenDay(Date date, Date start, Date end) {
        String day = date2Str(date, "yyyyMMdd");
        return (start == null || day.compareTo(date2Str(start, "yyyyMMdd")) >= 0)
                && (end == null || day.compareTo(date2Str(end, "yyyyMMdd")) <= 0);
    }
}
