package es.tsystems.common.model.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the outside utility library's LogUtil (no registry serves it): the three calls
 * this program makes, handed on to java.util.logging.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void info(Class<?> classe, String missatge) {
        Logger.getLogger(classe.getName()).info(missatge);
    }

    public static void info(String missatge) {
        Logger.getLogger(LogUtil.class.getName()).info(missatge);
    }

    public static void debug(Class<?> classe, String missatge) {
        Logger.getLogger(classe.getName()).log(Level.FINE, missatge);
    }
}
