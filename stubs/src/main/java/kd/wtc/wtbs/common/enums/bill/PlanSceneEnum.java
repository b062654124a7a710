/*
 * Stand-in for the work-time base's PlanSceneEnum: the scenes in which a plan's rules are read.
 */
package kd.wtc.wtbs.common.enums.bill;

public enum PlanSceneEnum {
    SWS
}
