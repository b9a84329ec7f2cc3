/*
 * Lets View-based screens host the Compose recommendation UI through a companion factory that
 * renders GroupMiniAppsRecommend for one group id.
 */
package app.miniapp.grouprecommend

import android.content.Context
import android.view.View
import androidx.compose.ui.platform.ComposeView

// Wraps the group recommendation composable in a ComposeView.
abstract class GroupMiniAppsRecommendHost {
    companion object{
        /**
         * Each call builds a new view, and the group id is captured when it is created.
         */
        fun createComposeView(context: Context, groupId: String): View {
            return ComposeView(context).apply {
                setContent {
                    GroupMiniAppsRecommend(groupId)
                }
            }
        }
    }
}
