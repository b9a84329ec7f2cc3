/*
 * Launches the tapped mini app through MiniAppLauncher with the given context and lifecycle owner,
 * passing a callback that does nothing. While uiState reports isOpen, the launch is skipped and a
 * tap does nothing.
 */
package app.miniapp.ui

import android.content.Context
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import app.miniapp3.MiniAppLauncher
import org.mp.lite.core.network.model.miniApp.MiniAppDetail

internal class MiniAppLaunchHandler(
    private val context: Context,
    private val owner: LifecycleOwner,
    private val uiState: State<EffectUiState>,
) : (MiniAppDetail) -> Unit {

    override fun invoke(detail: MiniAppDetail) {
        if (!uiState.value.isOpen) {
            MiniAppLauncher.launch(
                context = context,
                owner = owner,
                detail = detail,
                function = NoOpOpenCallback,
            )
        }
    }
}
