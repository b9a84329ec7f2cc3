// Stand-in for the Android-only resource functions of compose-ui (PainterResources.android.kt,
// StringResources.android.kt): a painter for a drawable and a string, both by Android resource id,
// read through the hosting Context (LocalContext).
@file:JvmName("AndroidResources_androidKt")

package androidx.compose.ui.res

import android.content.Context
import android.graphics.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.asComposeImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.ImageInfo

@Composable
fun painterResource(id: Int): Painter {
    val context = LocalContext.current
    return remember(id, context) { drawablePainter(context, id) }
}

@Composable
fun stringResource(id: Int): String = LocalContext.current.resources.getString(id)

@Composable
fun stringResource(id: Int, vararg formatArgs: Any): String =
    LocalContext.current.resources.getString(id, *formatArgs)

/** Draws the drawable at its own size into a bitmap and hands that to Compose. */
private fun drawablePainter(context: Context, id: Int): Painter {
    val drawable = context.getDrawable(id) ?: throw IllegalArgumentException("No drawable for resource id $id")
    val width = drawable.intrinsicWidth.takeIf { it > 0 } ?: 1
    val height = drawable.intrinsicHeight.takeIf { it > 0 } ?: 1
    val android = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
    drawable.setBounds(0, 0, width, height)
    drawable.draw(Canvas(android))
    val argb = IntArray(width * height)
    android.getPixels(argb, 0, width, 0, 0, width, height)
    val bytes = ByteArray(argb.size * 4)
    for (i in argb.indices) {
        val c = argb[i]
        bytes[i * 4] = (c shr 16).toByte()
        bytes[i * 4 + 1] = (c shr 8).toByte()
        bytes[i * 4 + 2] = c.toByte()
        bytes[i * 4 + 3] = (c ushr 24).toByte()
    }
    val skia = Bitmap()
    skia.allocPixels(ImageInfo(width, height, ColorType.RGBA_8888, ColorAlphaType.UNPREMUL))
    skia.installPixels(bytes)
    skia.setImmutable()
    return BitmapPainter(skia.asComposeImageBitmap())
}
