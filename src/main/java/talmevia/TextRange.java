/*
 * A span described by its length, whether it is empty, an open flag and a start index.
 */
package talmevia;

public interface TextRange {
    public abstract int length();

    public abstract boolean isEmpty();

    abstract boolean isOpen();

    abstract int getStart();
}
