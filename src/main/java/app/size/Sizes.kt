package app.size

/**
 * Create size with width and height in pixels from int primitives
 */
public fun create(widthPx: Int, heightPx: Int): Size = Size(
    width = dimensionOf(widthPx),
    height = dimensionOf(heightPx)
)

/**
 * Returns true if the size is undefined on both dimensions
 */
public fun isUndefined(size: Size): Boolean = size == Size.ZERO
