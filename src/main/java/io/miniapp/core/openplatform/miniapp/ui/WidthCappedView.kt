/*
 * Gives a BaseWebView the same tablet width cap as the other width-capped views, using hostContext
 * for the tablet check.
 */
package io.miniapp.core.openplatform.miniapp.ui

import android.content.Context
import android.view.View
import io.miniapp.core.openplatform.miniapp.IResourcesProvider
import app.miniapp.DisplayHelper
import webview.BaseWebView

/**
 * BaseWebView subclass that caps its width on tablets.
 */
class WidthCappedView(
    private val hostContext: Context,
    provider: IResourcesProvider
) : BaseWebView(hostContext, provider) {

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val adjustedWidth = if (DisplayHelper.isTablet(hostContext) &&
            !DisplayHelper.isDarkMode() &&
            !DisplayHelper.isSmallScreen()
        ) {
            val screenSize = DisplayHelper.getScreenSize()
            // On a 1080x1800 tablet the width is forced to 864 px EXACTLY. Outside that case, the
            // incoming width spec is kept.
            val maxWidth = (minOf(screenSize.x, screenSize.y) * 0.8f).toInt()
            View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY)
        } else {
            widthMeasureSpec
        }
        super.onMeasure(adjustedWidth, heightMeasureSpec)
    }
}
