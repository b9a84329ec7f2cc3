/*
 * Always returns the same Size and equals any FixedSize holding an equal Size.
 */
package app.size

public class FixedSize(private val size: Size) : SizeProvider {
    public override suspend fun getSize(): Size = size

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is FixedSize && size == other.size
    }

    public override fun hashCode(): Int = size.hashCode()
}
