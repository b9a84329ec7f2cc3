/*
 * Shows a modal loading dialog: a rotating spoke spinner with an optional message on a rounded
 * panel, with no dimming behind it. IOSStyleSpinner draws its spokes on a Canvas and turns the
 * whole canvas with an animation that repeats forever. MPLoadingScreenDialog places it in a
 * Compose Dialog configured from a LoadingDialogData, which supplies the dismissal flags, sizes,
 * colors and message. Dismiss requests only call onDismiss, so the caller decides when to stop
 * showing the dialog.
 */
package app.dialog

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun IOSStyleSpinner(
    modifier: Modifier = Modifier,
    color: Color = Color.White,
    count: Int = 12,
    strokeWidth: Float = 4f
) {
    val infiniteTransition = rememberInfiniteTransition(label = "spinner")
    // Linear easing with Restart gives one full turn per 1000 ms; the jump from 360 back to 0 is
    // invisible because both are the same angle. Reading rotation.value inside the Canvas lambda
    // means each frame only redraws.
    val rotation = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "rotation"
    )

    Canvas(modifier = modifier) {
        // Radius and spoke length scale with width only. For a 40 px width, spokes run from 12 px
        // to 18 px from the center, and the round caps of a 4 px stroke reach 20 px, the edge.
        val radius = size.width / 2 * 0.6f
        val rotationValue = rotation.value
        val center = center

        val canvas = drawContext.canvas
        // Captures the draw size so the finally block can put it back along with the canvas state.
        val saveCount = drawContext.size
        canvas.save()
        try {
            // Rotating the canvas around its center turns every spoke together, so the fade
            // pattern appears to spin. The save and restore keep this rotation from affecting
            // later drawing.
            drawContext.transform.rotate(rotationValue, center)
            // Spokes fade out along the circle; line length is 15% of the width.
            for (i in 0 until count) {
                // Spoke i sits at an angle of i/count of a full turn, in radians; with count 12
                // that is every 30 degrees. With count 0 the loop never runs, so nothing divides
                // by zero.
                val angle = (2 * PI * i / count).toFloat()

                val startX = center.x + radius * cos(angle)
                val startY = center.y + radius * sin(angle)
                val endX = center.x + (radius + size.width * 0.15f) * cos(angle)
                val endY = center.y + (radius + size.width * 0.15f) * sin(angle)

                // Alpha drops linearly from 1.0. With count 12, spoke 6 gets 0.65 and spoke 11
                // about 0.36.
                drawLine(
                    color = color.copy(alpha = 1.0f - i.toFloat() / count * 0.7f),
                    start = Offset(startX, startY),
                    end = Offset(endX, endY),
                    strokeWidth = strokeWidth,
                    cap = StrokeCap.Round
                )
            }
        } finally {
            canvas.restore()
            drawContext.size = saveCount
        }
    }
}


@Composable
fun MPLoadingScreenDialog(
    data: LoadingDialogData,
    onDismiss:()-> Unit
) {
    // usePlatformDefaultWidth = false lets the Box take its width from data instead of the
    // platform's dialog width.
    Dialog(
        onDismissRequest = {
            onDismiss()
        },
        properties = DialogProperties(
            dismissOnBackPress = data.dismissOnBackPress,
            dismissOnClickOutside = data.dismissOnClickOutside,
            usePlatformDefaultWidth = false
        )
    ) {
       // The safe cast yields null when the parent is not a dialog window, and then the dim
       // setting is skipped. SideEffect reapplies zero dim after every composition.
       val dialogWindowProvider = LocalView.current.parent as? DialogWindowProvider
        SideEffect {
            dialogWindowProvider?.window?.setDimAmount(0.0f)
        }

        // Padding comes after background, so the 20 dp inset sits inside the colored panel and is
        // part of the given size.
        Box(
            modifier = Modifier
                .size(data.dialogWidth, data.dialogHeight)
                .background(
                    color = data.backgroundColor,
                    shape = RoundedCornerShape(data.cornerRadius)
                )
                .padding(20.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                IOSStyleSpinner(
                    modifier = Modifier.size(data.spinnerSize ),
                    color = data.spinnerColor
                )

                // With an empty message, both the spacer and the text are left out, so the spinner
                // stands alone.
                if (data.message.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = data.message,
                        style = TextStyle(
                            color = data.messageColor,
                            fontSize = data.messageSize.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Center
                        ),
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
    }
}
