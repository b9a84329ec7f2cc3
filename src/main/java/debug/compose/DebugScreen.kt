package debug.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import org.mp.lite.feature.miniapp.group.apps.GroupMiniAppActivity

/**
 * The debug page: a title, then one row per page that can be opened from here.
 */
@Composable
fun DebugScreen() {
    val context = LocalContext.current
    LazyColumn(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        item(content = ComposableSingletons.getTitleLambda())
        item {
            Text(
                text = "GroupMiniAppActivity",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { GroupMiniAppActivity.start(context) }
                    .padding(vertical = 12.dp)
            )
        }
    }
}
