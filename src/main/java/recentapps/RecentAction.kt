/*
 * Defines the user intents the recent-apps view model handles, one when branch each; only
 * RemoveApp and SetEditing carry data.
 */
package recentapps

import org.mp.lite.core.network.model.miniApp.MiniAppDetail

sealed class RecentAction {
    object Load : RecentAction()          // 页面加载
    object Refresh : RecentAction()       // 刷新列表
    data class RemoveApp(val app: MiniAppDetail) : RecentAction()  // 去除某个应用
    object ShowClearDialog : RecentAction()   // 弹出清空弹窗
    /**
     * Hides the clear-confirm dialog only; errorMessage is not touched.
     */
    object DismissError : RecentAction()      // 关闭弹窗
    object ClearAll : RecentAction()          // 一键清空全部
    data class SetEditing(val editing: Boolean) : RecentAction()  // 设置编辑模式
}
