package app.miniapp.ui

/**
 * Whether a mini app is being opened from the screen; while it is, further taps launch nothing.
 */
data class EffectUiState(
    val isOpen: Boolean = false,
)
