package helper

/** Receives the message that a screen started for a result hands back. */
fun interface ResultCallback {
    fun onResult(message: String)
}
