/*
 * Shows a group's mini-app screen and launches whichever app the user picks. start() packs the
 * admin flag, an optional group id and a show-app flag into Intent extras. readArguments() reads
 * them back, defaulting to false, an empty string and true, and hands them to the shared view
 * model through updateFilter. Back navigation finishes the activity.
 */
package org.mp.lite.feature.miniapp.group.apps

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import base.BaseComposeActivity
import app.lazygrid.GroupMiniAppScreen
import app.lazygrid.MiniAppViewModel
import app.miniapp3.MiniAppLauncher

class GroupMiniAppActivity : BaseComposeActivity() {

    /**
     * Scoped to this activity by viewModels(), so the screen and readArguments() share one
     * instance.
     */
    private val viewModel: MiniAppViewModel by viewModels()

    private var isAdmin = false

    @Composable
    override fun content() {
        GroupMiniAppScreen(
            onBack = { finish() },
            onDetailSelected = { detail ->
                MiniAppLauncher.launch(this@GroupMiniAppActivity, this@GroupMiniAppActivity, detail)
            },
            viewModel = viewModel
        )
    }

    override fun readArguments() {
        isAdmin = intent.getBooleanExtra(EXTRA_IS_ADMIN, false)
        // start() leaves this extra out when groupId is null, so the filter then receives an empty
        // string.
        val groupId = intent.getStringExtra(EXTRA_GROUP_ID) ?: ""
        // Defaults to true, matching start(), so recommended apps show unless the caller turns
        // them off.
        val showApp = intent.getBooleanExtra(EXTRA_SHOW_APP, true)

        viewModel.updateFilter(
            isAdmin = isAdmin,
            conversationId = groupId,
            showRecommendedApps = showApp
        )
    }

    companion object {
        /**
         * Keys shared by start() and readArguments(), so both sides must use these constants.
         */
        private const val EXTRA_IS_ADMIN = "extra_is_admin"
        private const val EXTRA_GROUP_ID = "extra_group_id"
        private const val EXTRA_SHOW_APP = "extra_show_app"

        /**
         * 启动群应用页面，groupId 为 null 时不传入群组
         */
        fun start(context: Context, isAdmin: Boolean = false, groupId: String? = null, showApp: Boolean = true) {
            val intent = Intent(context, GroupMiniAppActivity::class.java).apply {
                putExtra(EXTRA_IS_ADMIN, isAdmin)
                putExtra(EXTRA_SHOW_APP, showApp)
                groupId?.let { putExtra(EXTRA_GROUP_ID, it) }
            }
            context.startActivity(intent)
        }
    }
}
