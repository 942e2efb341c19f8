package cat.gencat.justicia.common.util;

/**
 * Stand-in for the outside utility library's JusticiaBusinessException: a checked exception with
 * a message and a cause.
 */
public class JusticiaBusinessException extends Exception {

    public JusticiaBusinessException(String missatge, Throwable causa) {
        super(missatge, causa);
    }
}
