/*
 * Fills a lazy grid from the current screen state. It adds a full-width header and draggable tiles
 * for on-shelf apps, then, only for admins with off-shelf apps, a second header and its tiles.
 * Each tile receives a grid position that counts the headers, so positions run on across both
 * sections for the shared drag selector. Tap and remove callbacks come from the view model and are
 * remembered per app, and the new-app badge is recomputed when the recent-apps state changes.
 */
package app.lazygrid

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import com.mindmatrix.mp.R

/**
 * Content of the mini-app shelf grid.
 */
internal class GroupShelfGridContent(
    private val uiState: State<GroupMiniAppUiState>,
    private val dragState: GridDragSelector,
    private val viewModel: MiniAppViewModel,
    private val recentAppsState: State<*>,
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) = with(scope) {
        // On Shelves Section
        if (uiState.value.onShelvesApps.isNotEmpty()) {
            // The header spans every column, so it fills its own row and takes grid position 0.
            item(
                span = { GridItemSpan(maxLineSpan) },
                content = ShelfComposables.shelvesHeader(),
            )

            // Keying by AppIdKeyProvider instead of by position keeps remembered values tied to
            // their app when the list changes.
            itemsIndexed(
                items = uiState.value.onShelvesApps,
                key = AppIdKeyProvider,
            ) { index, app ->
                // Cache isRecentlyCreated result
                val isRecentlyCreated = remember(recentAppsState.value, app) { viewModel.isRecentlyCreated(app) }
                // The position is index + 1 because the header holds position 0, so the first app
                // is at 1.
                DraggableAppItem(
                    scope = this,
                    dragState = dragState,
                    index = index + 1,
                    detail = app,
                    selected = uiState.value.editing,
                    onClick =
                    remember(uiState, viewModel, app) {
                        viewModel.OnAppDetailClick(
                            app = app,
                            uiState = uiState,
                        )
                    },
                    painter = painterResource(id = R.drawable.ic_dapps_remove),
                    onRemove =
                    remember(viewModel, app) {
                        viewModel.onOnActAppDetailClick(
                            app = app,
                        )
                    },
                    isNew = isRecentlyCreated,
                )
            }
        }

        // Off Shelves Section (only for admins)
        if (uiState.value.admin) {
            if (uiState.value.offShelvesApps.isNotEmpty()) {
                item(
                    span = { GridItemSpan(maxLineSpan) },
                    content = ShelfComposables.offShelvesHeader(),
                )

                itemsIndexed(
                    items = uiState.value.offShelvesApps,
                    key = AppIdKeyProvider,
                ) { index, app ->
                    val totalShelvesItems =
                        if (uiState.value.onShelvesApps.isEmpty()) 0 else 1 + uiState.value.onShelvesApps.size
                    // With 3 on-shelf apps, positions 0 to 3 are taken and the off-shelves header
                    // is at 4, so this value is 5, the first off-shelf tile. With no on-shelf apps
                    // it is 1, just after the header at 0.
                    val offShelvesHeaderIndex = totalShelvesItems + 1
                    // Cache isRecentlyCreated result
                    val isRecentlyCreated = remember(recentAppsState.value, app) { viewModel.isRecentlyCreated(app) }
                    DraggableAppItem(
                        scope = this,
                        dragState = dragState,
                        index = offShelvesHeaderIndex + index,
                        detail = app,
                        selected = uiState.value.editing,
                        onClick =
                        remember(uiState, viewModel, app) {
                            // Off-shelf tiles use the long-click handlers and the add icon in
                            // place of the remove icon.
                            viewModel.OnAppLongClick(
                                app = app,
                                uiState = uiState,
                            )
                        },
                        painter = painterResource(id = R.drawable.icon_add_dapp),
                        onRemove = remember(viewModel, app) { viewModel.onOnActAppLongClick(app = app) },
                        isNew = isRecentlyCreated,
                    )
                }
            }
        }
    }
}
