/*
 * Shows a bottom-anchored, full-width dialog whose body is the Compose PermissionDialogScreen,
 * built from a PermissionDialogData. The constructor builds the whole window in init, and the
 * confirm and dismiss callbacks are attached afterwards through the chainable setters or through
 * Launcher.showDialog. Each callback is read only when its button fires, so setting it after
 * construction still takes effect.
 */
package app.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import androidx.activity.ComponentDialog
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import com.mindmatrix.mp.R

class PermissionDialog(
    private val context: Context,
    private val data: PermissionDialogData
) : ComponentDialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {

    /**
     * Both callbacks start null and are looked up at tap time, so a dialog with no setter calls
     * simply closes when a button is pressed.
     */
    private var onConfirm: (() -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null

    init {
        setupDialog()
    }

    private fun setupDialog() {
        // A window feature has to be requested before setContentView, so this call must stay ahead
        // of the content setup below.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val composeView = ComposeView(context).apply {
            setContent {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    // Confirm and cancel run their stored callback before dismissing, while
                    // onNoPrompt only dismisses and calls neither callback.
                    PermissionDialogScreen(
                        data = data,
                        onConfirm = {
                            onConfirm?.invoke()
                            dismiss()
                        },
                        onCancel = {
                            onDismiss?.invoke()
                            dismiss()
                        },
                        onNoPrompt = {
                            dismiss()
                        }
                    )
                }
            }
        }

        setContentView(composeView)

        window?.apply {
            // Full width, height wraps the content, anchored to the bottom
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setBackgroundDrawableResource(R.color.color_loadding_bg)
            setGravity(Gravity.BOTTOM)
            attributes.windowAnimations = R.style.DialogAnim
        }

        // Back presses and outside touches, when these flags allow them, close the dialog without
        // calling either stored callback.
        setCancelable(data.isCancelable)
        setCanceledOnTouchOutside(data.isCanceledOnTouchOutside)
    }

    fun setOnDismiss(onDismiss: () -> Unit): PermissionDialog {
        this.onDismiss = onDismiss
        return this
    }

    fun setOnConfirm(onConfirm: () -> Unit): PermissionDialog {
        this.onConfirm = onConfirm
        return this
    }


    companion object Launcher {
        /**
         * Attaches whichever callbacks are non-null, then shows the dialog, and returns it so the
         * caller can dismiss it later.
         */
        fun showDialog(
            context: Context,
            data: PermissionDialogData,
            onConfirm: (() -> Unit)?,
            onDismiss: (() -> Unit)?
        ): PermissionDialog {
            val dialog = PermissionDialog(context, data)
            onConfirm?.let { dialog.setOnConfirm(it) }
            onDismiss?.let { dialog.setOnDismiss(it) }
            dialog.show()
            return dialog
        }
    }
}
