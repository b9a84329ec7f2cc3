package app.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * A screen's view model: one state S that the screen draws, actions A that the screen sends in,
 * and one-off events E (dialogs, navigation) that the screen handles once each.
 */
abstract class BaseViewModel<S, A, E>(initialState: S) : ViewModel() {

    protected val mutableState = MutableStateFlow(initialState)

    /** The state, as the screen collects it. */
    val uiStateFlow: StateFlow<S> = mutableState.asStateFlow()

    protected val currentState: S
        get() = mutableState.value

    private val eventChannel = Channel<E>(Channel.BUFFERED)

    /** The one-off events, each delivered to one collector. */
    val events: Flow<E> = eventChannel.receiveAsFlow()

    protected abstract fun handleAction(event: A)

    fun dispatch(action: A) = handleAction(action)

    protected fun sendEvent(event: E) {
        viewModelScope.launch { eventChannel.send(event) }
    }
}
