/*
 * Stand-in for the HR base's HRBaseServiceHelper, the front of the platform's database: here an
 * in-memory store, a static map from entity number to its stored objects by id. Queries test
 * the stored objects with QFilter, sort them and return new rows holding only the selected fields.
 */
package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {

    private static final Map<String, Map<Long, DynamicObject>> STORE = new LinkedHashMap<>();

    private final String entityNumber;

    public HRBaseServiceHelper(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public static HRBaseServiceHelper create(String entityNumber) {
        return new HRBaseServiceHelper(entityNumber);
    }

    /** Stores the object under its type's name and its id (the host's part). */
    public static void saveOne(DynamicObject dy) {
        STORE.computeIfAbsent(dy.getDataEntityType().getName(), key -> new LinkedHashMap<>()).put(dy.getLong("id"), dy);
    }

    /** Empties the store. */
    public static void clear() {
        STORE.clear();
    }

    public DynamicObjectCollection queryOriginalCollection(String selectFields, QFilter[] filters) {
        return queryOriginalCollection(selectFields, filters, null);
    }

    public DynamicObjectCollection queryOriginalCollection(String selectFields, QFilter[] filters, String orderBy) {
        DynamicObjectCollection rows = new DynamicObjectCollection(null);
        Arrays.stream(queryOriginalArray(selectFields, filters, orderBy)).forEach(rows::add);
        return rows;
    }

    public DynamicObject[] queryOriginalArray(String selectFields, QFilter[] filters, String orderBy) {
        Stream<DynamicObject> stream = rows().values().stream()
                .filter(dy -> Arrays.stream(filters).allMatch(filter -> filter.test(dy)));
        if (orderBy != null) {
            Comparator<DynamicObject> order = (o1, o2) -> 0;
            for (String item : orderBy.split(",")) {
                String[] parts = item.trim().split("\\s+");
                Comparator<DynamicObject> byField = (o1, o2) -> compare(QFilter.norm(o1.get(parts[0])), QFilter.norm(o2.get(parts[0])));
                order = order.thenComparing(parts.length > 1 && "desc".equalsIgnoreCase(parts[1]) ? byField.reversed() : byField);
            }
            stream = stream.sorted(order);
        }
        DynamicObjectType rowType = new DynamicObjectType(entityNumber);
        return stream.map(dy -> {
            DynamicObject row = rowType.createInstance();
            for (String field : selectFields.split(",")) {
                Object value = dy.get(field.trim());
                row.set(field.trim(), value instanceof DynamicObject ? QFilter.norm(value) : value);
            }
            return row;
        }).toArray(DynamicObject[]::new);
    }

    /** The stored objects of the ids, in their order; unknown ids are skipped. */
    public DynamicObject[] loadDynamicObjectArray(Object[] ids) {
        return Arrays.stream(ids).map(id -> rows().get(((Number) id).longValue()))
                .filter(Objects::nonNull).toArray(DynamicObject[]::new);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object v1, Object v2) {
        return v1 == null || v2 == null ? Boolean.compare(v1 != null, v2 != null) : ((Comparable) v1).compareTo(v2);
    }

    private Map<Long, DynamicObject> rows() {
        return STORE.getOrDefault(entityNumber, new LinkedHashMap<>());
    }
}
