/*
 * Stand-in for the platform's DynamicObjectType: the entity number and the property names set on
 * its objects so far.
 */
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class DynamicObjectType {

    private final String name;
    private final Map<String, String> properties = new HashMap<>();

    public DynamicObjectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public DynamicObject createInstance() {
        return new DynamicObject(this);
    }
}
