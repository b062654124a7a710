/*
 * Stand-in for the HR base's HRDynamicObjectUtils: copies every value of one object onto another
 * of the same type; an entry collection becomes a new collection of the same rows.
 */
package kd.hr.hbp.common.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class HRDynamicObjectUtils {

    public static void copy(DynamicObject src, DynamicObject dst) {
        for (String key : src.getDataEntityType().getProperties().keySet()) {
            Object value = src.get(key);
            if (value instanceof DynamicObjectCollection) {
                dst.getDynamicObjectCollection(key).addAll((DynamicObjectCollection) value);
            } else {
                dst.set(key, value);
            }
        }
    }
}
