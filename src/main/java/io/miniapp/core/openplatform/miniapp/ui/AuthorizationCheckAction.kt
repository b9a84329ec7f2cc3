/*
 * Decides whether the hosted mini app may go on loading by asking the checker whether it is on
 * shelves. It returns true to continue and false to stop. Before returning, it tells the fragment
 * to show the not-on-shelves state or to hide its loading view.
 */
package io.miniapp.core.openplatform.miniapp.ui

import io.miniapp.core.openplatform.miniapp.AuthorizationChecker
import kotlinx.coroutines.CoroutineScope

/**
 * MiniApp 上架检查的 lambda（含 true/else 分支）。
 *
 * [fragment] 为宿主 [io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment]。
 * 检查出错时按已上架处理。
 */
internal class AuthorizationCheckAction(private val checker: AuthorizationChecker,
                                        private val fragment: io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment) {
    suspend operator fun invoke(scope: CoroutineScope) = try {
        if (!checker.checkIsAppOnShelves()) {
            io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment.Companion.showNotOnShelves(fragment)
            false
        } else {
            // MiniApp已上架
            io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment.Companion.hideLoading(fragment)
            true
        }
    } catch (err: Exception) {
        err.printStackTrace()
        io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment.Companion.hideLoading(fragment)
        true
    }
}
