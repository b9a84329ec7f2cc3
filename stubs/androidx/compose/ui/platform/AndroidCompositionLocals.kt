// Stand-in for the Android-only composition locals of compose-ui (AndroidCompositionLocals.android.kt):
// the Android Context and View that host a composition. ComposeView provides both.
@file:JvmName("AndroidCompositionLocals_androidKt")

package androidx.compose.ui.platform

import android.content.Context
import android.view.View
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalContext: ProvidableCompositionLocal<Context> = staticCompositionLocalOf {
    error("CompositionLocal LocalContext not present: the content is not hosted by a ComposeView")
}

val LocalView: ProvidableCompositionLocal<View> = staticCompositionLocalOf {
    error("CompositionLocal LocalView not present: the content is not hosted by a ComposeView")
}
