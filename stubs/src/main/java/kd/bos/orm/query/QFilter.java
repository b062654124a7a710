/*
 * Stand-in for the platform's QFilter: a condition "property op value" with the conditions ANDed
 * onto it, tested against stored objects by the in-memory store (HRBaseServiceHelper).
 * DynamicObject values compare by id, numbers by their long value, dates by time. A path through
 * an entry collection matches when any row matches; a number literal property is that number.
 */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public boolean test(DynamicObject dy) {
        List<Object> leftValues = new ArrayList<>();
        if (property.matches("-?\\d+")) {
            leftValues.add(Long.parseLong(property));
        } else {
            collect(dy, property, leftValues);
        }
        return leftValues.stream().anyMatch(this::compare) && ands.stream().allMatch(filter -> filter.test(dy));
    }

    private static void collect(Object obj, String path, List<Object> out) {
        if (obj instanceof Collection) {
            ((Collection<?>) obj).forEach(row -> collect(row, path, out));
        } else if (obj instanceof DynamicObject) {
            DynamicObject dy = (DynamicObject) obj;
            int dot = path.indexOf('.');
            if (dot < 0 || dy.getDataEntityType().getProperties().containsKey(path)) {
                out.add(dy.get(path));
            } else {
                collect(dy.get(path.substring(0, dot)), path.substring(dot + 1), out);
            }
        }
    }

    private boolean compare(Object left) {
        Object l = norm(left);
        switch (cp) {
            case QCP.in:
                Collection<?> values = value instanceof Collection ? (Collection<?>) value : Arrays.asList((Object[]) value);
                return values.stream().anyMatch(v -> Objects.equals(l, norm(v)));
            case QCP.equals:
                return Objects.equals(l, norm(value));
            case QCP.not_equals:
            case "<>":
                return !Objects.equals(l, norm(value));
            case QCP.greater_equals:
                return l != null && compareTo(l, norm(value)) >= 0;
            case QCP.less_equals:
                return l != null && compareTo(l, norm(value)) <= 0;
            default:
                throw new IllegalArgumentException("unknown compare op: " + cp);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareTo(Object left, Object right) {
        return ((Comparable) left).compareTo(right);
    }

    /** A DynamicObject as its id, a number as a long, a date as its time. */
    public static Object norm(Object value) {
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).getLong("id");
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value instanceof Date ? ((Date) value).getTime() : value;
    }

    @Override
    public String toString() {
        Object shown = value instanceof Object[] ? Arrays.toString((Object[]) value) : value;
        StringBuilder sb = new StringBuilder(property + " " + cp + " " + shown);
        ands.forEach(filter -> sb.append(" AND (").append(filter).append(')'));
        return sb.toString();
    }
}
