/*
 * Wraps an IOException as the cause of an unchecked exception.
 */
package exceptions;

import java.io.IOException;

public class RuntimeIOException extends RuntimeException {
    public RuntimeIOException(IOException cause) {
        super(cause);
    }
}
