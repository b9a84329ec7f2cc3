/*
 * Holds one composable lambda for a lazy-list item that draws a bold 18sp heading with 16dp bottom
 * padding. It is created once and returned by getTitleLambda, so every caller receives the same
 * instance.
 */
package debug.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object ComposableSingletons {
    // DebugActivity 列表中的标题项
    private val titleLambda: @Composable LazyItemScope.() -> Unit =
        {
            Text(
                text = "页面跳转列表",
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(bottom = 16.dp))
        }

    fun getTitleLambda() = titleLambda
}
