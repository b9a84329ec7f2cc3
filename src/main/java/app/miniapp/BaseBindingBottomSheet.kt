/*
 * Gives subclasses a bottom sheet dialog whose content comes from a ViewBinding supplied by
 * inflateBinding. onCreateView wraps that root in a SheetFrameLayout and overlays a handle image
 * at the top centre. onCreateDialog clears the sheet and window backgrounds, turns off decor
 * fitting, stores the dialog's behavior, sets its peek height and hooks a state callback. behavior
 * is set only in onCreateDialog, which runs before onStart calls expandSheet. binding is valid
 * only between onCreateView and onDestroyView.
 */
package app.miniapp

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.WindowCompat
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import webview.SheetFrameLayout

/**
 * Base BottomSheetDialogFragment that uses ViewBinding and supports edge-to-edge design.
 */
abstract class BaseBindingBottomSheet<VB : ViewBinding> : BottomSheetDialogFragment(), LifecycleOwner {

    /**
     * Non-null only when super returns a BottomSheetDialog; otherwise every behavior call in this
     * class does nothing.
     */
    var behavior: BottomSheetBehavior<*>? = null
        private set
    private var expandOnStart: Boolean = false
    private var dismissOnHidden: Boolean = false
    var binding: VB? = null
        private set

    open val shouldExpandOnStart
        get() = expandOnStart

    open val shouldDismissOnHidden
        get() = dismissOnHidden

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    fun expandSheet() {
        if (shouldExpandOnStart) {
            behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val bottomSheetDialog = dialog as? BottomSheetDialog

        // The sheet container is looked up once the dialog is shown and its colour is cleared, so
        // only the content's own backgrounds are drawn.
        bottomSheetDialog?.setOnShowListener { dialogInterface ->
            val sheet =
                (dialogInterface as BottomSheetDialog).findViewById<View>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
            sheet?.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        }

        // Make window background transparent
        bottomSheetDialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            // With decor fitting off, system bar insets are no longer applied to the content
            // automatically, so the views must handle them.
            WindowCompat.setDecorFitsSystemWindows(this, false)
        }

        behavior = bottomSheetDialog?.behavior
        // The false argument applies the peek height without animating.
        behavior?.setPeekHeight(DisplayHelper.dpToPxInt(400), false)

        if (shouldExpandOnStart) {
            behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        }

        behavior?.addBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(view: View, newState: Int) {
                    // Only the collapsed state dismisses, and only while shouldDismissOnHidden is
                    // true.
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED && shouldDismissOnHidden) {
                        dialog.dismiss()
                    }
                }

                override fun onSlide(view: View, slideOffset: Float) {}
            }
        )
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Assigned here and cleared in onDestroyView, so binding!! below cannot fail.
        binding = inflateBinding(inflater, container)
        val container = SheetFrameLayout(requireContext())
        binding!!.root.let { container.addView(it) }

        val drawable =
            ImageView(requireContext()).apply {
                setImageResource(io.miniapp.core.R.drawable.bg_bottom_sheet_line)
            }

        // The handle is sized to its drawable's intrinsic pixels; it is added after the root, so
        // it draws on top of it.
        val intrinsicWidth = drawable.drawable.intrinsicWidth
        val intrinsicHeight = drawable.drawable.intrinsicHeight

        val params = FrameLayout.LayoutParams(intrinsicWidth, intrinsicHeight).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            topMargin = resources.getDimensionPixelSize(io.miniapp.core.R.dimen.ow3_dialog_body_padding_top)
        }

        drawable.layoutParams = params

        container.addView(drawable)

        return container
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment, which can outlive its view, keeps no view
        // reference.
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Repeated on every start, so a sheet reopened after collapsing expands again when
        // shouldExpandOnStart is true.
        expandSheet()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
