/*
 * Builds the Compose screen that shows a group's mini apps in a four-column grid, split into an
 * on-shelves section and an off-shelves section. In editing mode, items can be dragged to reorder
 * them within a section or dropped on a delete area at the bottom. GroupMiniAppScreen reads
 * uiStateFlow and excludedAppIds from MiniAppViewModel, draws each cell with DraggableAppItem and
 * AppItem, and turns each user action into an AppEvent passed to viewModel.dispatch.
 * rememberGroupAppDragDropState receives callbacks that take grid indices, so the item order
 * emitted into the grid and the index arithmetic in those callbacks must stay in step. One-shot
 * AppDialogEvent values from viewModel.events drive navigation, the toast and the info bottom
 * sheet.
 */
package app.lazygrid

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.mindmatrix.mp.R
import app.designsystem.util.safeClickable
import androidx.compose.ui.res.stringResource as stringOf
import app.designsystem.AlertDialogBox
import app.designsystem.MPImmersiveScaffold
import app.designsystem.CustomSwitch
import app.designsystem.TopBarStandard
import app.designsystem.BottomSheet
import app.dialog.showTipsDialog
import app.dialog.MPLoadingScreenDialog
import app.dialog.LoadingDialogData
import app.dialog.TipsDialogData
import org.mp.lite.feature.miniapp.search.MiniAppsSearchActivity
import org.mp.lite.core.network.model.miniApp.MiniAppDetail

/**
 * Draws one grid cell: the icon loaded by Coil, the name below it, and at most one corner badge.
 * The New badge needs selected false, and the remove badge needs selected true and a non-null
 * painter. So the two badges never show together, and with selected true and painter null no badge
 * is drawn. combinedClickable on the column sends taps to onClick and long presses to onLongClick.
 */
@Composable
fun AppItem(
    detail: MiniAppDetail,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    painter: Painter? = null,
    onRemove: () -> Unit = {},
    isNew: Boolean = false,
    onLongClick: () -> Unit = {}
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The 8 dp top padding moves the icon down, so the badges aligned TopEnd later in this Box
        // overlap the icon's upper corner instead of sitting above the cell.
        Column(
            Modifier
                .padding(top = 8.dp)
                .fillMaxWidth()
                // a long press starts editing, as in the recent apps' grid
                .combinedClickable(onLongClick = onLongClick, onClick = onClick),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val context = LocalContext.current
            // Coil is asked for a 54 by 54 pixel image from detail.icon with a crossfade. The
            // placeholder and the error slot share the default drawable, so a loading or failed
            // icon shows the same fallback.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(detail.icon)
                    .crossfade(true)
                    .size(54)
                    .build(),
                contentDescription = "",
                modifier = Modifier
                    .size(54.dp)
                    .clip(RoundedCornerShape(8.dp)),
                placeholder = painterResource(R.drawable.ic_dapp_default),
                error = painterResource(R.drawable.ic_dapp_default),
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.height(4.dp))
            // A null name becomes an empty string, and long names are cut to one line with an
            // ellipsis.
            Text(
                text = detail.name ?: "",
                fontSize = 10.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        // The white outer box with 1.5 dp padding shows as a thin white rim around the green label
        // drawn inside it.
        if (isNew && !selected) {
            // 右上角“New”角标
            Box(
                modifier = Modifier
                    .size(width = 30.dp, height = 16.dp)
                    .background(
                        Color(0xFFFFFFFF),
                        shape = RoundedCornerShape(4.dp)
                    )
                    .padding(1.5.dp)
                    .align(Alignment.TopEnd),
                contentAlignment = Alignment.TopStart
            ) {
                // fillMaxSize lets the green fill cover the 27 by 13 dp left inside the 30 by 16
                // dp box after 1.5 dp of padding on each side.
                Text(
                    text = "New",
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Color(0xFF06C755),
                            shape = RoundedCornerShape(4.dp)
                        )
                        .align(Alignment.Center),
                    style = TextStyle(
                        color = Color(0xFFFFFFFF),
                        fontSize = 10.sp,
                        fontWeight = FontWeight(700),
                        textAlign = TextAlign.Center,
                        lineHeight = 13.sp
                    )
                )
            }
        }

        // size(24.dp) followed by padding(4.dp) leaves a 16 dp square. safeClickable comes after
        // the padding, so onRemove is attached to that inner 16 dp area.
        if (selected && painter != null) {
            // 右上角的选中角标
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .padding(4.dp)
                    .align(Alignment.TopEnd)
                    .safeClickable { onRemove() },
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painter = painter,
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}

// 底部删除拖放目标区域
@Composable
fun DeleteDropTarget(
    selected: Boolean = false,
    onBoundsChanged: (Rect) -> Unit = {},
    modifier: Modifier = Modifier
) {
    // selected swaps the palette: a red background with a white icon and text when true, a white
    // background with a red icon and grey text otherwise. onGloballyPositioned passes the area's
    // bounds in root coordinates to onBoundsChanged each time its position is reported, so the
    // caller holds the current rectangle.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(82.dp)
            .background(if (selected) Color.Red else Color.White)
            .onGloballyPositioned { coordinates ->
                onBoundsChanged(coordinates.boundsInRoot())
            },
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_delete_red),
                contentDescription = stringOf(R.string.Delete),
                modifier = Modifier.size(24.dp),
                tint = if (selected) Color.White else Color.Red
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The hint switches from the drag prompt to the release prompt together with the
            // colours.
            Text(
                text = if (selected) stringOf(R.string.miniappsReleaseToDelete) else stringOf(R.string.miniappsDragToRemove),
                style = TextStyle(
                    color = if (selected) Color.White else Color(0xFF949494),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W400,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp
                )
            )
        }
    }
}

/**
 * Wraps AppItem for drag and drop. The item whose index equals dragState.getCurrentIndex() follows
 * computeItemOffset(), and the item at getTargetIndex() is drawn at offsetAnimatable's value.
 * Every other item gets animateItem. index must be the item's position in the whole grid, header
 * and separator included, because the screen's drag callbacks read indices that way.
 */
@Composable
fun DraggableAppItem(
    scope: LazyGridItemScope,
    dragState: GridDragSelector,
    index: Int,
    detail: MiniAppDetail,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    painter: Painter? = painterResource(R.drawable.ic_dapps_remove),
    onRemove: () -> Unit = {},
    isNew: Boolean = false,
    onLongClick: () -> Unit = {}
) {
    val isDragging = dragState.getCurrentIndex() == index
    // zIndex 1f keeps the moved item above its neighbours. The offsets are read inside the
    // graphicsLayer block, so they are read when the layer updates, and changes to them do not
    // recompose the item.
    val dragModifier = if (isDragging) {
        Modifier
            .zIndex(1f)
            .graphicsLayer {
                translationX = dragState.computeItemOffset().x
                translationY = dragState.computeItemOffset().y
            }
    } else if (dragState.getTargetIndex() == index) {
        // 刚松手的条目继续按回弹偏移绘制
        Modifier
            .zIndex(1f)
            .graphicsLayer {
                translationX = dragState.offsetAnimatable.value.x
                translationY = dragState.offsetAnimatable.value.y
            }
    } else {
        // animateItem is an extension in LazyGridItemScope, which is why the grid item's scope is
        // passed in. With both fade specs null, only placement animates: items slide to new slots
        // and appear or disappear without fading.
        with(scope) {
            Modifier.animateItem(fadeInSpec = null, fadeOutSpec = null)
        }
    }
    // propagateMinConstraints hands the Box's minimum constraints down to AppItem, so the item
    // gets at least the size the cell imposes.
    Box(
        modifier = modifier.then(dragModifier),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = true
    ) {
        // Alpha 0.7 marks the dragged item. The translation sits on the outer Box, so the icon,
        // label and badge move as one.
        AppItem(
            detail = detail,
            onClick = onClick,
            selected = selected,
            painter = painter,
            onRemove = onRemove,
            modifier = Modifier.alpha(if (isDragging) 0.7f else 1f),
            isNew = isNew,
            onLongClick = onLongClick
        )
    }
}

/**
 * Setting row for recommended apps. Only the title-and-help row calls onClick, and the switch
 * passes its new checked value to onToggle. selected is supplied by the caller as the switch's
 * checked value.
 */
@Composable
fun GroupMiniAppRecommendation(selected: Boolean = false,
                               onClick: () -> Unit = {},
                               onToggle: (Boolean) -> Unit = {}) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f) gives the text column all the width the switch leaves, so long tip text wraps
        // instead of pushing the switch out of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.safeClickable { onClick() },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = stringOf(R.string.miniappsShowRecommended),
                    style = TextStyle(
                        color = Color(0xFF000000),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(500),
                        lineHeight = 20.sp
                    )
                )
                Spacer(modifier = Modifier.width(4.dp))
                Icon(
                    painter = painterResource(R.drawable.icon_dapp_help),
                    contentDescription = "",
                    modifier = Modifier.size(14.dp)
                )
            }
            Text(
                text = stringOf(R.string.miniappsRecommendationTip),
                style = TextStyle(
                    color = Color(0xFF777777),
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 18.sp
                )
            )
        }
        CustomSwitch(
            checked = selected,
            onCheckedChange = { onToggle(it) }
        )
    }
}

/**
 * Empty state: an illustration and a no-recommendations message. An Add button that calls onAdd
 * appears only when showAddButton is true.
 */
@Composable
fun GroupMiniAppsEmpty(showAddButton: Boolean = false, onAdd: () -> Unit = {}) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Spacer(modifier = Modifier.height(64.dp))
        Image(
            painter = painterResource(R.drawable.ic_dapps_empty_bg),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(320.dp),
            contentScale = ContentScale.FillWidth
        )
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringOf(R.string.miniappsNoRecommendations),
            modifier = Modifier.fillMaxWidth(),
            style = TextStyle(
                color = Color(0xFF949494),
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        )
        if (showAddButton) {
            Spacer(modifier = Modifier.height(32.dp))
            // clip comes before background, so the green fill gets the 5 dp rounded corners. The
            // fixed 140 by 48 dp size holds the centred icon and label.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(5.dp))
                    .background(Color(0xFF06C755))
                    .height(48.dp)
                    .width(140.dp)
                    .safeClickable { onAdd() },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.icon_add_dapp2),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp)
                )
                Text(
                    text = stringOf(R.string.miniappsAdd),
                    modifier = Modifier.padding(start = 8.dp),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(600),
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp
                    )
                )
            }
        }
    }
}

/**
 * Body of the recommended-apps bottom sheet: a title, an illustration in a 146 dp box, and an
 * acknowledge button that calls onConfirm. The caller decides what confirming closes.
 */
@Composable
fun RecommendedAppsInfoContent(onConfirm: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringOf(R.string.miniappsRecommendationsShown),
            modifier = Modifier.padding(bottom = 20.dp),
            style = TextStyle(
                color = Color(0xFF000000),
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(146.dp),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(R.drawable.ic_group_ex_bg),
                contentDescription = "",
                contentScale = ContentScale.FillBounds
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        // The padding comes before safeClickable, so the click covers only the inset area. For
        // example, the 48 dp height minus 2 × 14 dp leaves a 20 dp high strip, 48 dp narrower than
        // the button.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .background(Color(0xFFF5F5F5), shape = RoundedCornerShape(5.dp))
                .padding(horizontal = 24.dp, vertical = 14.dp)
                .safeClickable { onConfirm() },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringOf(R.string.miniappsIKnow),
                style = TextStyle(
                    color = Color(0xFF000000),
                    fontSize = 15.sp,
                    fontWeight = FontWeight(600),
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )
            )
        }
        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * Screen entry point: collects the view model's state, keeps local dialog, toast and drop-area
 * state, reloads the lists on each resume, and builds the drag state with index-mapping callbacks.
 * It then shows either the empty view or the two-section grid, plus the edit and admin controls.
 */
@Composable
fun GroupMiniAppScreen(
    onBack: () -> Unit = {},
    onDetailSelected: (MiniAppDetail) -> Unit = {},
    viewModel: MiniAppViewModel = viewModel()
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // uiState is a delegated read of the collected State, so lambdas created below see the latest
    // state when they run, not the value from the composition that created them.
    val uiState by viewModel.uiStateFlow.collectAsState()
    // Apps whose appId is in this set get the New badge.
    val selectedSet by viewModel.excludedAppIds.collectAsState()
    // Set by the RetryDialog event; it shows the recommended-apps bottom sheet near the end of
    // this function.
    var showAlertDialog by remember { mutableStateOf(false) }
    // Written by the drag state through its last callback and used only to colour
    // DeleteDropTarget. It is separate from uiState.showShelvesTipsDialog, which shows the removal
    // confirmation dialog.
    var showShelvesTipsDialog by remember { mutableStateOf(false) }
    // Root-coordinate bounds of the delete area, null until DeleteDropTarget has been positioned.
    // The drag state gets them through the supplier lambda.
    var deleteAreaBounds by remember { mutableStateOf<Rect?>(null) }
    // The same grid state is passed to the grid and to the drag state.
    val gridState = rememberLazyGridState()
    // ShowTipsDialog sets toastMessage and then this flag. The tips dialog's onDismiss clears the
    // flag.
    var showToast by remember { mutableStateOf(false) }
    var toastMessage by remember { mutableStateOf("") }

    // Keeps a lifecycle observer registered while the screen is composed, and registers it again
    // if the owner changes. addObserver brings a new observer up to the current state, so a screen
    // that is already resumed gets ON_RESUME at once and loads the lists. Each later resume
    // reloads them.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.dispatch(AppEvent.LoadApps(uiState.admin))
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose stops a screen that has left composition from
        // dispatching loads.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // 网格下标：有已上架应用时首项为标题行，已上架与未上架应用之间有一个分隔行
    val dragDropState = rememberGroupAppDragDropState(
        gridState,
        { from: Int, to: Int ->
            val notMineApps = if (uiState.onShelvesApps.isEmpty()) 0 else 1
            // With the header present, on-shelves apps fill notMineApps..onShelvesLast, the
            // separator follows, and off-shelves apps start one index after it. Example: 3
            // on-shelves and 2 off-shelves apps give notMineApps 1, onShelvesLast 3, separator at
            // 4, offShelvesFirst 5 and offShelvesLast 6.
            val onShelvesLast = uiState.onShelvesApps.size + notMineApps - 1
            val offShelvesFirst = uiState.onShelvesApps.size + notMineApps + 1
            val offShelvesLast = uiState.offShelvesApps.size + offShelvesFirst - 1
            // A move is accepted only when both ends lie in the same section. Subtracting the
            // section's first grid index turns them into list positions. With the numbers above,
            // 2→3 dispatches MoveOnShelvesApps(1, 2), 5→6 dispatches MoveOffShelvesApps(0, 1), and
            // 2→5 crosses the separator and returns false. With no on-shelves apps, the range
            // 0..-1 is empty.
            if (from in notMineApps..onShelvesLast && to in notMineApps..onShelvesLast) {
                viewModel.dispatch(AppEvent.MoveOnShelvesApps(from - notMineApps, to - notMineApps))
                true
            } else if (from in offShelvesFirst..offShelvesLast && to in offShelvesFirst..offShelvesLast) {
                viewModel.dispatch(AppEvent.MoveOffShelvesApps(from - offShelvesFirst, to - offShelvesFirst))
                true
            } else {
                // Pairs touching the header or separator, or crossing sections, dispatch nothing.
                false
            }
        },
        { index: Int ->
            val notMineApps = if (uiState.onShelvesApps.isEmpty()) 0 else 1
            // Maps a grid index back to an app. Offsets below the on-shelves count pick from
            // onShelvesApps, and larger ones are shifted past both the header and the separator
            // into offShelvesApps.
            val mineApps = uiState.onShelvesApps.size
            val offsetFirstIndex = index - notMineApps
            // 删除值
            val deleteValue = if (offsetFirstIndex < mineApps) {
                // The header at index 0 gives offset -1, and getOrNull(-1) is null, so it deletes
                // nothing.
                uiState.onShelvesApps.getOrNull(offsetFirstIndex)
            } else {
                // With 3 on-shelves apps and the header, index 5 gives 5 - 3 - 1 - 1 = 0, the
                // first off-shelves app. The separator at index 4 gives -1, which is null.
                val notExcludedOffsetMineIndex = index - mineApps - notMineApps - 1
                uiState.offShelvesApps.getOrNull(notExcludedOffsetMineIndex)
            }
            // A null result means the index held no app, and no DeleteApp is dispatched.
            deleteValue?.let {
                viewModel.dispatch(AppEvent.DeleteApp(it))
            }
        },
        { deleteAreaBounds },
        { isShow -> showShelvesTipsDialog = isShow }
    )

    // Collects one-shot events while the screen is composed. The key is viewModel, so a different
    // instance restarts the collection.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            when (event) {
                // DismissDialog leaves through onBack, and LaunchApp hands the app to
                // onDetailSelected.
                AppDialogEvent.DismissDialog -> onBack()
                is AppDialogEvent.LaunchApp -> onDetailSelected(event.app)
                is AppDialogEvent.ShowTipsDialog -> {
                    // Only the latest message is kept. A second event before dismissal replaces
                    // the text while the flag stays true.
                    toastMessage = event.tips
                    showToast = true
                }
                // RetryDialog opens the recommended-apps bottom sheet.
                AppDialogEvent.RetryDialog -> showAlertDialog = true
                // Add opens the search screen; an app added there reloads the lists.
                AppDialogEvent.CloseDialog -> MiniAppsSearchActivity.start(context, uiState.groupId) {
                    // The callback reads uiState.admin when it runs, so the reload uses the admin
                    // flag current at that moment.
                    viewModel.dispatch(AppEvent.LoadApps(uiState.admin))
                }
            }
        }
    }

    MPImmersiveScaffold(
        topContent = {
            TopBarStandard(
                title = stringOf(R.string.miniappsGroupTitle),
                onBackClick = {
                    if (uiState.editing) {
                        // Back first leaves editing mode. Only a back press outside editing
                        // dispatches Dismiss.
                        viewModel.dispatch(AppEvent.Editing(false))
                    } else {
                        viewModel.dispatch(AppEvent.Dismiss)
                    }
                },
                actions = {
                    Text(
                        text = if (uiState.editing) stringOf(R.string.OK) else stringOf(R.string.miniappsAdd),
                        modifier = Modifier.safeClickable {
                            // The same slot reads OK while editing and ends editing. Otherwise it
                            // reads Add and dispatches Save.
                            if (uiState.editing) {
                                viewModel.dispatch(AppEvent.Editing(false))
                            } else {
                                viewModel.dispatch(AppEvent.Save)
                            }
                        }
                    )
                }
            )
        },
        backgroundContent = {
            if (!uiState.isEmpty) {
                // The 300 dp header image is drawn only when there is content. The empty view is
                // shown without it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(300.dp)
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_group_miniapp_bg),
                        contentDescription = "背景",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds
                    )
                }
            }
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            // The empty view's Add button dispatches the same Save event as the top-bar Add, and
            // admins alone see that button.
            if (uiState.isEmpty) {
                GroupMiniAppsEmpty(
                    showAddButton = uiState.admin,
                    onAdd = { viewModel.dispatch(AppEvent.Save) }
                )
            } else {
                if (uiState.editing) {
                    // The delete area exists only while editing and sits 50 dp above the bottom.
                    // It comes before the Column in this Box, so the Column is drawn over it where
                    // they overlap.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .padding(bottom = 50.dp)
                    ) {
                        // selected mirrors the flag the drag state sets, which turns the area red
                        // and shows the release hint.
                        DeleteDropTarget(
                            selected = showShelvesTipsDialog,
                            onBoundsChanged = { deleteAreaBounds = it }
                        )
                    }
                }
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .verticalScroll(rememberScrollState())
                ) {
                    // dragContainer is attached only while editing, so drag handling on the grid
                    // exists only in edit mode. Outside edit mode, taps and long presses reach the
                    // items directly.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(4),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .weight(1f)
                            .then(if (uiState.editing) Modifier.dragContainer(dragDropState) else Modifier),
                        state = gridState,
                        contentPadding = PaddingValues(4.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalArrangement = Arrangement.spacedBy(21.dp)
                    ) {
                        // Item order must match the drag callbacks: an optional full-width header,
                        // the on-shelves apps, one full-width separator, then the off-shelves
                        // apps.
                        val notMineApps = if (uiState.onShelvesApps.isEmpty()) 0 else 1
                        if (notMineApps == 1) {
                            // maxLineSpan makes the spacer take a full row of four columns, so the
                            // first app lands at index 1 on the next row.
                            item(span = { GridItemSpan(maxLineSpan) }) {
                                Spacer(modifier = Modifier.fillMaxWidth())
                            }
                        }
                        // Adding notMineApps gives each app its grid index. While editing, every
                        // item is marked selected, which puts the remove badge on it.
                        itemsIndexed(uiState.onShelvesApps) { position, detail ->
                            DraggableAppItem(
                                scope = this,
                                dragState = dragDropState,
                                index = position + notMineApps,
                                detail = detail,
                                selected = uiState.editing,
                                onClick = { viewModel.dispatch(AppEvent.LaunchApp(detail)) },
                                onRemove = { viewModel.dispatch(AppEvent.DeleteApp(detail)) },
                                onLongClick = { EditToggleCallback(viewModel)(true) },
                                isNew = detail.appId in selectedSet
                            )
                        }
                        // The separator is always emitted. With no on-shelves apps it sits at
                        // index 0, and off-shelves apps start at 1.
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            Spacer(modifier = Modifier.fillMaxWidth())
                        }
                        // Same formula as in the move callback; 3 on-shelves apps with the header
                        // give 5.
                        val offShelvesFirst = uiState.onShelvesApps.size + notMineApps + 1
                        itemsIndexed(uiState.offShelvesApps) { position, detail ->
                            DraggableAppItem(
                                scope = this,
                                dragState = dragDropState,
                                index = position + offShelvesFirst,
                                detail = detail,
                                selected = uiState.editing,
                                onClick = { viewModel.dispatch(AppEvent.LaunchApp(detail)) },
                                onRemove = { viewModel.dispatch(AppEvent.DeleteApp(detail)) },
                                onLongClick = { EditToggleCallback(viewModel)(true) },
                                isNew = detail.appId in selectedSet
                            )
                        }
                    }

                    // The divider and the recommendation toggle are shown only to admins outside
                    // editing mode.
                    if (uiState.admin && !uiState.editing) {
                        HorizontalDivider(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .padding(bottom = 16.dp),
                            thickness = 0.5.dp,
                            color = Color(0xFFE8E8E8)
                        )
                        // The title row dispatches Reset, and the switch dispatches Close whatever
                        // its new value. The switch's checked value comes from
                        // uiState.showRecommendedApps.
                        GroupMiniAppRecommendation(
                            selected = uiState.showRecommendedApps,
                            onClick = {
                                viewModel.dispatch(AppEvent.Reset)
                            },
                            onToggle = {
                                viewModel.dispatch(AppEvent.Close)
                            }
                        )
                        // Keeps 50 dp of space below the toggle.
                        Spacer(modifier = Modifier.height(50.dp))
                    }
                }
            }
            // onDismiss does nothing, so here the dialog's presence depends only on isLoading.
            if (uiState.isLoading) {
                MPLoadingScreenDialog(
                    LoadingDialogData(message = stringOf(R.string.Loading), dismissOnBackPress = true),
                    onDismiss = {}
                )
            }
            if (showToast) {
                // autoDismissDelay is 1000 ms. onDismiss clears showToast, so the next
                // ShowTipsDialog event can show it again.
                showTipsDialog(
                    TipsDialogData(icon = Icons.Default.Check, message = toastMessage, autoDismissDelay = 1000L),
                    onDismiss = { showToast = false }
                )
            }
        }
    }

    // Dismissing the sheet and confirming inside it both clear the same flag.
    if (showAlertDialog) {
        BottomSheet(
            onDismiss = { showAlertDialog = false }
        ) {
            RecommendedAppsInfoContent(onConfirm = { showAlertDialog = false })
        }
    }

    // Always composed. Its visibility comes from uiState.showShelvesTipsDialog in the view model,
    // not from the local flag with the same name. Confirm dispatches Refresh, and dismiss
    // dispatches Cancel.
    AlertDialogBox(
        title = stringOf(R.string.Tips),
        description = stringOf(R.string.miniappsConfirmRemoval),
        show = uiState.showShelvesTipsDialog,
        confirmText = stringOf(R.string.OK),
        dismissText = stringOf(R.string.Cancel),
        onConfirm = { viewModel.dispatch(AppEvent.Refresh) },
        onDismiss = { viewModel.dispatch(AppEvent.Cancel) }
    )
}
