/*
 * An activity whose only Compose content is DebugScreen, supplied by overriding content().
 */
package org.mp.lite.debug

import androidx.compose.runtime.Composable
import base.BaseComposeActivity
import debug.compose.DebugScreen

class DebugActivity : BaseComposeActivity() {

    @Composable
    override fun content() {
        DebugScreen()
    }
}
