// Stand-in for the knowledgeplaza utility library, which is not to be had.
package nl.knowledgeplaza.util;

import org.apache.log4j.Logger;

public class Log4jUtil {
    /** A logger named after the class that calls this. */
    public static Logger createLogger() {
        return Logger.getLogger(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass());
    }
}
