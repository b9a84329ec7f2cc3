package app.size

import android.content.Context

/**
 * Uses display metrics of the device's screen to determine the largest dimension and create a square size with that
 * size.
 */
public class ScreenSize(private val context: Context) : SizeProvider {
    override suspend fun getSize(): Size {
        val displayMetrics = context.resources.displayMetrics

        // Taking the larger side gives one square size that covers the screen in either
        // orientation.
        val maxDim = maxOf(displayMetrics.widthPixels, displayMetrics.heightPixels)
        val pxDim = dimensionOf(maxDim)

        return Size(pxDim, pxDim)
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Providers are equal only when they read from the same context.
        return other is ScreenSize && context == other.context
    }

    public override fun hashCode(): Int = context.hashCode()
}
