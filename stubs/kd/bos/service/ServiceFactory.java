// Stand-in for the platform's kd.bos.service.ServiceFactory: a registry of services by interface; serves IInteService (fixed formats) and IWaterMarkProxy (no watermark) until the host registers others.
package kd.bos.service;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.inte.api.IInteService;
import kd.bos.mservice.svc.watermark.IWaterMarkProxy;

public class ServiceFactory {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    static {
        register(IInteService.class, formatId -> {
            Map<String, Object> format = new HashMap<>();
            format.put("dateFormat", "yyyy-MM-dd");
            format.put("timeFormat", Collections.singletonMap("timeFormat", "HH:mm:ss"));
            return format;
        });
        register(IWaterMarkProxy.class, formId -> null);
    }

    public static <T> void register(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    public static <T> T getService(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
