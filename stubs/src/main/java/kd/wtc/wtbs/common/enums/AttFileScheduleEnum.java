/*
 * Stand-in for the work-time base's AttFileScheduleEnum: the schedule types of a file; stored
 * schedules hold the name.
 */
package kd.wtc.wtbs.common.enums;

public enum AttFileScheduleEnum {
    SWSHIFT
}
