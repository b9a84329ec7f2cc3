/*
 * Creates a BridgeProvider for a given id, type and URL.
 */
package io.miniapp.bridge

import androidx.annotation.Keep

@Keep
interface BridgeProviderFactory {
    fun buildBridgeProvider(id: String, type: String, url: String): BridgeProvider
}
