/*
 * Stand-in for the work-time base's UnifyBillEnum: the bill types.
 */
package kd.wtc.wtbs.common.enums.bill.unify;

public enum UnifyBillEnum {
    SWSHIFT
}
