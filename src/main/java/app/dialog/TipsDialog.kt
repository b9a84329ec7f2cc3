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

/**
 * Full-screen, transparent window drawn edge to edge. The Compose content places and paints the
 * tip itself.
 */
class TipsDialog(
    private val context: Context,
    private val data: TipsDialogData
) : ComponentDialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    private var onDismiss: (() -> Unit)? = null

    init {
        setupDialog()
    }

    private fun setupDialog() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val composeView = ComposeView(context).apply {
            setContent {
                // The dialog closes first and then the callback runs, the reverse of
                // PermissionDialog's order.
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
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                this.statusBarColor = Color.TRANSPARENT  // transparent status bar
                this.navigationBarColor = Color.TRANSPARENT  // transparent navigation bar
            }
            // Light bar appearance gives dark status and navigation icons over the transparent
            // bars.
            val wic = WindowInsetsControllerCompat(this, this.decorView);
            wic.isAppearanceLightStatusBars = true
            wic.isAppearanceLightNavigationBars = true

            // From API 30 the window call lets content draw behind the system bars. Older versions
            // get the same layout through system UI flags.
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

        // Closing by back press or outside tap skips the onDismiss callback.
        setCancelable(data.dismissOnBackPress)
        setCanceledOnTouchOutside(data.dismissOnClickOutside)

        // 设置自动消失
        data.autoDismissDelay?.let { delay ->
            composeView.postDelayed({
                // The delay is in milliseconds. With a null delay no timer is posted, and the tip
                // stays until it is closed another way.
                dismissIfShowing()
            }, delay)
        }
    }

    /**
     * The isShowing check turns the timer into a no-op once the dialog is closed, so onDismiss is
     * not fired a second time.
     */
    private fun dismissIfShowing() {
        if (isShowing) {
            dismiss()
            onDismiss?.invoke()
        }
    }

    fun setOnDismiss(onDismiss: () -> Unit) {
        this.onDismiss = onDismiss
    }

    companion object Launcher {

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
