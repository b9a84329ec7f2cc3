/*
 * Makes a ConfigurableWebView exactly 80% of the shorter screen side wide on tablets when dark
 * mode and small screen are both off. In every other case the parent's width spec is used.
 */
package io.miniapp.core.openplatform.miniapp.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.WebView
import io.miniapp.core.openplatform.miniapp.IResourcesProvider
import app.miniapp.DisplayHelper
import webview.ConfigurableWebView

/**
 * ConfigurableWebView subclass that caps its width on tablets.
 */
@SuppressLint("ViewConstructor")
class MaxWidthWebView(
    context: Context,
    resourcesProvider: IResourcesProvider,
    handler: (WebView) -> Unit
) : ConfigurableWebView(context, resourcesProvider, handler) {

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val adjustedWidth = if (DisplayHelper.isTablet(context) &&
            !DisplayHelper.isDarkMode() &&
            !DisplayHelper.isSmallScreen()
        ) {
            val screenSize = DisplayHelper.getScreenSize()
            // For example, a 1200x1920 screen gives 960 px. Any fraction is truncated by toInt(),
            // and the height spec is not changed.
            val maxWidth = (minOf(screenSize.x, screenSize.y) * 0.8f).toInt()
            View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY)
        } else {
            widthMeasureSpec
        }
        super.onMeasure(adjustedWidth, heightMeasureSpec)
    }
}
