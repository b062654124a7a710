/*
 * Stand-in for the work-time base's WTCDynamicObjectUtils: the id held in a base-data field.
 */
package kd.wtc.wtbs.business.util;

import kd.bos.dataentity.entity.DynamicObject;

public class WTCDynamicObjectUtils {

    /** The id of a DynamicObject value, a number's value, else 0. */
    public static long getBaseDataId(DynamicObject dy, String key) {
        Object value = dy.get(key);
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).getLong("id");
        }
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }
}
