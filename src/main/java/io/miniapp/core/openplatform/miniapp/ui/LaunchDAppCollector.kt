/*
 * Collects LaunchDAppDto values from a flow and forwards each one to the fragment's launchDApp on
 * the main dispatcher. This way the fragment is touched on the UI thread whatever dispatcher the
 * flow emits on.
 */
package io.miniapp.core.openplatform.miniapp.ui

import io.miniapp.core.openplatform.common.apis.data.LaunchDAppDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * LaunchDAppDto 的 collect { ... } lambda：切到主线程交给 [fragment] 处理。
 *
 * [fragment] 为宿主 [io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment]。
 */
internal class LaunchDAppCollector(
    val fragment: io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment,
) : FlowCollector<LaunchDAppDto> {

    suspend fun handleLaunchDApp(dto: LaunchDAppDto) {
        withContext(Dispatchers.Main) {
            fragment.launchDApp(dto)
        }
    }

    /**
     * Each emission suspends until the fragment call returns, so the next value waits.
     */
    override suspend fun emit(value: LaunchDAppDto) {
        handleLaunchDApp(value)
    }
}
