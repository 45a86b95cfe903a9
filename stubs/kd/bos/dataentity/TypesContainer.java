// Stand-in for the platform's kd.bos.dataentity.TypesContainer: creates an instance of the named class through its no-argument constructor.
package kd.bos.dataentity;

public class TypesContainer {
    public static Object createInstance(String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
