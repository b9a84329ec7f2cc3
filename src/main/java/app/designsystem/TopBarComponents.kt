/*
 * Two composables wrap the Material 3 CenterAlignedTopAppBar with a transparent container and a
 * 16sp, weight-600 title with a 22sp line height. TopBarStandard always shows a back button, with
 * its icon content taken from TopBarSingletons, and a fixed black title. TopBarTinted can hide the
 * back button, and useLightContent switches both the title and the arrow between white and black.
 * Both pass the caller's modifier and actions straight to the bar.
 */
package app.designsystem

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The opt-in is required because CenterAlignedTopAppBar and its colour defaults are marked
 * experimental in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBarStandard(
    title: String,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
    actions: @Composable RowScope.() -> Unit = TopBarSingletons.leadingContent
) {
    // Only the container colour is overridden, so the other bar colours keep their centre-aligned
    // defaults and whatever lies behind the bar shows through.
    val customColors = TopAppBarDefaults.centerAlignedTopAppBarColors(
        containerColor = Color.Transparent
    )

    // The title colour is hard-coded as opaque black in the TextStyle, so this bar does not follow
    // theme content colours.
    CenterAlignedTopAppBar(
        title = {
            Text(
                text = title,
                style = TextStyle(
                    color = Color(0xFF000000),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600,
                    lineHeight = 22.sp,
                )
            )
        },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onBackClick, content = TopBarSingletons.backIconContent)
        },
        actions = actions,
        colors = customColors
    )
}

/**
 * onBackClick defaults to NoOpAction, so a back button shown without a handler does nothing when
 * tapped.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBarTinted(
    title: String,
    showBackButton: Boolean = true,
    useLightContent: Boolean = false,
    onBackClick: () -> Unit = NoOpAction,
    modifier: Modifier = Modifier,
    actions: @Composable RowScope.() -> Unit = TopBarSingletons.actionsContent
) {
    val customColors = TopAppBarDefaults.centerAlignedTopAppBarColors(
        containerColor = Color.Transparent
    )

    CenterAlignedTopAppBar(
        title = {
            Text(
                text = title,
                color = if (useLightContent) Color.White else Color.Black,
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600,
                    lineHeight = 22.sp,
                )
            )
        },
        modifier = modifier,
        navigationIcon = {
            if (showBackButton) {
                // When showBackButton is false, the navigation slot is left empty.
                IconButton(onClick = onBackClick) {
                    // The arrow tint uses the same useLightContent choice as the title, so the two
                    // always match.
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "",
                        tint = if (useLightContent) Color.White else Color.Black
                    )
                }
            }
        },
        actions = actions,
        colors = customColors
    )
}
