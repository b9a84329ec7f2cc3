/*
 * Callback receiving a query string that marks the shared selected flag true and stores the string
 * in the shared query state. SearchEventCollector also writes to both of these states.
 */
package app.lazygrid

import androidx.compose.runtime.MutableState

class SearchQueryHandler(
    private val selected: MutableState<Boolean>,
    private val query: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        selected.value = true
        query.value = value
    }
}
