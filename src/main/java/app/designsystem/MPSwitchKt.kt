/*
 * Draws a toggle switch in Compose: a rounded track whose color follows the checked state, with a
 * thumb that slides between its left and right edges. CustomSwitch keeps a local copy of checked,
 * flips it on tap and reports the new value through onCheckedChange, while animateAlignmentAsState
 * turns that state into an animated horizontal bias that places the thumb.
 */
package app.designsystem

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun CustomSwitch(
    width: Dp = 48.dp,
    height: Dp = 28.dp,
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    checkedTrackColor: Color = Color(0xFF06C755),
    uncheckedTrackColor: Color = Color.Gray,
    thumbColor: Color = Color.White,
    thumbContent: (@Composable () -> Unit)? = null,
    thumbPadding: Dp = 2.dp,
    cornerRadius: Dp = 18.dp,
    spacing: Dp = 4.dp,
    thumbSize: Dp = 22.dp,
) {
    // Remembered so the clickable keeps one interaction source across recompositions; since the
    // clickable passes no indication, taps show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Seeded from checked and re-seeded whenever checked changes; between changes the switch
    // keeps its own state.
    var isChecked by remember(checked) { mutableStateOf(checked) }

    // A bias of 1 aligns the thumb to the right edge and -1 to the left, so toggling animates
    // through the values between them and the thumb slides instead of jumping.
    val alignment by
            animateAlignmentAsState(
                    targetBias = if (isChecked) 1f else -1f,
            )

    Box(
            modifier =
                    Modifier.size(width = width, height = height)
                            .clip(RoundedCornerShape(cornerRadius))
                            .background(
                                    if (isChecked) checkedTrackColor else uncheckedTrackColor
                            )
                            .padding(1.45455.dp)
                            .clickable(
                                    interactionSource = interactionSource,
                                    indication = null,
                            ) {
                                // Flipping first means the callback gets the new value, so a tap
                                // on an unchecked switch sends true, and the switch shows that
                                // value even if the caller never updates checked.
                                isChecked = !isChecked
                                onCheckedChange?.invoke(isChecked)
                            },
            contentAlignment = Alignment.Center
    ) {
        // Fills the track minus thumbPadding on each side, so at bias -1 or 1 the thumb sits
        // thumbPadding in from the track's inner edge.
        Box(
                modifier =
                        Modifier.padding(
                                        start = thumbPadding,
                                        end = thumbPadding,
                                )
                                .fillMaxSize(),
                contentAlignment = alignment,
        ) {
            // A supplied thumbContent replaces the default circle, so thumbSize and thumbColor
            // then have no effect.
            if (thumbContent != null) {
                thumbContent()
            } else {
                Box(
                        modifier =
                                Modifier.size(thumbSize)
                                        .clip(RoundedCornerShape(100))
                                        .background(thumbColor)
                )
            }
        }
    }
}

/**
 * Vertical bias 0 keeps the thumb vertically centered, and only the horizontal bias is animated.
 */
@Composable private fun animateAlignmentAsState(targetBias: Float): State<BiasAlignment> {
    val bias by animateFloatAsState(targetBias, label = "")
    return derivedStateOf { BiasAlignment(horizontalBias = bias, verticalBias = 0f) }
}
