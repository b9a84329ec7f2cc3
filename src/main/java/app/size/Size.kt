/*
 * Holds a width and height with value equality and a matching hash, and defines ZERO as undefined
 * in both dimensions.
 */
package app.size

/**
 * Size (width and height).
 *
 * Values are immutable once created.
 */
public class Size(public val width: Dimension, public val height: Dimension) {
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Size) return false

        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    public override fun hashCode(): Int {
        var result = width.hashCode()
        // Example: width Px(3) and height Px(4) give 31 * 3 + 4 = 97, since Px hashes to its pixel
        // count.
        result = 31 * result + height.hashCode()
        return result
    }

    public override fun toString(): String = "Size(width=$width, height=$height)"

    public companion object {
        /**
         * Exposes ZERO to Java as a static field.
         */
        @JvmField
        public val ZERO: Size = Size(width = Dimension.Undefined, height = Dimension.Undefined)
    }
}
