package app.dialog

/**
 * Builds the data of a short text tip (TipsDialog) that closes itself.
 */
class ToastMessageBuilder {
    private var message: String = ""
    private var autoDismissDelay: Long? = null

    fun message(message: String) = apply { this.message = message }

    /** Closes the tip after this many milliseconds. */
    fun autoDismissDelay(delayMillis: Long) = apply { this.autoDismissDelay = delayMillis }

    fun build(): TipsDialogData = TipsDialogData(message = message, autoDismissDelay = autoDismissDelay)
}
