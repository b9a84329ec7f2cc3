/*
 * Builds the screen for searching mini apps and adding one from the results, driven by a
 * SearchViewModel. MiniAppsSearchScreen reads the model's uiStateFlow, passes the query and
 * handler objects to SearchTopBar, and picks one of four bodies (spinner, empty hint, blank area
 * or results list) from that state. It also collects the model's one-shot navigation events into
 * the caller's onBack and onDismiss. SearchResultsList shows one SearchResultItem per
 * MiniAppDetail, and highlightMatches marks every non-overlapping, case-insensitive hit of the
 * query in each item's name and url.
 */
package app.miniapp.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.resource.ResourceHelper
import app.common.noRippleClickable
import app.designsystem.MPImmersiveScaffold
import app.designsystem.TopBarStandard
import app.dialog.TipsDialogData
import app.dialog.showTipsDialog
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.mindmatrix.mp.R
import org.mp.lite.core.network.model.miniApp.MiniAppDetail

/**
 * Entry composable for the search screen; onBack and onDismiss default to no-ops, so navigation
 * only happens when the caller supplies them, and the view model comes from the nearest
 * ViewModelStoreOwner unless one is passed in.
 */
@Composable
fun MiniAppsSearchScreen(
    onBack: () -> Unit = {},
    onDismiss: () -> Unit = {},
    viewModel: SearchViewModel = viewModel()
) {
    // Recomposes on every new UI state; all of the body below reads query, loading and result
    // fields from this single snapshot.
    val state by viewModel.uiStateFlow.collectAsState()
    // Remembered so the same requester stays attached to the text field across recompositions; the
    // focus effect below depends on that link.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current

    var showSearchSuccessDialog by remember { mutableStateOf(false) }

    // Keyed on the view model, so collection restarts only if a different instance is passed; it
    // runs for as long as the screen is composed and maps each event to a caller callback.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { effect ->
            when(effect){
                // Close follows a successful add.
                Navigation.Close -> {
                    onDismiss()
                }
                is Navigation.Open ->{
                    // An Open event leaves the screen through onBack, the same callback the caller
                    // uses for back navigation.
                    onBack()
                }
            }
        }
    }

    // Runs once on first composition. Effects start after composition has finished, so the
    // requester is already attached to SearchTopBar's field and the keyboard opens with the cursor
    // in the search box.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    // 定义一个连接器，监听滚动
    val nestedScrollConnection = remember {
        // Hides the keyboard as soon as the user drags the results list; scrolls driven by code
        // are ignored.
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                if (source == NestedScrollSource.UserInput) focusManager.clearFocus()
                // Consumes nothing, so the list still scrolls by the full drag; the connection
                // only observes the scroll.
                return Offset.Zero
            }
        }
    }
    // The top bar's back action uses the same DismissHandler as the search row, so both lead
    // through the view model rather than calling onBack directly.
    MPImmersiveScaffold(
        topContent = {
            TopBarStandard(title = ResourceHelper.getString(R.string.miniappsAdd), onBackClick = DismissHandler(viewModel))
        }
    ){
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 顶部搜索栏
            SearchTopBar(
                query = state.searchQuery,
                onQueryChange = QueryChangeHandler(viewModel),
                onClear = ClearSearchHandler(viewModel),
                onDismiss = DismissHandler(viewModel),
                focusRequester = focusRequester
            )

            // Tapping any empty part of the content area clears focus, which dismisses the
            // keyboard without a ripple.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .noRippleClickable { focusManager.clearFocus() },
                contentAlignment = Alignment.TopStart
            ) {
                // Branch order matters: a running search always shows the spinner, even while
                // older results are held. For example, a query of "ab" with isSearching false and
                // isEmpty false falls through to the results list. A blank query shows the blank
                // area even if searchResults is not empty.
                when {
                    // 加载中状态
                    state.isSearching -> {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(40.dp),
                                color = Color(0xFF06C755)
                            )
                        }
                    }

                    // 搜索结果为空
                    state.isEmpty && state.searchQuery.isNotBlank() -> {
                        // Reached only when the search has finished, found nothing and the query
                        // has non-blank text.
                        SearchEmptyState()
                    }

                    // 初始状态（未搜索）
                    state.searchQuery.isBlank() -> {
                        SearchInitialState()
                    }

                    // 显示搜索结果
                    else -> {
                        // The nested scroll connection is attached only here, so the keyboard is
                        // hidden by dragging results but not in the other states.
                        SearchResultsList(
                            query = state.searchQuery,
                            results = state.searchResults,
                            onItemClick = AddAppHandler(viewModel),
                            modifier = Modifier.nestedScroll(nestedScrollConnection)
                        )
                    }
                }
            }
        }

        // The dialog stays composed while the flag is true; its onDismiss resets the flag so the
        // dialog leaves composition once dismissed.
        if (showSearchSuccessDialog) {
            showTipsDialog(
                data = TipsDialogData(
                    icon = Icons.Default.Check,
                    message = ResourceHelper.getString(R.string.miniappsAddedSuccessfully),
                    autoDismissDelay = 500,
                ),
                onDismiss = { showSearchSuccessDialog = false }
            )
        }

    }

}

/**
 * 顶部搜索栏：包含搜索图标、搜索框输入、清除按钮
 */
@Composable
fun SearchTopBar(
    query: String,
    onQueryChange: (String) -> Unit,
    onClear: () -> Unit,
    onDismiss: () -> Unit,
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier,
) {
    // Lays out the search field row. The icon, field and clear button share the grey rounded box,
    // and the field takes the space left by the two fixed 18.dp images.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 8.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // 搜索输入框
        Box(
            modifier = Modifier
                .weight(1f)
                .height(40.dp)
                .padding(horizontal = 8.dp)
                .background(Color(0xFFF6F6F6), RoundedCornerShape(8.dp))
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Icon(
                    imageVector = Icons.Default.Search,
                    contentDescription = "搜索",
                    modifier = Modifier.size(18.dp),
                    tint = Color(0xFFB7B7B7)
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Each keystroke goes straight to onQueryChange; the shown text is always the
                // query passed back in from state, so the field displays only what the view model
                // keeps.
                BasicTextField(
                    value = query,
                    onValueChange = onQueryChange,
                    modifier = Modifier
                        .weight(1f)
                        .focusRequester(focusRequester),
                    textStyle = TextStyle(
                        color = Color.Black,
                        fontSize = 14.sp
                    ),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    singleLine = true,
                    cursorBrush = SolidColor(Color(0xFF06C755)),
                    decorationBox = { innerTextField ->
                        if (query.isEmpty()) {
                            // The placeholder is emitted only when the query is fully empty. A
                            // query of only spaces hides it and shows the clear button, even
                            // though the screen treats that query as blank.
                            Text(
                                text = ResourceHelper.getString(R.string.miniappsSearch),
                                style = TextStyle(
                                    color = Color(0xFFB7B7B7),
                                    fontSize = 14.sp
                                )
                            )
                        }
                        innerTextField()
                    }
                )
                // 清除按钮
                if (query.isNotEmpty()) {
                    // Shown for any non-empty query; tapping it calls onClear and leaves it to the
                    // caller to reset the query.
                    Image(
                        painter = painterResource(R.drawable.ic_search_delete),
                        contentDescription = "清除",
                        modifier = Modifier
                            .size(18.dp)
                            .noRippleClickable { onClear() }
                    )
                }
            }
        }
    }
}

/**
 * 搜索结果为空：显示提示文字
 */
@Composable
fun SearchEmptyState(modifier: Modifier = Modifier) {
    // Places the no-results text near the top with a fixed 160.dp top padding rather than centring
    // it vertically.
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = ResourceHelper.getString(R.string.miniappsNoRelevant),
            style = TextStyle(
                fontSize = 13.sp,
                fontWeight = FontWeight(400),
                color = Color(0xFF949494),
                textAlign = TextAlign.Center,
                lineHeight = 18.sp
            ),
            modifier = Modifier.padding(top = 160.dp),
        )
    }
}

/**
 * 初始状态（未搜索）：空白区域
 */
@Composable
fun SearchInitialState(modifier: Modifier = Modifier) {
    // Deliberately empty: it only fills the space so the layout matches the other states.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
    }
}

/**
 * 搜索结果列表：显示匹配的项，支持关键词高亮
 */
@Composable
fun SearchResultsList(
    query: String = "",
    results: List<MiniAppDetail>,
    onItemClick: (MiniAppDetail) -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, so the nested scroll connection passed in is applied
    // before fillMaxSize.
    LazyColumn(
        modifier = modifier.fillMaxSize()
    ) {
        // Keys come from appId, with null mapped to 0L. LazyColumn needs keys to be unique, so
        // appIds in one result list must be distinct and at most one may be null.
        items(
            count = results.size,
            key = { index -> results[index].appId ?: 0L }
        ) { index ->
            SearchResultItem(
                query = query,
                item = results[index],
                onClick = { onItemClick(results[index]) }
            )
        }
    }
}

/**
 * 单个搜索结果项：支持关键词高亮
 */
@Composable
fun SearchResultItem(
    query: String = "",
    item: MiniAppDetail,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // One result row: icon, then name and url using the remaining width, then the add button. Name
    // and url each keep to one line with an ellipsis, after the query is highlighted.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // 图标
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current) // 加载网络图片
                .data(item.icon)
                .crossfade(true) // 开启淡入动画
                .build(),
            contentDescription = "", // 无障碍描述
            modifier = Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(8.dp)),
            placeholder = painterResource(R.drawable.ic_dapp_default), // 加载中显示
            error = painterResource(R.drawable.ic_dapp_default),      // 加载失败显示
            contentScale = ContentScale.Crop // 图片缩放模式（适配容器）
        )
        Spacer(modifier = Modifier.width(12.dp))

        // 名称和url
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 名称（支持高亮）
            Text(
                text = highlightMatches(
                    text = item.name ?: "",
                    query = query,
                    highlightStyle = SpanStyle(
                        color = Color(0xFF06C755),
                        fontWeight = FontWeight.W500
                    )
                ),
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    color = Color.Black
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.height(4.dp))

            // url（支持高亮）
            Text(
                text = highlightMatches(
                    text = item.url ?: "",
                    query = query,
                    highlightStyle = SpanStyle(
                        color = Color(0xFF06C755),
                        fontWeight = FontWeight.W500
                    )
                ),
                style = TextStyle(
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W400,
                    color = Color(0xFF949494)
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }

        // Keeps a fixed 16.dp gap so long names are cut off before they reach the 72.dp add
        // button.
        Spacer(modifier = Modifier.width(16.dp))

        // Add 按钮
        Row(
            modifier = Modifier
                .width(72.dp)
                .height(32.dp)
                .background(Color(0xFFF5F5F5), RoundedCornerShape(5.dp))
                .then(
                    if (item.hasAdd != true) {  // 关键：if 直接控制
                        // Only apps not yet added get a click handler; a null hasAdd counts as not
                        // added, so those rows stay tappable and show "Add".
                        Modifier.noRippleClickable { onClick() }
                    } else {
                        Modifier
                    }
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // 根据状态显示不同图标
            if (item.hasAdd != true) {
                // 未添加：显示添加图标
                Image(
                    painter = painterResource(id = R.drawable.ic_miniapp_add),
                    contentDescription = "添加",
                    modifier = Modifier.size(12.dp)
                )
            } else {
                // 已添加：显示对勾图标
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = "已添加",
                    modifier = Modifier.size(12.dp),
                    tint = Color(0xFFB7B7B7) // 与Add文本颜色一致
                )
            }

            Spacer(modifier = Modifier.width(4.dp))

            // 显示不同文字
            Text(
                text = if (item.hasAdd == true)
                    ResourceHelper.getString(R.string.miniappsAdded)
                else
                    ResourceHelper.getString(R.string.Add),
                style = TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W600,
                    color = if (item.hasAdd == true) Color(0xFFB7B7B7) else Color.Black
                )
            )
        }
    }
}

/**
 * Returns text with every non-overlapping, case-insensitive match of query styled with
 * highlightStyle. A blank query gives the plain text. For example, text "abab" with query "AB"
 * styles ranges 0 to 2 and 2 to 4. Text "aaa" with query "aa" styles only 0 to 2, because the next
 * search starts after the end of that match.
 */
fun highlightMatches(
    text: String,
    query: String,
    highlightStyle: SpanStyle
): AnnotatedString {
    // The text is appended first so the style ranges added below index into it directly.
    return AnnotatedString.Builder().run {
        append(text)
        if (query.isNotBlank()) {
            // Each highlighted range is exactly query.length long from the match start, using the
            // query's own length.
            val startIndex = text.indexOf(query, ignoreCase = true)
            if (startIndex >= 0) {
                addStyle(
                    style = highlightStyle,
                    start = startIndex,
                    end = startIndex + query.length
                )
            }

            // When there was no first match, startIndex is -1 and this search begins at
            // query.length - 1. It also finds nothing, because the text contains no match at all,
            // so the loop is skipped.
            var currentIndex = text.indexOf(query, startIndex + query.length, ignoreCase = true)
            while (currentIndex >= 0) {
                addStyle(
                    style = highlightStyle,
                    start = currentIndex,
                    end = currentIndex + query.length
                )
                // Moving past the whole match prevents overlaps and ensures the loop ends; the
                // query is not blank, so its length is at least 1.
                currentIndex = text.indexOf(query, currentIndex + query.length, ignoreCase = true)
            }
        }
        // Builds the immutable result from the builder that run was called on.
        toAnnotatedString()
    }
}
