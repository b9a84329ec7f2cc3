/*
 * Measures an OffsetWebView in two steps. First it derives a vertical content offset from the
 * measured height and the orientation, and applies it through setOffsetY. Then it measures with
 * the tablet width cap and an exact height that depends on the fragment's fullscreen, full-width,
 * bottom-panel, status-bar and top-offset state. Flags on the fragment keep the offset update from
 * re-entering and can block layout requests.
 */
package io.miniapp.core.openplatform.miniapp.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import app.miniapp.DisplayHelper
import webview.ConfigurableWebView
import webview.OffsetWebView

/**
 * OffsetWebView that sets its content offset from the device orientation and
 * sizes its height from the fragment's fullscreen, layout and panel state.
 */
@SuppressLint("ViewConstructor")
class OffsetContentView(
    private val hostContext: Context,
    private val fragment: DefaultWebViewFragment
) : OffsetWebView(hostContext) {

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height: Int
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        val baseOffset: Int

        if (DisplayHelper.isTablet(hostContext) ||
            DisplayHelper.getScreenSize().x <= DisplayHelper.getScreenSize().y
        ) {
            // Tablets and portrait screens (width not above height) use two fifths of the height,
            // with the integer division done first: 1003 px gives 1003 / 5 = 200, then 400.
            // Landscape phones use height / 3.5, so 1000 px gives 285.
            baseOffset = heightSize / 5 * 2
        } else {
            baseOffset = (heightSize.toFloat() / 3.5f).toInt()
        }
        if (baseOffset < 0) {
            height = 0
        } else {
            height = baseOffset
        }
        // setOffsetY runs only when the offset changes and isLayoutSuppressed is not already set.
        // The flag is raised around the call, so work it triggers in the fragment sees it set.
        if (getOffsetY().toInt() != height && !fragment.isLayoutSuppressed) {
            fragment.isLayoutSuppressed = true
            setOffsetY(height)
            fragment.isLayoutSuppressed = false
        }

        val adjustedWidth = if (DisplayHelper.isTablet(hostContext) &&
            !DisplayHelper.isDarkMode() &&
            !DisplayHelper.isSmallScreen()
        ) {
            val screenSize = DisplayHelper.getScreenSize()
            val maxWidth = (minOf(screenSize.x, screenSize.y) * 0.8f).toInt()
            View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY)
        } else {
            widthMeasureSpec
        }

        // In fullscreen the incoming height spec is kept and only forced to EXACTLY below.
        val adjustedHeight = if (!fragment.isFullscreen) {
            val screenHeight = View.MeasureSpec.getSize(heightMeasureSpec)
            val heightWithTop: Int
            var offsetSum = 0
            // Only outside full-width layout with a bottom panel is the action bar height also
            // subtracted. For example, a height of 2000 px, a 150 px action bar, a 60 px status
            // bar inset, a 0 dp bottom offset and no top offset give 1790 px.
            if (!fragment.isFullWidthLayout &&
                fragment.hasBottomPanel
            ) {
                val actionBarHeight = ConfigurableWebView.getActionBarHeight(hostContext)
                val statusOffset = if (fragment.isStatusBarInset) {
                    DisplayHelper.getStatusBarHeight()
                } else {
                    0
                }
                heightWithTop = screenHeight - actionBarHeight - statusOffset +
                    DisplayHelper.dpToPxInt(fragment.bottomOffsetDp)
                if (fragment.hasTopOffset) {
                    offsetSum = fragment.topOffset
                }
            } else {
                val statusOffset = if (fragment.isStatusBarInset) {
                    DisplayHelper.getStatusBarHeight()
                } else {
                    0
                }
                heightWithTop = screenHeight - statusOffset +
                    DisplayHelper.dpToPxInt(fragment.bottomOffsetDp)
                if (fragment.hasTopOffset) {
                    offsetSum = fragment.topOffset
                }
            }
            heightWithTop - offsetSum
        } else {
            heightMeasureSpec
        }

        super.onMeasure(adjustedWidth, View.MeasureSpec.makeMeasureSpec(adjustedHeight, View.MeasureSpec.EXACTLY))
    }

    /**
     * Layout requests are dropped while fragment.isRequestLayoutBlocked is set. This flag is
     * separate from the isLayoutSuppressed flag used in onMeasure.
     */
    override fun requestLayout() {
        if (!fragment.isRequestLayoutBlocked) {
            super.requestLayout()
        }
    }
}
