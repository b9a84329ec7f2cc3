/*
 * Runtime exception whose message names what failed to initialize and includes the cause; for
 * example ("db", new IOException("x")) gives "Exception while initializing db:
 * java.io.IOException: x".
 */
package app.wrap;

public class ChainedException extends RuntimeException {

    Throwable cause;

    public ChainedException(String message, Throwable cause) {
        super(cause != null ? "Exception while initializing " + message+": "+cause : message);
        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }
}
