package app.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.View
import android.view.Window
import androidx.activity.ComponentDialog
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Full-screen translucent dialog hosting Compose content. All window setup runs in init, so it is
 * ready before show().
 */
class AppUpgradeDialog(
    private val context: Context,
    private val data: UpgradeDialogData
) : ComponentDialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    /**
     * Compose lambdas read these fields when clicked, so setters called after construction, even
     * after show(), still take effect.
     */
    private var onConfirm: (() -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null

    init {
        setupContent()
    }

    @SuppressLint("NewApi")
    private fun setupContent() {
        // 1. 设置 Window 样式 (必须在 setContentView 之前调用)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val composeView = ComposeView(context).apply {
            setContent {
                // Confirm closes the dialog only when data.showCloseButton is true; dismiss always
                // runs the callback first, then closes.
                AppUpgradeDialog(
                    data,
                    onConfirm = {
                        onConfirm?.invoke()
                        if (data.showCloseButton) dismiss()
                    },
                    onDismiss = {
                        onDismiss?.invoke()
                        dismiss()
                    }
                )
            }
        }
        setContentView(composeView)

        // -1 is MATCH_PARENT, so the window fills the screen both ways.
        window?.let { window ->
            window.setLayout(-1,-1)

            // A. 设置背景透明 (消除 Dialog 默认的白色边框/背景)
            window.setBackgroundDrawableResource(android.R.color.transparent)

            // Content draws behind the status and navigation bars instead of being inset by them.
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
                window.setDecorFitsSystemWindows(false)
            } else {
                // ---------------------------------------------------------
                // Android 10 (API 29) 及以下：通过 systemUiVisibility 让内容延伸到系统栏下方
                // ---------------------------------------------------------
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }

        }


        // 设置通用的 Dialog 属性
        setCancelable(data.dismissOnBackPress)
        // setCanceledOnTouchOutside(true) also makes the dialog cancelable, so back press works
        // even when dismissOnBackPress is false. Swapping these two calls changes the result.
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
            // Callbacks are attached before show(), so the first click already reaches them.
            return AppUpgradeDialog(context, data).apply {
                onConfirm?.let { setOnConfirm(it) }
                onDismiss?.let { setOnDismiss(it) }
                show()
            }
        }
    }
}
