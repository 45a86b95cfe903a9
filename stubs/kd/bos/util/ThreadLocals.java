// Stand-in for the platform's kd.bos.util.ThreadLocals (factory of thread-local holders).
package kd.bos.util;

public class ThreadLocals {
    public static <T> ThreadLocal<T> create() {
        return new ThreadLocal<>();
    }
}
