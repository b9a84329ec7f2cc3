/*
 * A vertical LinearLayout that, from its init block, sets its orientation and a fixed background
 * color, whichever constructor overload is used.
 */
package org.mp.lite.components.widget.programPullView

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout

class MPProgram @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    private fun init() {
        orientation = VERTICAL
        setBackgroundColor(Color.parseColor("#1F1F1F"))
    }

    init {
        init()
    }
}
