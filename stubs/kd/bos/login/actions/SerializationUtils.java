// Stand-in for the platform's kd.bos.login.actions.SerializationUtils: the same JSON reading as kd.bos.dataentity.serialization.SerializationUtils.
package kd.bos.login.actions;

public class SerializationUtils {
    public static <T> T fromJsonString(String json, Class<T> clazz) {
        return kd.bos.dataentity.serialization.SerializationUtils.fromJsonString(json, clazz);
    }
}
