/*
 * Limits a TextView's width on tablets, but only when neither dark mode nor a small screen is
 * reported.
 */
package io.miniapp.core.openplatform.miniapp.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import app.miniapp.DisplayHelper

/**
 * TextView subclass that caps its width on tablets.
 */
@SuppressLint("ViewConstructor")
class MaxWidthTextView(context: Context) : TextView(context) {

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val adjustedWidth = if (DisplayHelper.isTablet(context) &&
            !DisplayHelper.isDarkMode() &&
            !DisplayHelper.isSmallScreen()
        ) {
            val screenSize = DisplayHelper.getScreenSize()
            // The cap is 80% of the shorter screen side and is forced as EXACTLY, so the parent's
            // width is ignored: a 1600x2560 screen gives 1280 px. The height spec passes through
            // unchanged.
            val maxWidth = (minOf(screenSize.x, screenSize.y) * 0.8f).toInt()
            View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY)
        } else {
            widthMeasureSpec
        }
        super.onMeasure(adjustedWidth, heightMeasureSpec)
    }
}
