// Stand-in for the platform's kd.bos.logging.LogFactory: each Log hands on to a log4j 1.2 Logger (console at INFO when log4j has no configuration).
package kd.bos.logging;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class LogFactory {
    static {
        // No log4j configuration on the class path: log INFO and above to the console.
        if (!Logger.getRootLogger().getAllAppenders().hasMoreElements()) {
            BasicConfigurator.configure();
            Logger.getRootLogger().setLevel(Level.INFO);
        }
    }

    public static Log getLog(Class<?> clazz) {
        Logger l = Logger.getLogger(clazz);
        return new Log() {
            public void debug(String msg) { l.debug(msg); }
            public void info(String msg) { l.info(msg); }
            public void info(String msg, Throwable t) { l.info(msg, t); }
            public void warn(String msg) { l.warn(msg); }
            public void warn(Throwable t) { l.warn(String.valueOf(t), t); }
            public void warn(String format, Object... args) { l.warn(String.format(format, args)); }
            public void error(String msg) { l.error(msg); }
            public void error(Throwable t) { l.error(String.valueOf(t), t); }
            public void error(String msg, Throwable t) { l.error(msg, t); }
        };
    }
}
