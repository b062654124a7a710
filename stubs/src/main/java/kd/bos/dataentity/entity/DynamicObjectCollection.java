/*
 * Stand-in for the platform's DynamicObjectCollection: the rows of an entry, with the object that
 * owns them. A row added gets that owner as its parent when it has none yet.
 */
package kd.bos.dataentity.entity;

import java.util.ArrayList;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    private static final long serialVersionUID = 1L;

    private final transient Object parent;

    public DynamicObjectCollection(Object parent) {
        this.parent = parent;
    }

    @Override
    public boolean add(DynamicObject row) {
        if (row.getParent() == null) {
            row.setParent(parent);
        }
        return super.add(row);
    }
}
