// Stand-in for androidx.lifecycle.viewmodel.compose.viewModel() as Android's lifecycle-viewmodel-compose
// has it: the ViewModel of the given class kept in the ViewModelStore of the activity (or other
// ViewModelStoreOwner) whose Context hosts the composition, made with its no-argument constructor the
// first time. The desktop artifact's own viewModel() asks the composition's owner for a factory that
// the Android stand-ins do not give, so it is not used here (it is on the run-time class path only).
@file:JvmName("ViewModel_androidKt")

package androidx.lifecycle.viewmodel.compose

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.reflect.KClass

@Composable
inline fun <reified VM : ViewModel> viewModel(): VM = viewModel(VM::class)

@Composable
fun <VM : ViewModel> viewModel(modelClass: KClass<VM>): VM {
    val owner = viewModelStoreOwnerOf(LocalContext.current)
        ?: throw IllegalStateException("No ViewModelStoreOwner hosts this composition: its Context is not one")
    return remember(owner, modelClass) {
        ViewModelProvider.create(owner, ViewModelProvider.NewInstanceFactory()).get(modelClass)
    }
}

private fun viewModelStoreOwnerOf(context: Context): ViewModelStoreOwner? {
    var c: Context? = context
    while (c != null) {
        if (c is ViewModelStoreOwner) return c
        c = (c as? ContextWrapper)?.baseContext
    }
    return null
}
