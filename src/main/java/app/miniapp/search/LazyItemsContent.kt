/*
 * Draws one search-result row of a lazy list, chosen by index, followed by a thin inset divider.
 * Clicking the row passes that row's app to onItemClick, and groupId is handed unchanged to every
 * row.
 */
package app.miniapp.search

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import org.mp.lite.core.network.model.miniApp.MiniAppDetail

class LazyItemsContent(
    private val items: List<MiniAppDetail>,
    private val groupId: String,
    private val onItemClick: (MiniAppDetail) -> Unit
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // The index must be below items.size, or this lookup throws.
        val app = items[index]
        SearchResultItem(
            query = groupId,
            item = app,
            onClick = {
                onItemClick(app)
            }
        )
        // 每项之间的细分割线
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            thickness = 0.5.dp,
            color = Color(0xFFE8E8E8)
        )
    }
}
