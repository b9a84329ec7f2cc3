/*
 * Shows an app-upgrade prompt: the AppUpgradeDialog class, a ComponentDialog, sets up a
 * full-screen transparent window holding a ComposeView, and that view renders the composable of
 * the same name, which opens its own Compose Dialog with the card, version badge, scrollable
 * notes, upgrade button and optional close button. UpgradeDialogData drives both layers: the same
 * back-press and outside-tap flags go to the host dialog and to DialogProperties, and
 * showCloseButton decides both whether the close button exists and whether an upgrade tap
 * dismisses. The confirm and dismiss callbacks sit in nullable fields that the click lambdas read
 * only when tapped, so they may be set any time after construction. ScrollableTextWithScrollbar
 * shows the notes in a fixed-height scroll box and draws a thumb only when the text overflows.
 */
package app.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.activity.ComponentDialog
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.mindmatrix.mp.R
import androidx.compose.foundation.clickable

/**
 * context is kept for building the ComposeView, and the translucent, untitled platform theme is
 * the base that setupContent turns into a full-screen transparent window.
 */
class AppUpgradeDialog(
    private val context: Context,
    private val data: UpgradeDialogData
) : ComponentDialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    /**
     * Both callbacks start as null, so a tap with none set runs only the dismiss logic, since they
     * are called through ?.invoke().
     */
    private var onConfirm: (() -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null

    /**
     * Content is built inside the constructor, so requestWindowFeature runs before setContentView
     * and the dialog can be shown as soon as the constructor returns.
     */
    init {
        setupContent()
    }

    @SuppressLint("NewApi")
    private fun setupContent() {
        // 1. 设置 Window 样式 (必须在 setContentView 之前调用)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val composeView = ComposeView(context).apply {
            setContent {
                // The named arguments select the top-level composable, not this class's
                // constructor. An upgrade tap always runs onConfirm but calls dismiss() only when
                // showCloseButton is true, so without a close button the prompt stays up after the
                // tap; a dismiss request from the composable runs onDismiss first, then dismiss().
                AppUpgradeDialog(
                    data,
                    onUpgradeClick = {
                        onConfirm?.invoke()
                        if (data.showCloseButton) dismiss()
                    },
                    onDismissRequest = {
                        onDismiss?.invoke()
                        dismiss()
                    }
                )
            }
        }
        setContentView(composeView)

        // The window fills the screen both ways.
        window?.let { window ->
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            // A. 设置背景透明 (消除 Dialog 默认的白色边框/背景)
            window.setBackgroundDrawableResource(android.R.color.transparent)

            // This lets the decor lay out under the status and navigation bars; together with the
            // transparent bar colours below, whatever is behind the window shows through the bars.
            WindowCompat.setDecorFitsSystemWindows(window, false)

            // -----------------------------------------------------------
            // 适配全面屏 (分段设置)
            // -----------------------------------------------------------

            // 1. 系统栏透明：必须加 FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS 才能设置系统栏颜色
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // 设置透明色，这样底下的内容就会露出来
            window.statusBarColor = android.graphics.Color.TRANSPARENT
            window.navigationBarColor = android.graphics.Color.TRANSPARENT

            val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
            windowInsetsController.isAppearanceLightStatusBars = true      // 状态栏图标变黑
            windowInsetsController.isAppearanceLightNavigationBars = true  // 导航栏图标变黑
            // 2. 适配 Android 11 (API 30) 及以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On API 30 and up the platform method is called as well. The SDK check is what
                // keeps this API-30 call off older devices.
                window.setDecorFitsSystemWindows(false)
            } else {
                // ---------------------------------------------------------
                // Android 10 (API 29) 及以下：通过 systemUiVisibility 让内容延伸到系统栏下方
                // ---------------------------------------------------------
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        // LAYOUT_STABLE keeps the reported insets fixed as bars show or hide, and
                        // the two LAYOUT flags place content behind the navigation and status bars
                        // without hiding them.
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }

        }


        // 设置通用的 Dialog 属性
        setCancelable(data.dismissOnBackPress)
        // These act on the host ComponentDialog; the Compose Dialog on top gets the same two flags
        // through DialogProperties, so both windows agree on back press and outside taps.
        setCanceledOnTouchOutside(data.dismissOnClickOutside)
    }

    // 设置确认回调
    fun setOnConfirm(callback: () -> Unit) = apply { this.onConfirm = callback }
    // 设置关闭回调
    fun setOnDismiss(callback: () -> Unit) = apply { this.onDismiss = callback }

    companion object {
        /**
         * 快速显示弹窗的辅助方法
         * @param data 弹窗数据
         */
        fun show(
            context: Context,
            data: UpgradeDialogData,
            onConfirm: (() -> Unit)? = null,
            onDismiss: (() -> Unit)? = null
        ): AppUpgradeDialog {
            // Callbacks are attached before show(), and the instance is returned so the caller can
            // dismiss it later; a null argument simply leaves that callback unset.
            return AppUpgradeDialog(context, data).apply {
                onConfirm?.let { setOnConfirm(it) }
                onDismiss?.let { setOnDismiss(it) }
                show()
            }
        }
    }
}

/**
 * 升级弹框
 */
@Composable
fun AppUpgradeDialog(
    data: UpgradeDialogData,
    onUpgradeClick: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // usePlatformDefaultWidth = false removes the platform width limit, so the content takes the
    // sizes given below: 300dp for the background and data.dialogWidth for the column.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = data.dismissOnBackPress,
            dismissOnClickOutside = data.dismissOnClickOutside,
            usePlatformDefaultWidth = false,
        )
    ) {
        val context = LocalContext.current
        // Children are drawn in order: the background image at the back, then the column over it,
        // then the close button, and the 105dp icon last on top. The Box takes the size of its
        // largest child.
        Box(
            modifier = Modifier.wrapContentWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The 20dp top padding moves the card down, so it spans 20dp to 380dp from the Box top
            // and the icon at TopEnd sticks out 20dp above its top edge.
            Image(
                painter = painterResource(R.drawable.ic_app_upgrade_bg),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 20.dp)
                    .width(300.dp)
                    .height(360.dp)
                    .clip(RoundedCornerShape(20.dp)),
                contentScale = ContentScale.FillBounds,
            )

            // The column's width comes from data.dialogWidth while the background is fixed at
            // 300dp, so the two line up only when dialogWidth is 300dp. The two top paddings add
            // up, so content starts 44dp from the Box top. The title keeps 90dp free at its end so
            // it stays clear of the icon drawn at TopEnd.
            Column(
                modifier = Modifier
                    .width(data.dialogWidth)
                    .wrapContentHeight()
                    .padding(top = 20.dp)
                    .padding(horizontal = 32.dp, vertical = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // 标题
                Text(
                    text = stringResource(R.string.NewVersionFound),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 90.dp),
                    style = TextStyle(
                        color = Color(0xFF000000),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(600),
                        lineHeight = 22.sp,
                    ),
                )
                Spacer(modifier = Modifier.height(8.dp))
                // 版本号
                if (data.versionName.isNotEmpty()) {
                    // The badge appears only for a non-empty versionName; without it the 8dp and
                    // 16dp spacers still stack to 24dp between the title and the notes heading.
                    Box(
                        modifier = Modifier
                            .wrapContentWidth()
                            .height(22.dp)
                            .background(
                                color = Color(0xFF000000),
                                shape = RoundedCornerShape(
                                    topStart = 2.dp,
                                    topEnd = 10.dp,
                                    bottomEnd = 10.dp,
                                    bottomStart = 10.dp
                                )
                            )
                            .padding(horizontal = 8.dp, vertical = 2.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = data.versionName,
                            style = TextStyle(
                                color = Color(0xFFFFFFFF),
                                fontSize = 12.sp,
                                fontWeight = FontWeight(600),
                                lineHeight = 18.sp,
                            ),
                        )
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.UpdateContent),
                    modifier = Modifier
                        .fillMaxWidth(),
                    style = TextStyle(
                        color = Color(0xFF000000),
                        fontSize = 13.sp,
                        fontWeight = FontWeight(600),
                        lineHeight = 18.sp,
                    ),
                )
                Spacer(modifier = Modifier.height(8.dp))
                // 可滚动文本区域
                ScrollableTextWithScrollbar(
                    text = data.updateContent,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(140.dp) // 固定高度以启用滚动
                )
                Spacer(modifier = Modifier.height(16.dp))
                // 升级按钮
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .height(48.dp)
                        .background(
                            color = Color(0xFF06C755),
                            shape = RoundedCornerShape(5.dp),
                        )
                        .clickable(onClick = onUpgradeClick),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.UpdateImmediately),
                        style = TextStyle(
                            color = Color(0xFFFFFFFF),
                            fontSize = 15.sp,
                            fontWeight = FontWeight(600),
                            textAlign = TextAlign.Center,
                            lineHeight = 20.sp,
                        ),
                    )
                }
                // With the badge and default font scale, the column ends about 434dp from the Box
                // top, below the card's 380dp bottom. The Box takes that height, so the
                // BottomCenter close button at about 386dp to 434dp sits just under the card.
                Spacer(modifier = Modifier.height(68.dp))
            }

            // The button is shown only when showCloseButton is true. The same flag makes upgrade
            // taps dismiss, so when it is false neither this button nor an upgrade tap closes the
            // dialog.
            if (data.showCloseButton) {
                // The 40dp top padding sits outside the clip and clickable, so only the 48dp
                // circle responds to taps.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(top = 40.dp)
                        .size(48.dp)
                        .clip(CircleShape)
                        .clickable(onClick = onDismissRequest),
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_app_upgrade_close),
                        contentDescription = "关闭",
                        modifier = Modifier.size(28.dp),
                        contentScale = ContentScale.FillBounds,
                    )
                }
            }


            // Drawn last, so it covers the card's top-right corner and the end space the title
            // leaves free.
            Image(
                painter = painterResource(R.drawable.ic_app_upgrade),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .width(105.dp)
                    .height(105.dp),
                contentScale = ContentScale.Fit,
            )
        }
    }
}


/**
 * Text scrolls inside a box sized by the caller. scrollState.maxValue is the overflow in pixels
 * and is zero when the text fits. Because value and maxValue are read during composition, the
 * thumb is recomposed as the user scrolls.
 */
@Composable
fun ScrollableTextWithScrollbar(
    text: String,
    modifier: Modifier = Modifier,
) {
    val scrollState = rememberScrollState()

    // The text's 8dp end padding keeps it clear of the 4dp thumb aligned to TopEnd.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // 可滚动文本
        Text(
            text = text,
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(end = 8.dp)
                .align(Alignment.TopStart),
            style = TextStyle(
                color = Color(0xFF777777),
                fontSize = 13.sp,
                fontWeight = FontWeight(400),
                lineHeight = 20.sp,
            ),
        )

        // 滚动条（仅计算滚动区域，不影响文本）
        if (scrollState.maxValue > 0) {
            // Thumb travel uses a fixed 140dp rather than the measured box height, so it lines up
            // with the box only when the caller passes a 140dp height, as AppUpgradeDialog does.
            val thumbHeight = 40.dp // 滚动条高度
            // For example, value 60 and maxValue 120 give 0.5. The thumb then moves down by 100dp
            // * 0.5 = 50dp.
            val scrollFraction = (scrollState.value.toFloat() / scrollState.maxValue).coerceIn(0f, 1f)
            // This is the thumb's travel range: 140dp - 40dp = 100dp. The top of the thumb stays
            // within 0..100dp.
            val maxOffset = 140.dp - thumbHeight // 减去滚动条自身高度

            // 滚动条轨道
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .fillMaxHeight()
                    .width(2.dp)
            )

            // 滚动条滑块
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(y = maxOffset * scrollFraction)
                    .width(4.dp)
                    .height(thumbHeight)
                    .background(
                        color = Color.Gray,
                        shape = RoundedCornerShape(2.dp)
                    )
            )
        }
    }
}
