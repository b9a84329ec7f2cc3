/*
 * Renders a horizontal strip of recommended mini apps for a group, driven by
 * GroupRecommendViewModel. GroupMiniAppsRecommend tells the view model which group is selected and
 * collects its UI state and recommended-id flows. It then draws a label, a divider and a lazy row
 * of MiniAppItem icons. Tapping an icon only dispatches Event.ShowDetail to the view model; the
 * app is opened when the view model emits RecommendEvent.OpenMiniApp on its events flow, which
 * this composable collects and passes to MiniAppLauncher. Nothing is drawn while the recommended
 * list is empty.
 */
package app.miniapp.grouprecommend

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.mindmatrix.mp.R
import app.miniapp3.MiniAppLauncher
import org.mp.lite.core.network.model.miniApp.MiniAppDetail
import app.resource.ResourceHelper
import app.designsystem.util.safeClickable

/**
 * Shows one group's recommended mini apps. It recomposes whenever either view model flow emits and
 * opens apps only in response to view model events, so tap handling and launching stay decoupled.
 */
@Composable
fun GroupMiniAppsRecommend(
    groupId: String,
    viewModel: GroupRecommendViewModel = viewModel()
) {
    // collectAsState turns each flow into Compose state, so a new list or id set triggers
    // recomposition of the reads below.
    val uiState = viewModel.uiStateFlow.collectAsState()
    val recommendedAppIdsState = viewModel.recommendedAppIds.collectAsState()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on groupId, so the effect is cancelled and rerun with the new id whenever the caller
    // switches groups, and is not repeated on ordinary recompositions.
    LaunchedEffect(groupId) {
        viewModel.onGroupSelected(groupId)
    }

    // Keyed on the view model instance, so a single collector runs for as long as this composable
    // is in composition; leaving composition cancels the collection.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            when (event) {
                is RecommendEvent.OpenMiniApp -> {
                    // The context and lifecycle owner are the ones read at the top of this
                    // composable.
                    MiniAppLauncher.launch(context, lifecycleOwner, event.detail)
                }
            }
        }
    }

    // An empty list skips the whole strip, so it takes no height at all.
    if (uiState.value.recommendApps.isNotEmpty()) {
        // The 54dp box is 6dp taller than the 48dp content row. Items also sit 4dp down, which
        // leaves room for the badge drawn at their top.
        Box(
            modifier = Modifier
                .background(Color.White)
                .fillMaxWidth()
                .height(54.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                verticalAlignment = Alignment.Top
            ) {
                Row(
                    modifier = Modifier
                        .background(Color.White)
                        .wrapContentWidth()
                        .height(48.dp)
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Fixed label at the start of the strip. It does not scroll with the icons.
                    Text(
                        text = ResourceHelper.getString(R.string.miniappsDisplayed),
                        modifier = Modifier,
                        color = Color(0xFF777777),
                        style = TextStyle(
                            fontSize = 13.sp,
                            fontWeight = FontWeight.W400,
                            textAlign = TextAlign.Start
                        )
                    )
                    Spacer(modifier = Modifier.width(16.dp))

                    // Separates the fixed label from the scrollable list.
                    VerticalDivider(
                        modifier = Modifier
                            .width(1.dp)
                            .height(36.dp),
                        color = Color(0xFFE8E8E8)
                    )
                }

                // weight(1f) gives the list all width left after the label row, so the icons
                // scroll within that space.
                LazyRow(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // isRecommended is cached per item and recomputed only when the recommended-id
                    // set or the item changes. A change in recommendedAppIds therefore refreshes
                    // the badges without rebuilding the list.
                    items(uiState.value.recommendApps) { app ->
                        val isRecommended = remember(recommendedAppIdsState.value, app) {
                            viewModel.isRecommendable(app)
                        }
                        MiniAppItem(
                            modifier = Modifier,
                            detail = app,
                            isRecommended = isRecommended,
                            onClick = {
                                viewModel.dispatch(Event.ShowDetail(app))
                            }
                        )
                    }

                    // Trailing 16dp gap after the last icon, so it can scroll clear of the 10dp
                    // fade drawn over the end of the strip.
                    item {
                        Spacer(modifier = Modifier.width(16.dp))
                    }
                }
            }

            // Fades the end of the list into the white background
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .fillMaxHeight()
                    .width(10.dp)
                    .background(
                        Brush.horizontalGradient(
                            listOf(
                                Color.White.copy(alpha = 0f),
                                Color.White
                            )
                        )
                    )
            )
        }
    }
}

/**
 * Draws one mini app icon with an optional badge. A click passes the same detail back through
 * onClick. The caller's modifier applies to the outer box only, not the clickable column.
 */
@Composable
fun MiniAppItem(
    modifier: Modifier,
    detail: MiniAppDetail,
    isRecommended: Boolean = false,
    onClick: (MiniAppDetail) -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .padding(top = 4.dp)
                .safeClickable { onClick(detail) },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Both placeholder and error use the default drawable, so a missing or failing icon
            // URL still shows an icon. The image is cropped to a 40dp rounded square.
            AsyncImage(
                model = ImageRequest.Builder(androidx.compose.ui.platform.LocalContext.current)
                    .data(detail.icon)
                    .crossfade(true)
                    .build(),
                contentDescription = "",
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(8.dp)),
                placeholder = painterResource(R.drawable.ic_dapp_default),
                error = painterResource(R.drawable.ic_dapp_default),
                contentScale = ContentScale.Crop
            )
        }

        // The badge is a sibling of the icon column in a TopStart box. With a 24dp start padding,
        // it overlaps the right part of the 40dp icon near its top edge.
        if (isRecommended) {
            Box(
                modifier = Modifier
                    .padding(start = 24.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // A white background with 1.5dp padding forms a thin white ring around the green
                // label.
                Box(
                    modifier = Modifier
                        .height(14.dp)
                        .background(Color.White, RoundedCornerShape(4.dp))
                        .padding(1.5.dp)
                ) {
                    // The label text is a fixed literal, not a string resource. It is limited to
                    // one line to fit the 14dp-high badge.
                    Text(
                        text = "New",
                        modifier = Modifier
                            .wrapContentWidth()
                            .background(Color(0xFF06C755), RoundedCornerShape(4.dp))
                            .padding(horizontal = 2.dp, vertical = 1.dp)
                            .align(Alignment.Center),
                        maxLines = 1,
                        style = TextStyle(
                            color = Color(0xFFFFFFFF),
                            fontSize = 8.sp,
                            fontWeight = FontWeight(700),
                            textAlign = TextAlign.Center,
                            lineHeight = 13.sp
                        )
                    )
                }
            }
        }
    }
}
