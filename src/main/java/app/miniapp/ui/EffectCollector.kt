/*
 * Collects recent-apps effects and turns ShowToast into UI state by copying its message into
 * messageText and setting confirmFlag to true. Back, OpenMiniApp and CloseScreen cause no change
 * here.
 */
package app.miniapp.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import recentapps.RecentEffect

internal class EffectCollector(
    private val messageText: MutableState<String>,
    private val confirmFlag: MutableState<Boolean>,
) : FlowCollector<RecentEffect> {
    override suspend fun emit(value: RecentEffect) {
        handleState(value)
    }

    private suspend fun handleState(effect: RecentEffect) {
        when (effect) {
            RecentEffect.Back,
            is RecentEffect.OpenMiniApp,
            RecentEffect.CloseScreen -> Unit

            is RecentEffect.ShowToast -> {
                messageText.value = effect.message
                confirmFlag.value = true
            }
        }
    }
}
