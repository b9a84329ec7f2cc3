/*
 * Composable that fills a top bar's action row from the group-apps UI state. In selecting mode it
 * shows only a green Add text that dispatches AddApp, and it returns before any icon is drawn.
 * Otherwise it shows a leading icon button that enters selection mode, but only when
 * showLeadingAction is set and nothing is processing, followed by a trailing icon button that
 * dispatches ClearSelection. uiState.value is read during composition, so changes to the state
 * recompose the row.
 */
package app.lazygrid

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mindmatrix.mp.R
import org.mp.lite.feature.miniapp.group.apps.GroupAppsUiState
import app.resource.ResourceHelper
import androidx.compose.foundation.clickable

class GroupAppsTopBarActions(
    private val viewModel: GroupAppsViewModel,
    private val uiState: State<GroupAppsUiState>,
) {
    @Composable
    operator fun invoke(
        scope: RowScope,
    ) {
        // Selecting mode takes priority, and showLeadingAction and isProcessing are not consulted
        // on this branch.
        if (uiState.value.isSelecting) {
            // Because padding comes before clickable, the 12.dp horizontal padding lies outside
            // the tap area of the Add label.
            Text(
                text = ResourceHelper.getString(R.string.Add),
                style = TextStyle(
                    color = Color(0xFF06C755),
                    fontSize = 15.sp,
                    fontWeight = FontWeight(500),
                    textAlign = TextAlign.Right,
                    lineHeight = 20.sp
                ),
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .clickable { viewModel.dispatch(GroupAppsIntent.AddApp) })
            // Without this return, the icon buttons would render after the Add text in selecting
            // mode.
            return
        }
        // Both conditions must hold, so the entry into selection mode stays hidden while
        // isProcessing is true.
        if (uiState.value.showLeadingAction && !uiState.value.isProcessing) {
            IconButton(
                onClick = { viewModel.dispatch(GroupAppsIntent.SetSelectionMode(true)) },
                content = ShelfComposables.leadingIcon(),
            )
        }
        // Rendered in every non-selecting state, regardless of showLeadingAction or isProcessing.
        IconButton(
            onClick = { viewModel.dispatch(GroupAppsIntent.ClearSelection) },
            content = ShelfComposables.trailingIcon(),
        )
    }
}
