// Stand-in for the platform's kd.bos.logging.Log (logger interface); LogFactory hands it on to log4j.
package kd.bos.logging;

public interface Log {
    void debug(String msg);

    void info(String msg);

    void info(String msg, Throwable t);

    void warn(String msg);

    void warn(Throwable t);

    void warn(String format, Object... args);

    void error(String msg);

    void error(Throwable t);

    void error(String msg, Throwable t);
}
