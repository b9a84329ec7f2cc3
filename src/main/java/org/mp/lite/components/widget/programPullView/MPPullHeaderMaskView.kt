package org.mp.lite.components.widget.programPullView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.View

/**
 * The strip uncovered above the chats while the mini-app tray is pulled down. It draws three dots
 * that grow with the pull progress (0..100); when the pull passes the opening point it vibrates
 * once, and isVibrator() then tells the tray to open on release.
 */
class MPPullHeaderMaskView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    View(context, attrs, defStyleAttr) {

    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(255, 153, 153, 153) }

    private var progress = 0f
    private var offset = 0
    private var maxHeight = Int.MAX_VALUE
    private var vibrated = false

    init {
        setBackgroundColor(Color.argb(255, 239, 239, 239))
    }

    fun setMaxHeight(height: Int) {
        maxHeight = height
    }

    fun isVibrator(): Boolean = vibrated

    fun setVibrator(vibrated: Boolean) {
        this.vibrated = vibrated
    }

    fun setProgress(progress: Int) {
        setProgressWithOffset(progress.toFloat(), offset)
    }

    /** progress 0..100 of the pull; offset: the full pull distance in pixels. */
    fun setProgressWithOffset(progress: Float, offset: Int) {
        this.progress = progress.coerceIn(0f, 100f)
        this.offset = offset
        if (this.progress >= OPEN_PROGRESS && !vibrated) {
            vibrated = true
            vibrate()
        } else if (this.progress < OPEN_PROGRESS && vibrated) {
            vibrated = false
        }
        // The dots fade out as the tray takes over the screen.
        paint.alpha = (255 * (1f - (this.progress / 100f))).toInt().coerceIn(0, 255)
        invalidate()
    }

    @Suppress("DEPRECATION")
    private fun vibrate() {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vibrator.vibrate(20)
            }
        } catch (e: SecurityException) {
            // Without the vibrate permission the pull still works, only silently.
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = minOf(height, maxHeight)
        if (h <= 0 || progress <= 0f) return
        val density = resources.displayMetrics.density
        val radius = (3f + 3f * minOf(1f, progress / OPEN_PROGRESS)) * density
        val cx = width / 2f
        val cy = h / 2f
        val gap = radius * 3f
        canvas.drawCircle(cx - gap, cy, radius, paint)
        canvas.drawCircle(cx, cy, radius, paint)
        canvas.drawCircle(cx + gap, cy, radius, paint)
    }

    companion object {
        /** Pull progress at which releasing opens the tray. */
        private const val OPEN_PROGRESS = 30f
    }
}
