package io.miniapp.core.openplatform.miniapp

/**
 * Where the mini app pages' helpers find the running platform and the launch settings.
 */
class LaunchMiniAppSuspend private constructor() {
    /** File extensions whose links are opened as files instead of pages; none are set. */
    private val extensions: List<String> = emptyList()

    fun getApp(): MiniAppSdk = MiniAppSdk.get()

    fun getExtensions(): List<String> = extensions

    companion object {
        private val instance = LaunchMiniAppSuspend()

        @JvmStatic
        fun getInstance(): LaunchMiniAppSuspend = instance
    }
}
