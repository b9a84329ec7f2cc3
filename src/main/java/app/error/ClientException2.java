/*
 * Offers the three common exception constructors, each forwarding its arguments to h.b_2.
 */
package app.error;

public class ClientException2 extends h.b_2 {
    public ClientException2() {
    }

    public ClientException2(String message) {
        super(message);
    }

    public ClientException2(String message, Throwable cause) {
        super(message, cause);
    }
}
