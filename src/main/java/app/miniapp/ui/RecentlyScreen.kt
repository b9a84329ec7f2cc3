/*
 * Shows the user's recently opened mini apps on a dark full-screen page, either as a four-column
 * grid or as an empty-state message, above a bottom bar. RecentlyScreen reads everything it draws
 * from RecentViewModel.uiStateFlow and turns each user intent into a RecentAction dispatch.
 * Results come back either as new state or as events that open a short tip dialog. Long-pressing a
 * tile turns edit mode on, passing from AppItem through RecentlyAppsContent to onEditRequest.
 * Tapping the background, pressing Cancel or pulling up past the threshold turns it off. The
 * grid's nested scroll and the column's raw drag detector share one pullOffset accumulator, and
 * either one can fire onMenuClick.
 */
package app.miniapp.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.mindmatrix.mp.R
import app.dialog.TipsDialogData
import app.dialog.showTipsDialog
import recentapps.RecentAction
import recentapps.RecentEffect
import app.miniapp3.MiniAppLauncher
import recentapps.RecentViewModel
import org.mp.lite.core.network.model.miniApp.MiniAppDetail
import app.designsystem.AlertDialogBox
import app.designsystem.MPImmersiveScaffold
import app.resource.ResourceHelper
import app.designsystem.util.safeClickable

@Composable
fun RecentlyScreen(
    onMenuClick: () -> Unit = {},
    viewModel: RecentViewModel = viewModel(),
) {
    // Each new emission from the view model recomposes the screen, so editing, the app list and
    // the dialog flag always follow the latest state.
    val state by viewModel.uiStateFlow.collectAsState()

    // The grid state is created here instead of inside RecentlyAppsContent so that isAtTop can
    // read the grid's scroll position.
    val gridState = rememberLazyGridState()
    // tipsMessage and showTips are set together by the event collector below, and only the tip
    // dialog's onDismiss clears showTips.
    var tipsMessage by remember { mutableStateOf("") }
    var showTips by remember { mutableStateOf(false) }
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // Upward movement is summed here in pixels as a negative number. Both gesture paths add to it,
    // and both reset it to 0 after they fire.
    var pullOffset by remember { mutableFloatStateOf(0f) }
    // derivedStateOf only signals readers when canScrollBackward flips, not on every scroll frame.
    // isAtTop is true only while the first grid row is fully scrolled in.
    val isAtTop by remember { derivedStateOf { !gridState.canScrollBackward } }

    // Upward drags while the grid is at its top add up; past 150px they call onMenuClick and leave edit mode.
    val nestedScrollConnection = remember {
        // The object is remembered without keys, so it keeps the onMenuClick and viewModel it
        // captured on the first composition.
        object : NestedScrollConnection {
            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource,
            ): Offset {
                // Only upward deltas (negative y) count, and only at the top. For example, deltas
                // of -60, -50 and -45 sum to -155, which passes -150 on the third event, fires
                // onMenuClick once and starts again from 0.
                if (isAtTop && available.y < 0f) {
                    pullOffset += available.y
                    if (pullOffset < -150f) {
                        onMenuClick()
                        viewModel.dispatch(RecentAction.SetEditing(false))
                        pullOffset = 0f
                    }
                    // Both branches return Offset.Zero, so the grid still receives the whole delta
                    // and this connection only observes the gesture.
                    return Offset.Zero
                }
                return Offset.Zero
            }

            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource,
            ): Offset {
                // Leftover downward movement, or the grid having scrolled away from its top, drops
                // a partial pull, so a later swipe must cover the full 150px again.
                if (available.y > 0f || !isAtTop) {
                    pullOffset = 0f
                }
                return Offset.Zero
            }

            override suspend fun onPostFling(
                consumed: Velocity,
                available: Velocity,
            ): Velocity {
                // Once a fling ends, the gesture is over and any pull that did not reach the
                // threshold is discarded.
                pullOffset = 0f
                return Velocity.Zero
            }
        }
    }

    // Refresh the recent apps whenever the lifecycle owner resumes.
    DisposableEffect(lifecycleOwner) {
        // Only ON_RESUME events are acted on. This covers returning from a launched mini app as
        // well as the first time the screen is shown.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.dispatch(RecentAction.Refresh)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The observer is removed when the screen leaves or when a new lifecycleOwner restarts the
        // effect, so an old lifecycle cannot keep dispatching Refresh.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Show a tip for each message the view model emits.
    LaunchedEffect(viewModel) {
        // The collection runs for as long as the effect stays in composition. Only ShowToast is
        // handled; any other RecentEffect is ignored here.
        viewModel.events.collect { effect ->
            if (effect is RecentEffect.ShowToast) {
                tipsMessage = effect.message
                showTips = true
            }
        }
    }

    // This same dark color fills the remove badge in AppItem, so the badge blends into the page.
    val containerColor = Color(0xFF1F1F1F)

    // The padding values the scaffold passes to content are ignored, and the column lays itself
    // out edge to edge.
    MPImmersiveScaffold(
        color = containerColor,
        topContent = {},
        content = { _ ->
            Column(
                modifier = Modifier
                    .safeClickable { viewModel.dispatch(RecentAction.SetEditing(false)) }
                    .nestedScroll(nestedScrollConnection)
                    .pointerInput(Unit) {
                        // This repeats the nested-scroll threshold for drags that no scrollable
                        // child reports, such as drags over the empty state, but here the sum also
                        // resets when the drag ends. It is keyed on Unit, so it keeps the lambdas
                        // from the first composition.
                        detectVerticalDragGestures(
                            onDragEnd = { pullOffset = 0f },
                            onVerticalDrag = { _, dragAmount ->
                                if (isAtTop && dragAmount < 0f) {
                                    pullOffset += dragAmount
                                    if (pullOffset < -150f) {
                                        onMenuClick()
                                        viewModel.dispatch(RecentAction.SetEditing(false))
                                        pullOffset = 0f
                                    }
                                }
                            },
                        )
                    }
            ) {
                // Both branches take weight(1f), so the content fills the height left above the
                // 88dp bottom bar.
                if (state.isRecentAppsEmpty) {
                    RecentlyEmpty(modifier = Modifier.fillMaxWidth().weight(1f))
                } else {
                    // A tap launches the mini app only outside edit mode. In edit mode an app is
                    // removed only through its close badge, which dispatches RemoveApp.
                    RecentlyAppsContent(
                        modifier = Modifier.weight(1f),
                        editing = state.editing,
                        recentApps = state.recentApps,
                        onAppClick = { detail ->
                            if (!state.editing) MiniAppLauncher.launch(context, lifecycleOwner, detail)
                        },
                        onAppSelect = { detail ->
                            viewModel.dispatch(RecentAction.RemoveApp(detail))
                        },
                        listState = gridState,
                        onEditRequest = {
                            viewModel.dispatch(RecentAction.SetEditing(true))
                        },
                    )
                }
                // The two bottom bars share the same 88dp height and translucent fill, so
                // switching edit mode does not resize the grid above them.
                if (state.editing) {
                    // Edit-mode bottom bar with Cancel / Clear All.
                    ClearBottom(
                        onCancel = { viewModel.dispatch(RecentAction.SetEditing(false)) },
                        onConfirm = { viewModel.dispatch(RecentAction.ShowClearDialog) },
                    )
                } else {
                    // Default search arrow affordance.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(88.dp)
                            .background(Color(0x1AFFFFFF))
                            .safeClickable { onMenuClick() },
                        contentAlignment = Alignment.TopCenter,
                    ) {
                        // The arrow is 16dp and sits 16dp below the top edge. The whole 88dp bar,
                        // not just the image, is clickable and calls onMenuClick.
                        Image(
                            painter = painterResource(id = R.drawable.ic_search_arrow_up),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(top = 16.dp)
                                .size(16.dp),
                        )
                    }
                }
            }
        },
    )

    // Whether the dialog shows depends only on state.showClearConfirmDialog. Whether it closes
    // after ClearAll or DismissError depends on how the view model handles those actions.
    AlertDialogBox(
        title = ResourceHelper.getString(R.string.Tips),
        description = ResourceHelper.getString(R.string.miniappsClearAllConfirm),
        show = state.showClearConfirmDialog,
        confirmText = ResourceHelper.getString(R.string.OK),
        dismissText = ResourceHelper.getString(R.string.Cancel),
        onConfirm = { viewModel.dispatch(RecentAction.ClearAll) },
        onDismiss = { viewModel.dispatch(RecentAction.DismissError) },
    )

    // The tip auto-dismisses after 500 ms. Resetting showTips in onDismiss lets the next ShowToast
    // open the dialog again.
    if (showTips) {
        val tip = TipsDialogData(
            icon = Icons.Default.Check,
            message = tipsMessage,
            autoDismissDelay = 500L,
        )
        showTipsDialog(tip, onDismiss = { showTips = false })
    }
}

/**
 * Lays the given apps out in a grid and passes clicks, removals and long-press edit requests back
 * to the caller through lambdas, without keeping state of its own.
 */
@Composable
fun RecentlyAppsContent(
    modifier: Modifier = Modifier,
    editing: Boolean = false,
    recentApps: List<MiniAppDetail> = emptyList(),
    onAppClick: (MiniAppDetail) -> Unit = {},
    onAppSelect: (MiniAppDetail) -> Unit = {},
    listState: LazyGridState = rememberLazyGridState(),
    onEditRequest: () -> Unit = {},
) {
    // There are always four columns. On a narrow screen, the 21dp gaps and the 16dp side padding
    // leave each tile less width than its 54dp icon plus label.
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        state = listState,
        contentPadding = PaddingValues(4.dp),
        horizontalArrangement = Arrangement.spacedBy(21.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
    ) {
        // This zero-height spacer spans the whole row, so verticalArrangement adds a 12dp gap
        // above the first row of apps.
        item(span = { GridItemSpan(maxLineSpan) }) {
            Spacer(Modifier.fillMaxWidth())
        }
        // No key is given, so tiles are tracked by position, and removing an app shifts the later
        // tiles up by one index. The close painter is remembered only while editing is true.
        items(recentApps) { item ->
            AppItem(
                detail = item,
                onClick = { onAppClick(item) },
                modifier = modifier,
                editing = editing,
                overlay = if (editing) rememberVectorPainter(Icons.Default.Close) else null,
                onRemove = { onAppSelect(item) },
                onEdit = onEditRequest,
            )
        }
    }
}

/**
 * The 80dp bottom padding moves the centered text up from the true middle of the space it is
 * given.
 */
@Composable
private fun RecentlyEmpty(modifier: Modifier = Modifier) {
    // The caller's modifier supplies the size (full width and weight), and this padding is applied
    // inside it.
    Box(
        modifier = modifier.padding(bottom = 80.dp),
    ) {
        Text(
            text = ResourceHelper.getString(R.string.miniappsNoRecent),
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 16.dp),
            style = TextStyle(
                color = Color(0xFF949494),
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Center,
            ),
        )
    }
}

/**
 * Draws one app tile: an icon and a one-line name, with an optional link badge when selected, and
 * a remove badge when editing and an overlay painter is supplied.
 */
@Composable
fun AppItem(
    detail: MiniAppDetail,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    editing: Boolean = false,
    selected: Boolean = false,
    overlay: Painter? = null,
    onRemove: () -> Unit = {},
    onEdit: () -> Unit = {},
) {
    // Children of the Box are drawn in order, so the badges below are drawn over the icon column.
    Box {
        // The 8dp top padding leaves room above the icon, where the remove badge at TopEnd sits
        // partly over the tile's corner.
        Column(
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth()
                .combinedClickable(
                    onLongClick = {
                        // A long press enters edit mode unless it is already on.
                        if (!editing) onEdit()
                    },
                    onClick = onClick,
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            val context = LocalContext.current
            // Coil loads detail.icon with a crossfade and shows the default drawable both while it
            // loads and if the request fails.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(detail.icon)
                    .crossfade(true)
                    .build(),
                contentDescription = "",
                placeholder = painterResource(id = R.drawable.ic_dapp_default),
                error = painterResource(id = R.drawable.ic_dapp_default),
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(54.dp)
                    .clip(RoundedCornerShape(8.dp)),
            )
            Spacer(Modifier.height(4.dp))
            // A null name is shown as an empty string. The label is held to one line with an
            // ellipsis, so long names never make a row taller.
            Text(
                text = detail.name ?: "",
                color = Color(0xB2FFFFFF),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W400,
                    textAlign = TextAlign.Center,
                ),
            )
        }
        // With no alignment given, the link badge sits at the Box's top-start corner, opposite the
        // remove badge.
        if (selected) {
            Box(
                modifier = Modifier
                    .size(20.dp)
                    .background(Color(0xFF2C2C2C), CircleShape),
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_dapps_link),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(2.dp)
                        .fillMaxSize()
                        .background(Color(0xFF98A0B3), CircleShape),
                )
            }
        }
        // The remove badge needs both editing and a non-null overlay. Tapping it calls only
        // onRemove, never the tile's onClick.
        if (editing && overlay != null) {
            Box(
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(18.dp)
                    .background(Color(0xFF1F1F1F), CircleShape)
                    .align(Alignment.TopEnd)
                    .safeClickable { onRemove() },
            ) {
                Image(
                    painter = overlay,
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(1.5.dp),
                )
            }
        }
    }
}

/**
 * Draws the edit-mode bar: two equal halves, Cancel and Clear All, split by a short divider.
 */
@Composable
private fun ClearBottom(
    onCancel: () -> Unit = {},
    onConfirm: () -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(88.dp)
            .background(Color(0x1AFFFFFF)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The padding comes before safeClickable, so the top 16dp of each half is not part of its
        // tap target, while the rest of the half down to the bar's bottom is.
        Text(
            text = ResourceHelper.getString(R.string.Cancel),
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(top = 16.dp)
                .safeClickable { onCancel() },
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = Color(0xB2FFFFFF),
                fontSize = 15.sp,
                fontWeight = FontWeight(400),
                lineHeight = 20.sp,
            ),
        )
        // The divider is 0.5dp wide and 24dp tall, and starts 16dp down so it lines up with the
        // label text.
        VerticalDivider(
            modifier = Modifier
                .padding(top = 16.dp)
                .width(0.5.dp)
                .height(24.dp)
                .background(Color(0x26FFFFFF)),
        )
        // Clear All only asks the view model to open the confirmation dialog; apps are cleared
        // only once the user confirms in AlertDialogBox.
        Text(
            text = ResourceHelper.getString(R.string.miniappsClearAll),
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(top = 16.dp)
                .safeClickable { onConfirm() },
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = Color(0xB2FFFFFF),
                fontSize = 15.sp,
                fontWeight = FontWeight(400),
                lineHeight = 20.sp,
            ),
        )
    }
}
