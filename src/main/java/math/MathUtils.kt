package math

/** Small number helpers for drawing code. */
object MathUtils {

    /** The value that lies [fraction] of the way from [start] to [stop]. */
    fun lerp(start: Float, stop: Float, fraction: Float): Float = start + (stop - start) * fraction
}
