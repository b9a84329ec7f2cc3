/*
 * Abstract holder of an enabled flag whose observable delegate ignores every change.
 */
package app.flag

import kotlin.properties.Delegates

abstract class ObservableFlag(
    enable: Boolean,
    private var id: Int,
) {
    private var items: Set<Any> = emptySet()

    var isEnabled: Boolean by Delegates.observable(enable) { _, _, _ -> }

    companion object
}
