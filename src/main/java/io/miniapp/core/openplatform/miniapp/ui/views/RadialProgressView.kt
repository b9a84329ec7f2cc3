/*
 * Draws an endless spinner: each frame draws a 270° arc whose start angle comes from the uptime
 * clock. While the view is visible, it then asks for the next frame, so the arc turns without an
 * animator.
 */
package io.miniapp.core.openplatform.miniapp.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.SystemClock
import android.view.View
import io.miniapp.core.openplatform.miniapp.IResourcesProvider

/**
 * An endless spinner: an arc that turns while the view is shown, in the theme's text colour.
 */
open class RadialProgressView(
    context: Context,
    resourcesProvider: IResourcesProvider
) : View(context) {
    private val density = context.resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 3 * density
        color = if (resourcesProvider.isDark()) 0xFFFFFFFF.toInt() else 0xFF8E8E93.toInt()
    }
    private val oval = RectF()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for 40 dp square, and resolveSize lets an exact or smaller size from the parent
        // win; at density 2 that is 80 px.
        val size = (40 * density).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val inset = paint.strokeWidth
        // The stroke is centred on the oval's edge, so insetting by the stroke width on each side
        // keeps the round caps inside the view. At 80 px with a 6 px stroke, the oval's side is 68
        // px.
        val side = minOf(width, height) - 2 * inset
        oval.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2)
        // One turn a second.
        val angle = (SystemClock.uptimeMillis() % 1000) * 360f / 1000
        canvas.drawArc(oval, angle, 270f, false, paint)
        // Frames are asked for only while VISIBLE, so a hidden spinner stops redrawing.
        if (visibility == VISIBLE) postInvalidateOnAnimation()
    }
}
