/*
 * Collects MiniAppDto values and applies each one to the fragment. It copies the dto's identifier,
 * id, bot name and bot id into the fragment's web app parameters, then hands the dto to the
 * callback on the main dispatcher. It neither sets the fragment's mini app id nor marks the
 * fragment loaded.
 */
package io.miniapp.core.openplatform.miniapp.ui

import io.miniapp.core.openplatform.common.apis.data.MiniAppDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * collect { ... } 的 lambda（含 callback(it)）。
 *
 * [fragment] 为宿主 [io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment]。
 */
internal class MiniAppCallbackCollector(
    val fragment: io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment,
    val callback: (MiniAppDto) -> Unit,
) : FlowCollector<MiniAppDto> {

    suspend fun handleMiniAppDto(dto: MiniAppDto) {
        io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment.Companion.applyMiniAppDto(fragment, dto)
        // Parameters are looked up again for each field. If the fragment has none, these writes
        // are skipped, but the callback still runs.
        io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment.Companion.getWebAppParameters(
            fragment
        )?.miniAppName = dto.identifier
        io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment.Companion.getWebAppParameters(
            fragment
        )?.miniAppId = dto.id
        io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment.Companion.getWebAppParameters(
            fragment
        )?.botName = dto.botName
        io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment.Companion.getWebAppParameters(
            fragment
        )?.botId = dto.botId
        // The callback runs only after every parameter write, so it sees them filled.
        withContext(Dispatchers.Main) {
            callback(dto)
        }
    }

    override suspend fun emit(value: MiniAppDto) {
        handleMiniAppDto(value)
    }
}
