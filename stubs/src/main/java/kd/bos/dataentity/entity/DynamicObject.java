/*
 * Stand-in for the platform's DynamicObject: a data row of an entity type, held as a map of values
 * with a parent (the bill of an entry row). A dotted key that is not itself a value walks through
 * the DynamicObject values.
 */
package kd.bos.dataentity.entity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObject {

    private final DynamicObjectType type;
    private final Map<String, Object> values = new HashMap<>();
    private Object parent;

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
    }

    public Object get(String key) {
        if (values.containsKey(key) || !key.contains(".")) {
            return values.get(key);
        }
        int dot = key.indexOf('.');
        Object value = values.get(key.substring(0, dot));
        return value instanceof DynamicObject ? ((DynamicObject) value).get(key.substring(dot + 1)) : null;
    }

    public void set(String key, Object value) {
        type.getProperties().put(key, key);
        values.put(key, value);
    }

    public long getLong(String key) {
        Object value = get(key);
        return value == null ? 0L : ((Number) value).longValue();
    }

    public int getInt(String key) {
        Object value = get(key);
        return value == null ? 0 : ((Number) value).intValue();
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public Date getDate(String key) {
        return (Date) get(key);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String key) {
        Object value = get(key);
        if (value == null) {
            value = new DynamicObjectCollection(this);
            set(key, value);
        }
        return (DynamicObjectCollection) value;
    }

    public Object getParent() {
        return parent;
    }

    void setParent(Object parent) {
        this.parent = parent;
    }

    public DynamicObjectType getDataEntityType() {
        return type;
    }
}
