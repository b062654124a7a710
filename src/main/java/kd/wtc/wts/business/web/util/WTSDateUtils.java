/*
 * Static helpers turn Date values into strings and back, using either the fixed year-month-day
 * pattern or the system time zone with the user's format, and re-render a date string from one
 * pattern into another by parsing and then formatting.
 */
package kd.wtc.wts.business.web.util;

import java.util.Date;
import java.util.Objects;

import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.WTCInteDateUtil;

/**
 * 工时模块，日期相关的工具类
 */
public class WTSDateUtils {

    /**
     * 默认日期格式：yyyy-MM-dd
     * @param date
     * @return
     */
    public static String defaultDate2Str(Date date) {
        return WTCDateUtils.date2Str(date, "yyyy-MM-dd");
    }

    /**
     * 照顾用户维度的日期格式
     * @param date
     * @return
     */
    public static String userDate2Str(Date date) {
        return WTCInteDateUtil.formatDateBySysTzAndUserFmt(date);
    }

    /**
     * 默认格式转日期类型
     * @param dateStr
     * @return
     */
    public static Date defaultStr2Date(String dateStr) {
        return WTCDateUtils.str2Date(dateStr, "yyyy-MM-dd");
    }

    /**
     * 将时间字符串从一种格式转化为另一种
     *
     * @param dateStr
     * @param originDateFmt
     * @param toDateFmt
     * @return -
     */
    public static String getFmtDateStrByDateStr(String dateStr, String originDateFmt, String toDateFmt) {
        // Equal patterns skip parsing, so the input comes back unchanged even when it is null or
        // does not match the pattern.
        if (Objects.equals(originDateFmt, toDateFmt)) {
            return dateStr;
        }

        // An empty result stands for empty input or text that failed to parse under originDateFmt.
        String newDateStr = "";
        if (HRStringUtils.isNotEmpty(dateStr)) {
            Date date = WTCDateUtils.str2Date(dateStr, originDateFmt);
            if (date != null) {
                newDateStr = WTCDateUtils.date2Str(date, toDateFmt);
            }
        }
        return newDateStr;
    }
}
