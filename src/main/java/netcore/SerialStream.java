package netcore;

/**
 * A stream of wire fields: little-endian ints and longs, booleans and strings, written and read
 * in the same order. A read past the end throws when {@code exception} is true and gives the
 * type's zero value otherwise.
 */
public abstract class SerialStream {

    public abstract void writeInt32(int value);

    public abstract void writeInt64(long value);

    public abstract void writeBool(boolean value);

    public abstract void writeString(String value);

    public abstract int readInt32(boolean exception);

    public abstract long readInt64(boolean exception);

    public abstract boolean readBool(boolean exception);

    public abstract String readString(boolean exception);
}
