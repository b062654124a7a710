/*
 * Stand-in for the work-time base's DateType: a date type (workday, rest day, holiday).
 */
package kd.wtc.wtbs.common.model.common;

public class DateType {

    private Long id;
    private String number;
    private String name;

    public DateType(Long id, String number, String name) {
        this.id = id;
        this.number = number;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
