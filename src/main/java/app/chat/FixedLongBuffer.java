/*
 * Allocates a long array of the given size once at construction. writeIndex starts at 0 and
 * wrapped starts at false.
 */
package app.chat;

public final class FixedLongBuffer {

    public final int capacity;
    public final transient long[] slots;
    public int writeIndex;
    public boolean wrapped;

    public FixedLongBuffer(int capacity) {
        // A negative capacity throws NegativeArraySizeException.
        this.slots = new long[capacity];
        this.capacity = capacity;
    }
}
