/*
 * An exception that carries a numeric code along with its message, read back through getCode.
 */
package app.contact;

public class ContactException extends Exception {

    int code;

    public ContactException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
