/*
 * Behaves like FullSpanProvider: it returns a span of 4 columns for any item and ignores the
 * scope.
 */
package app.lazygrid

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

object GridSpanProvider : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
    ): GridItemSpan = GridItemSpan(4)
}
