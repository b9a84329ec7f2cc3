/*
 * Launches a mini app by first fetching its current info for the app and group ids, then opening
 * it through the open-platform mini-app service. launch starts a coroutine in the owner's
 * lifecycle scope and collects the repository flow with LaunchCollector. The collector ignores
 * loading, shows a toast on failure, and on success stores the detail and builds the launch
 * parameters. The optional callback runs when the launched dialog is dismissed. The plugin,
 * service and repository are resolved once, when the object is first accessed.
 */
package app.miniapp3

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import defaults.Defaults
import app.miniapp2.GroupMiniAppRepository
import app.result.AppResult
import io.miniapp.core.PluginsManager
import io.miniapp.core.openplatform.OpenPlatformPlugin
import io.miniapp.core.openplatform.miniapp.WebAppLaunchWithDialogParameters
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.mp.lite.core.network.model.miniApp.MiniAppDetail

object MiniAppLauncher {
    private val openPlatformPlugin =
        PluginsManager.getPlugin<OpenPlatformPlugin>("OPEN_PLATFORM") as OpenPlatformPlugin
    /**
     * Public, so callers can reach the same service instance this launcher uses.
     */
    val miniAppService = openPlatformPlugin.getMiniAppService()
    private val repository: GroupMiniAppRepository = Defaults.defaultConfig

    fun launch(
        context: Context,
        owner: LifecycleOwner,
        detail: MiniAppDetail,
        function: (() -> Unit)? = null
    ) {
        // Runs in the owner's lifecycle scope, so the fetch and collection are cancelled when the
        // owner is destroyed.
        owner.lifecycleScope.launch {
            // Missing ids are passed on as empty strings instead of stopping the launch.
            val appId = detail.appId.orEmpty()
            val groupId = detail.groupApp?.groupId.orEmpty()
            val appInfo = repository.fetchAppInfo(appId, groupId) as kotlinx.coroutines.flow.Flow<AppResult<MiniAppDetail>>
            // Every value the flow emits goes to the collector, so a flow that emits several
            // Success values launches once per value.
            appInfo.collect(LaunchCollector(context, detail, owner, function))
        }
    }

    /**
     * Holds the caller's context, owner, detail and callback so that each fetched result can be
     * turned into a UI action.
     */
    private class LaunchCollector(
        private val context: Context,
        private val detail: MiniAppDetail,
        private val owner: LifecycleOwner,
        private val function: (() -> Unit)?
    ) : FlowCollector<AppResult<MiniAppDetail>> {
        override suspend fun emit(value: AppResult<MiniAppDetail>) = handleResult(value)

        private suspend fun handleResult(result: AppResult<MiniAppDetail>) {
            when (result) {
                is AppResult.Loading -> {}
                is AppResult.Success -> {
                    val resultDetail = result.data
                    // A Success with null data is ignored without any message, just like Loading.
                    if (resultDetail != null) {
                        val url = resultDetail.url.orEmpty()
                        val name = resultDetail.name.orEmpty()
                        val description = resultDetail.description.orEmpty()
                        // Stores the caller-supplied detail before the service launch, not the
                        // fetched one.
                        repository.saveDetail(detail)
                        // Fields come from the fetched detail. An isFullScreen value of 1 turns on
                        // custom navigation, and any other value or null leaves it off.
                        val parameters = WebAppLaunchWithDialogParameters.Builder()
                            .owner(owner)
                            .context(context)
                            .url(url)
                            .isLaunchUrl(true)
                            .miniAppName(name)
                            .miniAppDesc(description)
                            .miniAppId(resultDetail.appId.orEmpty())
                            .iconUrl(resultDetail.icon.orEmpty())
                            .useCustomNavigation(resultDetail.isFullScreen == 1)
                            .authorizationChecker(
                                MiniAppAuthorizationChecker(context, resultDetail))
                            .onDismissListener { function?.invoke() }
                            .build()
                        miniAppService.launch(parameters)
                    }
                }
                is AppResult.Failure -> Toast.makeText(
                    context, "Error: ${result.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
