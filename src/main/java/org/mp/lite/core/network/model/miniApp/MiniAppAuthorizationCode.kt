/*
 * Holds a code, a redirect URI and a state, each null by default.
 */
package org.mp.lite.core.network.model.miniApp

import androidx.annotation.Keep

@Keep
data class MiniAppAuthorizationCode(
    val code: String? = null,
    val redirectUri: String? = null,
    val state: String? = null
)
