/*
 * DisposableEffect result that removes the stored observer from the owner's lifecycle when
 * disposed. The observer must be the same instance that was added for the removal to take effect.
 */
package app.lazygrid

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() = owner.lifecycle.removeObserver(observer)
}
