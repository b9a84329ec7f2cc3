package app.lazygrid

/**
 * One-off events of GroupAppsViewModel, handled by SearchEventCollector.
 */
sealed class SearchEvent {
    object SearchDismissed : SearchEvent()

    /** The search screen is to be opened to add apps. */
    object OpenSearch : SearchEvent()

    /** A result to hand back to the caller (the chosen app's id). */
    data class SearchResult(val result: String) : SearchEvent()

    object ShowAppSheet : SearchEvent()

    data class QueryChanged(val query: String) : SearchEvent()
}
