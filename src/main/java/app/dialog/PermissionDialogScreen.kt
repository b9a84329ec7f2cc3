/*
 * Lays out a white sheet in a single Column: a header row naming the requesting app, a bold
 * heading, a row with the account's avatar and name, and two centred buttons. All text except the
 * app and owner names comes from string resources, and both avatars load asynchronously from the
 * URLs in PermissionDialogData and are cropped to circles. The composable keeps no state of its
 * own. Each tap goes straight to one of the three callbacks, so what answering or closing does is
 * left to the caller.
 */
package app.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.mindmatrix.mp.R

/**
 * The sheet of [PermissionDialog]: the mini app asks to read the signed-in account's profile.
 * Agree calls onConfirm, refuse calls onCancel, and the close mark calls onNoPrompt.
 */
@Composable
fun PermissionDialogScreen(
    data: PermissionDialogData,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    onNoPrompt: () -> Unit
) {
    // Only the top two corners are rounded, and background comes before padding so the white also
    // fills the 20 dp margin around the content.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
            .padding(20.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            AsyncImage(
                model = data.appAvatarUrl,
                contentDescription = null,
                modifier = Modifier.size(24.dp).clip(CircleShape),
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.width(8.dp))
            // weight(1f) gives the title whatever width is left after the 24 dp avatar, the 8 dp
            // gap and the 20 dp icon, which keeps the close mark at the row's right end even when
            // the app name is long.
            Text(
                text = data.appName + " " + stringResource(R.string.miniappsRequest),
                fontSize = 14.sp,
                modifier = Modifier.weight(1f)
            )
            // Size is applied before clickable, so the tap target is exactly the 20 dp icon.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null,
                modifier = Modifier.size(20.dp).clickable { onNoPrompt() }
            )
        }
        Spacer(Modifier.height(16.dp))
        Text(text = stringResource(R.string.miniappsAccessInfo), fontSize = 17.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(16.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            AsyncImage(
                model = data.ownerAvatarUrl,
                contentDescription = null,
                modifier = Modifier.size(40.dp).clip(CircleShape),
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.width(12.dp))
            Column {
                // A null ownerName falls back to an empty string, so the Text stays in the column
                // rather than being dropped.
                Text(text = data.ownerName ?: "", fontSize = 15.sp)
                Text(text = stringResource(R.string.miniappsCollectInfoTip), fontSize = 12.sp, color = Color.Gray)
            }
        }
        Spacer(Modifier.height(24.dp))
        // fillMaxWidth with Arrangement.Center keeps both buttons in the middle, refuse on the
        // left and agree on the right, 16 dp apart.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center
        ) {
            OutlinedButton(onClick = onCancel) {
                Text(stringResource(R.string.miniappsRefuse))
            }
            Spacer(Modifier.width(16.dp))
            Button(onClick = onConfirm) {
                Text(stringResource(R.string.miniappsAgree))
            }
        }
    }
}
