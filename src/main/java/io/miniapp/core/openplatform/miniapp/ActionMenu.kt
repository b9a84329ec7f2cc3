package io.miniapp.core.openplatform.miniapp

import androidx.annotation.Keep

/**
 * An entry of a mini app's action bar menu that the user picked.
 */
@Keep
class ActionMenu
