package io.github.prototypez.appjoint;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for AppJoint, which no registry serves: a registry of service implementations by
 * interface, which the app fills with register() and modules read with service().
 */
public final class AppJoint {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private AppJoint() {
    }

    public static <T> void register(Class<T> service, T implementation) {
        SERVICES.put(service, implementation);
    }

    /**
     * The implementation registered for the interface, or null when there is none.
     */
    public static <T> T service(Class<T> service) {
        return service.cast(SERVICES.get(service));
    }
}
