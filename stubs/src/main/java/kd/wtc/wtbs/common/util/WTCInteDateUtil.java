/*
 * Stand-in for the work-time base's WTCInteDateUtil: formats a date in the machine's time zone
 * with the default locale's date format (the user's format on the platform).
 */
package kd.wtc.wtbs.common.util;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public class WTCInteDateUtil {

    public static String formatDateBySysTzAndUserFmt(Date date) {
        DateFormat format = DateFormat.getDateInstance(DateFormat.DEFAULT);
        format.setTimeZone(TimeZone.getDefault());
        return format.format(date);
    }
}
