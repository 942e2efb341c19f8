package es.tsystems.common.model.util;

/**
 * Stand-in for the outside utility library's JusticiaException: a checked exception with a
 * message and a cause.
 */
public class JusticiaException extends Exception {

    public JusticiaException(String missatge, Throwable causa) {
        super(missatge, causa);
    }
}
