package router

/** Told when the wallet (Flutter) page moves to another route. */
interface RouterListener {
    fun onRouterChanged(router: String)
}
