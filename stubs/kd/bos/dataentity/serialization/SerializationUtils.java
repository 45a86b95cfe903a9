// Stand-in for the platform's kd.bos.dataentity.serialization.SerializationUtils: JSON through fastjson; text that is not JSON throws.
package kd.bos.dataentity.serialization;

import com.alibaba.fastjson.JSON;

public class SerializationUtils {
    public static <T> T fromJsonString(String json, Class<T> clazz) {
        if (json == null || json.trim().isEmpty()) {
            throw new IllegalArgumentException("not JSON: blank text");
        }
        return JSON.parseObject(json, clazz);
    }
}
