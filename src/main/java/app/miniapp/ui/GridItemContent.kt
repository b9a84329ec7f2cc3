/*
 * Builds one lazy-grid cell: it looks up the detail at the index and renders AppItem with the
 * shared modifier, editing flag and remove overlay icon. Click and long-click are bound to that
 * detail. onRemove is passed through as is and takes no detail.
 */
package app.miniapp.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.mindmatrix.mp.R
import org.mp.lite.core.network.model.miniApp.MiniAppDetail

class GridItemContent(
    private val details: List<MiniAppDetail>,
    private val onClick: (MiniAppDetail) -> Unit,
    private val modifier: Modifier,
    private val isEditing: Boolean,
    private val onLongClick: (MiniAppDetail) -> Unit,
    private val onRemove: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // An index outside details throws IndexOutOfBoundsException.
        val detail = details[index]
        AppItem(
            detail = detail,
            onClick = { onClick(detail) },
            modifier = modifier,
            editing = isEditing,
            overlay = painterResource(id = R.drawable.ic_miniapp_remove),
            onEdit = { onLongClick(detail) },
            onRemove = onRemove,
        )
    }
}
