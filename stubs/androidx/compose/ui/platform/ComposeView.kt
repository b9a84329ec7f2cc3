// Stand-in for androidx.compose.ui.platform.ComposeView (Android-only part of compose-ui). It hosts its
// content in an ImageComposeScene of the desktop Compose artifacts: the scene is measured and laid out
// with this view's size, rendered into a bitmap that this view draws, and gets this view's touches as
// pointer events, so state changes, clicks and animations work. The content sees this view's Context
// (LocalContext), the view itself (LocalView) and, as LocalLifecycleOwner, the LifecycleOwner that the
// Context is (the activity), if it is one.
package androidx.compose.ui.platform

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.snapshots.ObserverHandle
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.scene.ComposeScene
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.Dispatchers
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.ImageInfo

@OptIn(ExperimentalComposeUiApi::class, InternalComposeUiApi::class)
class ComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ViewGroup(context, attrs, defStyleAttr) {

    private var content: (@Composable () -> Unit)? = null
    private var scene: ImageComposeScene? = null
    private var sceneWidth = 0
    private var sceneHeight = 0
    private var bitmap: Bitmap? = null
    private var pixels = IntArray(0)
    private var writeObserver: ObserverHandle? = null
    private var applyObserver: ObserverHandle? = null
    private val handler = Handler(Looper.getMainLooper())
    private var tickPosted = false
    private var wrapsContent = false

    /** Brings pending state changes into the scene and redraws (and re-measures) when it changed. */
    private val tick = Runnable {
        tickPosted = false
        val s = scene ?: return@Runnable
        Snapshot.sendApplyNotifications()
        if (s.hasInvalidations()) {
            // the frame: changed content is recomposed and laid out, as the real view does on each
            // frame, drawn or not
            render(s).close()
            if (wrapsContent) requestLayout()
            invalidate()
        }
    }

    private companion object {
        /** The ComposeScene inside an ImageComposeScene, which measures content with given constraints. */
        val sceneField = ImageComposeScene::class.java.getDeclaredField("scene").apply { isAccessible = true }

        /** A frame of any ComposeView is running: the writes that it makes ask no view for a frame. */
        var inFrame = false
    }

    init {
        setWillNotDraw(false)
        isClickable = true
    }

    fun setContent(content: @Composable () -> Unit) {
        this.content = content
        val s = scene
        // as the real view does, the content is composed once the view is attached to a window
        if (s != null) s.setContent { Provided(content) } else if (isAttachedToWindow) createScene(minimumSceneWidth(), minimumSceneHeight())
        requestLayout()
        invalidate()
    }

    @Composable
    private fun Provided(content: @Composable () -> Unit) {
        val values = ArrayList<ProvidedValue<*>>()
        values += LocalContext provides context
        values += LocalView provides this
        findOwner<LifecycleOwner>(context)?.let { values += LocalLifecycleOwner provides it }
        CompositionLocalProvider(*values.toTypedArray(), content = content)
    }

    private inline fun <reified T> findOwner(start: Context): T? {
        var c: Context? = start
        while (c != null) {
            if (c is T) return c
            c = (c as? ContextWrapper)?.baseContext
        }
        return null
    }

    private fun minimumSceneWidth() = resources.displayMetrics.widthPixels.coerceAtLeast(1)

    private fun minimumSceneHeight() = resources.displayMetrics.heightPixels.coerceAtLeast(1)

    private fun createScene(width: Int, height: Int) {
        val content = content ?: return
        closeScene()
        val metrics = resources.displayMetrics
        sceneWidth = width
        sceneHeight = height
        scene = ImageComposeScene(
            width,
            height,
            Density(metrics.density, resources.configuration.fontScale),
            Dispatchers.Main,
        ) { Provided(content) }
        writeObserver = Snapshot.registerGlobalWriteObserver { postTick() }
        applyObserver = Snapshot.registerApplyObserver { _, _ -> postTick() }
    }

    private fun closeScene() {
        writeObserver?.dispose()
        applyObserver?.dispose()
        writeObserver = null
        applyObserver = null
        scene?.close()
        scene = null
    }

    /** Frames are timed by the main thread's clock, as Android's are. */
    private fun frameTimeNanos() = SystemClock.uptimeMillis() * 1_000_000

    /** A frame; the writes that the frame itself makes (layout's bookkeeping) ask for no other. */
    private fun render(s: ImageComposeScene): org.jetbrains.skia.Image {
        inFrame = true
        try {
            return s.render(frameTimeNanos())
        } finally {
            inFrame = false
        }
    }

    private fun postTick() {
        if (tickPosted || inFrame) return
        tickPosted = true
        handler.post(tick)
    }

    /** The scene is at least the screen's size; a larger view gets a larger scene (made anew). */
    private fun sceneFor(width: Int, height: Int): ImageComposeScene? {
        if (content == null || !isAttachedToWindow) return null
        if (scene == null || width > sceneWidth || height > sceneHeight) {
            createScene(maxOf(width, minimumSceneWidth()), maxOf(height, minimumSceneHeight()))
        }
        return scene
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (scene == null && content != null) createScene(minimumSceneWidth(), minimumSceneHeight())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // as the real view does by default, the composition ends when the view leaves the window
        handler.removeCallbacks(tick)
        tickPosted = false
        closeScene()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wMode = MeasureSpec.getMode(widthMeasureSpec)
        val hMode = MeasureSpec.getMode(heightMeasureSpec)
        val wSize = MeasureSpec.getSize(widthMeasureSpec)
        val hSize = MeasureSpec.getSize(heightMeasureSpec)
        wrapsContent = wMode != MeasureSpec.EXACTLY || hMode != MeasureSpec.EXACTLY
        val s = sceneFor(if (wMode == MeasureSpec.UNSPECIFIED) 0 else wSize, if (hMode == MeasureSpec.UNSPECIFIED) 0 else hSize)
        if (s == null) {
            setMeasuredDimension(if (wMode == MeasureSpec.EXACTLY) wSize else 0, if (hMode == MeasureSpec.EXACTLY) hSize else 0)
            return
        }
        val padW = paddingLeft + paddingRight
        val padH = paddingTop + paddingBottom
        // the content is measured with the view's constraints (no bound where the spec gives none)
        val maxW = if (wMode == MeasureSpec.UNSPECIFIED) Constraints.Infinity else (wSize - padW).coerceAtLeast(0)
        val maxH = if (hMode == MeasureSpec.UNSPECIFIED) Constraints.Infinity else (hSize - padH).coerceAtLeast(0)
        val size = (sceneField.get(s) as ComposeScene).measureContent(Constraints(
            minWidth = if (wMode == MeasureSpec.EXACTLY) maxW else 0,
            maxWidth = maxW,
            minHeight = if (hMode == MeasureSpec.EXACTLY) maxH else 0,
            maxHeight = maxH,
        ))
        val width = if (wMode == MeasureSpec.EXACTLY) wSize else minOf(size.width + padW, if (wMode == MeasureSpec.AT_MOST) wSize else Int.MAX_VALUE)
        val height = if (hMode == MeasureSpec.EXACTLY) hSize else minOf(size.height + padH, if (hMode == MeasureSpec.AT_MOST) hSize else Int.MAX_VALUE)
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val w = (r - l - paddingLeft - paddingRight).coerceAtLeast(0)
        val h = (b - t - paddingTop - paddingBottom).coerceAtLeast(0)
        val s = sceneFor(w, h) ?: return
        s.constraints = Constraints.fixed(w, h)
        // as the real view does, the content is laid out (placed) with the view
        inFrame = true
        try {
            (sceneField.get(s) as ComposeScene).measureAndLayout()
        } finally {
            inFrame = false
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val s = scene ?: return
        val w = (width - paddingLeft - paddingRight).coerceAtMost(sceneWidth)
        val h = (height - paddingTop - paddingBottom).coerceAtMost(sceneHeight)
        if (w <= 0 || h <= 0) return
        val image = render(s)
        val skia = org.jetbrains.skia.Bitmap.makeFromImage(image)
        val bytes = skia.readPixels(ImageInfo(w, h, ColorType.RGBA_8888, ColorAlphaType.UNPREMUL), w * 4, 0, 0)
        skia.close()
        image.close()
        if (bytes != null) {
            if (pixels.size != w * h) pixels = IntArray(w * h)
            for (i in pixels.indices) {
                val r = bytes[i * 4].toInt() and 0xff
                val g = bytes[i * 4 + 1].toInt() and 0xff
                val b = bytes[i * 4 + 2].toInt() and 0xff
                val a = bytes[i * 4 + 3].toInt() and 0xff
                pixels[i] = (a shl 24) or (r shl 16) or (g shl 8) or b
            }
            var bmp = bitmap
            if (bmp == null || bmp.width != w || bmp.height != h) {
                bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                bitmap = bmp
            }
            bmp!!.setPixels(pixels, 0, w, 0, 0, w, h)
            canvas.drawBitmap(bmp, paddingLeft.toFloat(), paddingTop.toFloat(), null)
        }
        // animations and pending recompositions ask for the next frame
        if (s.hasInvalidations()) postInvalidateOnAnimation()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val s = scene ?: return super.onTouchEvent(event)
        val type = when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> PointerEventType.Press
            MotionEvent.ACTION_MOVE -> PointerEventType.Move
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_CANCEL -> PointerEventType.Release
            else -> return false
        }
        s.sendPointerEvent(
            eventType = type,
            position = Offset(event.x - paddingLeft, event.y - paddingTop),
            timeMillis = event.eventTime,
            type = PointerType.Touch,
        )
        // the handlers may have changed state: recompose and draw now
        Snapshot.sendApplyNotifications()
        if (wrapsContent) requestLayout()
        invalidate()
        return true
    }
}
