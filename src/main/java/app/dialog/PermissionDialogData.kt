package app.dialog

/**
 * What the mini-app permission dialog shows: the app and the account it asks about, and whether
 * the back key or a tap outside may close it.
 */
data class PermissionDialogData(
    val appName: String,
    val appAvatarUrl: String,
    val ownerName: String?,
    val ownerAvatarUrl: String,
    val isCancelable: Boolean,
    val isCanceledOnTouchOutside: Boolean,
)
