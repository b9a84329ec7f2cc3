package io.miniapp.core.openplatform.miniapp.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import io.miniapp.core.openplatform.miniapp.IResourcesProvider
import io.miniapp.core.openplatform.miniapp.ui.views.RadialProgressView
import app.miniapp.DisplayHelper

/**
 * RadialProgressView subclass that widens its right margin on tablets.
 */
@SuppressLint("ViewConstructor")
class ProgressRightMarginView(
    context: Context,
    resourcesProvider: IResourcesProvider
) : RadialProgressView(context, resourcesProvider) {

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Requires MarginLayoutParams. Null or other params make this cast throw.
        val layoutParams = getLayoutParams() as ViewGroup.MarginLayoutParams
        if (DisplayHelper.isTablet(context) &&
            !DisplayHelper.isDarkMode() &&
            !DisplayHelper.isSmallScreen()
        ) {
            val screenSize = DisplayHelper.getScreenSize()
            // The right margin is 10 dp plus a tenth of the shorter screen side, the room that the
            // 80% width cap of the page leaves each side. For example, at 3 px per dp on a
            // 1600x2560 screen it is 30 + 160 = 190 px.
            layoutParams.rightMargin = DisplayHelper.dpToPxInt(10) + (minOf(screenSize.x, screenSize.y) * 0.1f).toInt()
        } else {
            layoutParams.rightMargin = DisplayHelper.dpToPxInt(10)
        }
    }
}
