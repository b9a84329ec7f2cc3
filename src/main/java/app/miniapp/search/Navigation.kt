/*
 * Two navigation effects, consumed by EffectCollector, which runs its open or close callback for
 * each.
 */
package app.miniapp.search

sealed class Navigation {

    object Close : Navigation()

    object Open : Navigation()
}
