package io.miniapp.core.openplatform.miniapp

import androidx.annotation.Keep

/**
 * What the host's action bar builder is handed about the mini app whose bar it builds.
 */
@Keep
class SelectInfo
