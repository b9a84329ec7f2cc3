/*
 * Identifies one side of a conversation. User, room and access hash may each be null.
 */
package io.miniapp.core.openplatform.miniapp

import androidx.annotation.Keep

@Keep
data class Peer(
    val userId: String?,
    val roomId: String?,
    val accessHash: String?
)
