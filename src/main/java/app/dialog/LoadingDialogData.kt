/*
 * Holds the look and dismissal settings of a loading dialog; the defaults give a localized message
 * with white text and spinner on a translucent black 120dp box that ignores back press and outside
 * taps.
 */
package app.dialog

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.mindmatrix.mp.R
import app.resource.ResourceHelper

data class LoadingDialogData(
    val message: String = ResourceHelper.getString(R.string.Loading),
    val messageColor: Color = Color.White,
    val messageSize: Int = 14,
    val spinnerColor: Color = Color.White,
    val backgroundColor: Color = Color(0xD9000000),
    val cornerRadius: Dp = 10.dp,
    val dialogWidth: Dp = 120.dp,
    val dialogHeight: Dp = 120.dp,
    val spinnerSize: Dp = 40.dp,
    val dismissOnBackPress: Boolean = false,
    val dismissOnClickOutside: Boolean = false
)
