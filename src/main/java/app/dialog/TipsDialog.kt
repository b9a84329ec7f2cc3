/*
 * Shows a small transient tip (an icon plus an optional message in a rounded box) driven entirely
 * by a TipsDialogData. TipsDialog is an edge-to-edge, transparent host window whose content calls
 * showTipsDialog, which opens its own Compose Dialog holding the tip box. When autoDismissDelay is
 * set, two timers run with the same delay. One is a View postDelayed that calls dismissIfShowing,
 * and the other is a LaunchedEffect in the composable that calls the onDismiss lambda passed from
 * the host. The user callback is stored after construction and is read only when a dismissal runs.
 */
package app.dialog

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.activity.ComponentDialog
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import coil.compose.AsyncImage
import coil.request.ImageRequest
import kotlinx.coroutines.delay

class TipsDialog(
    private val context: Context,
    private val data: TipsDialogData
) : ComponentDialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    /**
     * Read at dismissal time rather than captured in init, so Launcher can set it after the
     * constructor has already built the content.
     */
    private var onDismiss: (() -> Unit)? = null

    init {
        setupDialog()
    }

    private fun setupDialog() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val composeView = ComposeView(context).apply {
            setContent {
                // The lambda closes the host dialog first and then runs the user callback, and it
                // does this for back press, outside touch and the composable's own timer alike.
                showTipsDialog(
                    data = data,
                    onDismiss = {
                        this@TipsDialog.dismiss() // 关闭弹窗
                        onDismiss?.invoke() // 调用自定义回调
                    }
                )
            }
        }

        setContentView(composeView)

        window?.apply {
            // 设置全屏布局，让Compose自己处理尺寸和位置
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            // 设置透明背景，让Compose自己处理背景绘制
            setBackgroundDrawableResource(android.R.color.transparent)

            // 设置全屏显示
            WindowCompat.setDecorFitsSystemWindows(this, false)
            // Drawing the system bar backgrounds is what lets the transparent status and
            // navigation bar colours take effect, so the content shows through behind them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                this.statusBarColor = Color.TRANSPARENT  // transparent status bar
                this.navigationBarColor = Color.TRANSPARENT  // transparent navigation bar
            }
            // Light appearance asks for dark bar icons, so they stay readable over the transparent
            // bars.
            val wic = WindowInsetsControllerCompat(this, this.decorView);
            wic.isAppearanceLightStatusBars = true
            wic.isAppearanceLightNavigationBars = true

            // Newer APIs turn off system-window fitting directly, while older ones need the legacy
            // layout flags so that content is laid out under the status and navigation bars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                this.setDecorFitsSystemWindows(false)
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    this.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                }
            }

        }

        // The same two flags are also passed to DialogProperties in showTipsDialog, so the host
        // window and the inner Compose dialog follow the same rules.
        setCancelable(data.dismissOnBackPress)
        setCanceledOnTouchOutside(data.dismissOnClickOutside)

        // 设置自动消失
        data.autoDismissDelay?.let { delay ->
            composeView.postDelayed({
                // Runs on the view's handler after the delay in milliseconds, and goes through
                // dismissIfShowing so that a dialog already closed by the user or by the
                // composable timer is left alone.
                dismissIfShowing()
            }, delay)
        }
    }

    /**
     * Dismisses and then notifies only while the dialog is still on screen, so a late timer after
     * the dialog has closed does nothing.
     */
    private fun dismissIfShowing() {
        if (isShowing) {
            dismiss()
            onDismiss?.invoke()
        }
    }

    /**
     * Returns Unit, unlike PermissionDialog's setters, so calls on this dialog cannot be chained.
     */
    fun setOnDismiss(onDismiss: () -> Unit) {
        this.onDismiss = onDismiss
    }

    companion object Launcher {

        /**
         * The callback, when given, is attached before show() so it is in place before either
         * auto-dismiss timer can fire.
         */
        fun showDialog(
            context: Context,
            data: TipsDialogData,
            onDismiss: (() -> Unit)? = null
        ): TipsDialog {
            val dialog = TipsDialog(context, data)
            onDismiss?.let { dialog.setOnDismiss(it) }
            dialog.show()
            return dialog
        }
    }
}

/**
 * Can be used on its own in any composition, where onDismiss decides what closing means. It is
 * called by back press, outside touch, or the optional timer.
 */
@Composable
public fun showTipsDialog(data: TipsDialogData, onDismiss: () -> Unit) {
    val autoDismissDelay = data.autoDismissDelay
    if (autoDismissDelay != null) {
        // Keyed on Unit, so the countdown starts once when this enters the composition and is
        // cancelled if it leaves first. The delay is in milliseconds.
        LaunchedEffect(Unit) {
            delay(autoDismissDelay)
            onDismiss()
        }
    }
    // usePlatformDefaultWidth is false so the Box's own fixed size sets the dialog width instead
    // of the platform's default width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            dismissOnBackPress = data.dismissOnBackPress,
            dismissOnClickOutside = data.dismissOnClickOutside
        )
    ) {
        // 去除背景变暗效果
        val view = LocalView.current
        // The cast gives null when the parent is not a DialogWindowProvider, and the dim call
        // below then does nothing.
        val dialogWindowProvider = view.parent as? DialogWindowProvider
        // Runs after every successful composition, so the dim amount stays at zero even if the
        // window resets it.
        SideEffect {
            dialogWindowProvider?.window?.setDimAmount(0f)
        }
        
        // With the defaults the box is 124dp square, and the 24dp padding leaves 76dp. A 46dp icon
        // therefore leaves 30dp of height for the message.
        Box(
            modifier = Modifier
                .size(width = data.dialogWidth, height = data.dialogHeight)
                .background(
                    color = data.backgroundColor,
                    shape = RoundedCornerShape(data.cornerRadius)
                )
                .padding(24.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 图标
                when (val icon = data.icon) {
                    // A null icon falls back to a check mark. ImageVector and Painter icons are
                    // drawn with iconTint, and any other value is handed to Coil.
                    null -> Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = null,
                        modifier = Modifier.size(data.iconSize),
                        tint = data.iconTint
                    )
                    is ImageVector -> Icon(
                        imageVector = icon,
                        contentDescription = null,
                        modifier = Modifier.size(data.iconSize),
                        tint = data.iconTint
                    )
                    is Painter -> Icon(
                        painter = icon,
                        contentDescription = null,
                        modifier = Modifier.size(data.iconSize),
                        tint = data.iconTint
                    )
                    else -> {
                        // 其他资源使用 coil 加载
                        val context = LocalContext.current
                        // Coil resolves the model itself. This branch applies no tint, so iconTint
                        // has no effect on images loaded here.
                        val imageRequest = ImageRequest.Builder(context)
                            .data(icon)
                            .crossfade(true)
                            .build()
                        
                        AsyncImage(
                            model = imageRequest,
                            contentDescription = null,
                            modifier = Modifier.size(data.iconSize),
                            contentScale = ContentScale.Fit
                        )
                    }
                }
                
                // 消息文字（仅当有消息时显示）
                if (data.message.isNotEmpty()) {
                    // The message fills the column width so that TextAlign.Center centres it
                    // within the box, and messageSize is read as sp.
                    Text(
                        text = data.message,
                        modifier = Modifier.fillMaxWidth(),
                        style = TextStyle(
                            color = data.messageColor,
                            fontSize = data.messageSize.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Center
                        )
                    )
                }
            }
        }
    }
}
