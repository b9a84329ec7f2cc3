/*
 * Shows a brief confirmation overlay that closes itself: a full-screen transparent dialog whose
 * content is built in code as a dark rounded box holding an optional tinted icon above an optional
 * message. All setup happens in the constructor through setupWindow. It builds the view tree,
 * makes the window edge-to-edge and non-cancelable, and schedules the dismissal after durationMs.
 * Callers go through showMessage, which supplies the check icon and shows the dialog at once.
 */
package app.miniapp

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import io.miniapp.core.R

/**
 * The constructor is private, so instances come only from the companion. A null iconRes drops the
 * icon, and an empty message drops the spacer and the text.
 */
class CheckDialog private constructor(
    context: Context,
    private val message: String,
    @DrawableRes private val iconRes: Int?,
    private val durationMs: Long,
) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {
    init {
        // Runs once per instance, before show(), so the content and window flags are in place
        // before the dialog first appears.
        setupWindow()
    }

    private fun buildView(): View {
        // The outer layout only centers the fixed-size box; it fills the window, which setupWindow
        // sizes to MATCH_PARENT.
        return LinearLayout(context).apply {
            layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER

            addView(
                LinearLayout(context).apply {
                    layoutParams =
                        LinearLayout.LayoutParams(
                            DisplayHelper.dpToPx(124f),
                            DisplayHelper.dpToPx(124f),
                        )
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER
                    setPadding(
                        DisplayHelper.dpToPx(24f),
                        DisplayHelper.dpToPx(24f),
                        DisplayHelper.dpToPx(24f),
                        DisplayHelper.dpToPx(24f),
                    )
                    background =
                        GradientDrawable().apply {
                            setColor(0xD9000000.toInt())
                            cornerRadius = DisplayHelper.dpToPx(5f).toFloat()
                        }

                    // Children are added in the order icon, spacer, text. An icon plus a message
                    // gives all three, an icon alone gives only the icon, a message alone gives
                    // only the text, and neither leaves the box empty.
                    iconRes?.let {
                        addView(
                            ImageView(context).apply {
                                layoutParams =
                                    LinearLayout.LayoutParams(
                                        DisplayHelper.dpToPx(46f),
                                        DisplayHelper.dpToPx(46f),
                                    )
                                setImageResource(it)
                                // The icon is tinted with the same color value the text uses, so
                                // the drawable's own colors are replaced.
                                setColorFilter(-1)
                            },
                        )
                        // return@let leaves only this let block, so the spacer is skipped but the
                        // message check below still runs.
                        if (message.isEmpty()) return@let
                        addView(
                            View(context).apply {
                                layoutParams =
                                    LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        DisplayHelper.dpToPx(8f),
                                    )
                            },
                        )
                    }

                    if (message.isNotEmpty()) {
                        addView(
                            TextView(context).apply {
                                layoutParams =
                                    LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                    )
                                text = message
                                textSize = 12f
                                setTextColor(-1)
                                gravity = Gravity.CENTER
                            },
                        )
                    }
                },
            )
        }
    }

    private fun setupWindow() {
        // Window features must be requested before setContentView; Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val root = buildView()
        setContentView(root)
        window?.apply {
            // The window spans the whole screen with a transparent background, so only the
            // centered box is seen.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            androidx.core.view.WindowCompat.setDecorFitsSystemWindows(this, false)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.TRANSPARENT
            val insetsController =
                androidx.core.view.WindowInsetsControllerCompat(this, decorView)
            // Dark icons on the status and navigation bars
            insetsController.isAppearanceLightStatusBars = true
            insetsController.isAppearanceLightNavigationBars = true

            // API 30 and above use the window call; older releases fall back to the
            // systemUiVisibility layout flags for the same edge-to-edge layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                setDecorFitsSystemWindows(false)
            } else {
                decorView.systemUiVisibility =
                    (
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        )
            }

            // Nothing behind the dialog is dimmed, so the screen underneath looks unchanged.
            setDimAmount(0f)
        }
        // The back key and outside touches cannot close it; only the delayed dismiss or an
        // explicit dismiss() call removes it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // The isShowing guard makes the delayed callback do nothing if the dialog was already
        // dismissed.
        root.postDelayed({ if (isShowing) dismiss() }, durationMs)
    }

    companion object {
        fun showMessage(
            context: Context,
            message: String,
            durationMs: Long,
        ): CheckDialog {
            // Always uses the check-circle icon and calls show() before returning, so the caller
            // gets a dialog that is already visible and may dismiss it early.
            return CheckDialog(
                context = context,
                message = message,
                iconRes = R.drawable.ic_check_circle,
                durationMs = durationMs,
            ).also { it.show() }
        }
    }
}
