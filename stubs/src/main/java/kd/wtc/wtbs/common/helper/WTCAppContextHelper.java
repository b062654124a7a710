/*
 * Stand-in for the work-time base's WTCAppContextHelper, the platform's bean container: one
 * instance per class, made with its no-argument constructor.
 */
package kd.wtc.wtbs.common.helper;

import java.util.HashMap;
import java.util.Map;

public class WTCAppContextHelper {

    private static final Map<Class<?>, Object> BEANS = new HashMap<>();

    public static synchronized <T> T getBean(Class<T> clazz) {
        Object bean = BEANS.get(clazz);
        if (bean == null) {
            try {
                bean = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create bean " + clazz.getName(), e);
            }
            BEANS.put(clazz, bean);
        }
        return clazz.cast(bean);
    }
}
