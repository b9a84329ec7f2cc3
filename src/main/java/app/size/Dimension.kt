package app.size

public sealed class Dimension {
    /**
     * Absolute pixels in the dimension of interest.
     */
    public class Px(@JvmField public val px: Int) : Dimension() {
        init {
            // Zero and negative pixel counts throw; an absent dimension is represented by
            // Undefined instead.
            require(px > 0) { "px must be > 0." }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is Px && px == other.px
        }

        /**
         * Matches equals, which compares only px.
         */
        override fun hashCode(): Int = px
        override fun toString(): String = px.toString()
    }

    /**
     * Dimension undefined (i.e. for the horizontal or vertical dimension)
     */
    public object Undefined : Dimension() {
        override fun toString(): String = "Dimension.Undefined"
    }
}
