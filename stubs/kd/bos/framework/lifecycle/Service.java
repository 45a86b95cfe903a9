// Stand-in for the platform's kd.bos.framework.lifecycle.Service (a service the host starts and stops).
package kd.bos.framework.lifecycle;

public interface Service {
    void start();

    void stop();

    boolean isStarted();
}
