/*
 * Draws a modal confirmation dialog with a title, an optional description and one or two buttons,
 * but only while the caller-held show flag is true. The composable keeps no state of its own.
 * Visibility comes from show, and button taps and outside dismissals are reported through
 * onConfirm and onDismiss, so the caller must set show to false in those callbacks to close it.
 * The layout runs top-down: a white rounded panel holding a column with the title, the description
 * and a fixed-height button row.
 */
package app.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.clickable

/**
 * 警告メッセージ付きのダイアログ
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlertDialogBox(
    title: String,
    show: Boolean,
    confirmText: String,
    dismissText: String?,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    description: String? = null,
) {
    // When show is false nothing is composed at all. Neither callback changes show itself.
    if (show) {
        // onDismissRequest fires on a back press or a tap outside the dialog. It goes to the same
        // onDismiss as the grey button, so the caller cannot tell these cases apart. The caller's
        // modifier applies here, not to the inner white panel.
        BasicAlertDialog(
            onDismissRequest = onDismiss,
            modifier = modifier
        ) {
            // The background comes before the padding, so the white rounded fill covers the 24dp
            // inset too. With the order swapped, the fill would shrink inside the padding.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = Color(0xFFFFFFFF), shape = RoundedCornerShape(12.dp))
                    .padding(24.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Every child fills the full width and centres its own text, so the Start
                // alignment here has no visible effect on the text.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 16.dp),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = Color(0xFF000000),
                            fontSize = 17.sp,
                            fontWeight = FontWeight(600),
                            lineHeight = 24.sp
                        )
                    )
                    // A null description drops both the text and its 24dp gap, leaving the buttons
                    // 16dp below the title. An empty string is still laid out and keeps the gap.
                    if (description != null) {
                        Text(
                            text = description,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 24.dp),
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                color = Color(0xFF777777),
                                fontSize = 15.sp,
                                fontWeight = FontWeight(400),
                                lineHeight = 20.sp
                            )
                        )
                    }
                    // The row has a fixed 48dp height, and each button takes weight 1f. With both
                    // buttons, each gets half of the width left after the 12dp gap, for example
                    // 134dp each from a 280dp row. With only the confirm button, that button spans
                    // the whole row, since spacedBy adds space only between items.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // This button is drawn only when dismissText is given, and calls onDismiss
                        // on tap.
                        if (dismissText != null) Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .background(
                                    color = Color(0xFFF5F5F5),
                                    shape = RoundedCornerShape(5.dp)
                                )
                                .clickable(onClick = { onDismiss() }),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = dismissText ?: "",
                                style = TextStyle(
                                    color = Color(0xFF000000),
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight(400),
                                    textAlign = TextAlign.Center,
                                    lineHeight = 20.sp
                                )
                            )
                        }
                        // The confirm button is always drawn, to the right of the dismiss button
                        // when both are shown. A tap only calls onConfirm and does not hide the
                        // dialog.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .background(
                                    color = Color(0xFF00C853),
                                    shape = RoundedCornerShape(5.dp)
                                )
                                .clickable(onClick = { onConfirm() }),
                            contentAlignment = Alignment.Center
                        ) {
                            // The box fills the row height and centres its content, so this white
                            // label sits in the middle of the 48dp green button.
                            Text(
                                text = confirmText,
                                style = TextStyle(
                                    color = Color(0xFFFFFFFF),
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight(600),
                                    textAlign = TextAlign.Center,
                                    lineHeight = 20.sp
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
