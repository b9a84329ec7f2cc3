/*
 * Holds every setting for a tip dialog: icon, colours, sizes, dismissal flags and an optional
 * auto-dismiss delay in milliseconds. Both TipsDialog and showTipsDialog read this object. It is a
 * plain class with hand-written equals, hashCode and toString that cover all thirteen properties.
 * Two instances built with the same arguments therefore compare equal and hash alike.
 */
package app.dialog

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Stable
class TipsDialogData(
    val icon: Any? = null,
    val iconTint: Color = Color.White,
    val message: String = "",
    val messageColor: Color = Color.White,
    val messageSize: Int = 12,
    val backgroundColor: Color = Color(0xD9000000),
    val cornerRadius: Dp = 5.dp,
    val dialogWidth: Dp = 124.dp,
    val dialogHeight: Dp = 124.dp,
    val iconSize: Dp = 46.dp,
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
    val autoDismissDelay: Long? = null
) {
    /**
     * Compares each property in turn with ==, so icon equality depends on the icon object's own
     * equals. Two instances made with all defaults are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TipsDialogData) return false

        if (icon != other.icon) return false
        if (iconTint != other.iconTint) return false
        if (message != other.message) return false
        if (messageColor != other.messageColor) return false
        if (messageSize != other.messageSize) return false
        if (backgroundColor != other.backgroundColor) return false
        if (cornerRadius != other.cornerRadius) return false
        if (dialogWidth != other.dialogWidth) return false
        if (dialogHeight != other.dialogHeight) return false
        if (iconSize != other.iconSize) return false
        if (dismissOnBackPress != other.dismissOnBackPress) return false
        if (dismissOnClickOutside != other.dismissOnClickOutside) return false
        if (autoDismissDelay != other.autoDismissDelay) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the usual 31-multiplier fold over the same properties that equals compares, so
        // equal instances hash alike. A null icon or a null delay adds 0.
        var result = icon?.hashCode() ?: 0
        result = 31 * result + iconTint.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + messageColor.hashCode()
        result = 31 * result + messageSize.hashCode()
        result = 31 * result + backgroundColor.hashCode()
        result = 31 * result + cornerRadius.hashCode()
        result = 31 * result + dialogWidth.hashCode()
        result = 31 * result + dialogHeight.hashCode()
        result = 31 * result + iconSize.hashCode()
        result = 31 * result + dismissOnBackPress.hashCode()
        result = 31 * result + dismissOnClickOutside.hashCode()
        result = 31 * result + (autoDismissDelay?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The output is labelled with this prefix, not with the class name.
        return "MPTipsDialogData(" +
                "icon=$icon, " +
                "iconTint=$iconTint, " +
                "message=$message, " +
                "messageColor=$messageColor, " +
                "messageSize=$messageSize, " +
                "backgroundColor=$backgroundColor, " +
                "cornerRadius=$cornerRadius, " +
                "dialogWidth=$dialogWidth, " +
                "dialogHeight=$dialogHeight, " +
                "iconSize=$iconSize, " +
                "dismissOnBackPress=$dismissOnBackPress, " +
                "dismissOnClickOutside=$dismissOnClickOutside, " +
                "autoDismissDelay=$autoDismissDelay" +
                ")"
    }
}
