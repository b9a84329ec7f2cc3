/*
 * Wraps RecentlyScreen in a ComposeView so view-based code can show it, passing onAppGoTo through
 * unchanged.
 */
package app.miniapp.ui

import android.content.Context
import android.view.View
import androidx.compose.ui.platform.ComposeView

/**
 * Hosts the recently opened screen in a ComposeView.
 */
abstract class RecentlyScreenHost {

    companion object {
        /**
         * Each call returns a new ComposeView; nothing is cached.
         */
        fun createView(
            context: Context,
            onAppGoTo: () -> Unit,
        ): View {
            return ComposeView(context).apply {
                setContent {
                    RecentlyScreen(onAppGoTo)
                }
            }
        }
    }
}
