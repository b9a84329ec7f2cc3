/*
 * One-off events for the screen to act on, kept apart from persistent state.
 */
package recentapps

sealed class RecentEffect {
    data class OpenMiniApp(val appId: String) : RecentEffect()
    data class ShowToast(val message: String) : RecentEffect()
    object CloseScreen : RecentEffect()
    object Back : RecentEffect()
}
