// Stand-in for androidx.compose.ui.window.DialogWindowProvider (Android-only part of compose-ui; the
// desktop artifacts have no such type): a view that knows the dialog window it is shown in.
package androidx.compose.ui.window

import android.view.Window

interface DialogWindowProvider {
    val window: Window
}
