/*
 * Wraps boolean, double, float, int, long and short values as Object by calling each wrapper's
 * constructor, so every call yields a new instance and never a cached one.
 */
package app.boxing;

public abstract class Boxing {

    public static Object boxBoolean(boolean value) {
        return new Boolean(value);
    }

    public static Object boxDouble(double value) {
        return new Double(value);
    }

    public static Object boxFloat(float value) {
        return new Float(value);
    }

    public static Object boxInt(int value) {
        return new Integer(value);
    }

    public static Object boxLong(long value) {
        return new Long(value);
    }

    public static Object boxShort(short value) {
        return new Short(value);
    }
}
