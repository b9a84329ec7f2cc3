/*
 * The plugin hands out the mini app, bot and AI services and keeps the signed-in flag that isAuth
 * reports. signIn points ApiProvider at the given host at once. It then fetches the id token in a
 * main-thread coroutine, verifies it, sets the flag and calls the matching callback. signOut
 * cancels that coroutine and clears both the flag and the host, so API clients made afterwards use
 * the app's own server again.
 */
package openplatform

import android.content.Context
import app.miniapp.PlaceholderAiService
import app.openplatform.api.OpenPlatformApiClient
import io.miniapp.core.openplatform.OpenPlatformPlugin
import io.miniapp.core.openplatform.ai.AIService
import io.miniapp.core.openplatform.bot.BotService
import io.miniapp.core.openplatform.miniapp.MiniAppSdk
import io.miniapp.core.openplatform.miniapp.MiniAppService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import miniapp.bot.BotServiceImpl
import miniapp.provider.ApiProvider

/**
 * The open platform: mini apps, bots and the sign-in to the platform's API.
 */
class OpenPlatformPluginImpl(private val name: String) : OpenPlatformPlugin {
    /**
     * Built on the first getBotService call; the same instance is returned after that.
     */
    private val lazyBotService: BotService by lazy { BotServiceImpl() }

    @Volatile
    private var signedIn = false

    private var signInJob: Job? = null

    override fun getName(): String = name

    override fun load(): Boolean = true

    override fun unLoad() {
        signedIn = false
    }

    override fun getAiService(): AIService = PlaceholderAiService()

    override fun getBotService(): BotService = lazyBotService

    override fun getMiniAppService(): MiniAppService = MiniAppSdk.get()

    /**
     * Verifies the user's id token with the platform at [apiHost]; later API calls go there.
     */
    override fun signIn(
        context: Context,
        verifier: String,
        apiHost: String,
        isDev: Boolean,
        idTokenProvider: suspend () -> String,
        onVerifierSuccess: () -> Unit,
        onVerifierFailure: (Int, String) -> Unit,
    ) {
        // The host is set before verification, so clients created while it runs already use it,
        // and it stays set if verification fails.
        ApiProvider.signedInHost = apiHost
        signInJob = MainScope().launch {
            val idToken = try {
                idTokenProvider()
            } catch (e: Exception) {
                // Rethrowing cancellation lets signOut's cancel end the coroutine instead of
                // reporting it as a failed sign-in.
                if (e is CancellationException) throw e
                signedIn = false
                val error = MiniAppSdk.get().toMiniAppXError(e)
                onVerifierFailure(error.code, error.message)
                return@launch
            }
            // Errors in the verification flow go to catch, which reports toMiniAppXError's code
            // and message. Each value collected marks the user signed in and calls
            // onVerifierSuccess.
            OpenPlatformApiClient { apiHost }.verifyIdToken(verifier, idToken)
                .catch {
                    signedIn = false
                    val error = MiniAppSdk.get().toMiniAppXError(it)
                    onVerifierFailure(error.code, error.message)
                }
                .collect {
                    signedIn = true
                    onVerifierSuccess()
                }
        }
    }

    override fun signOut(context: Context) {
        signInJob?.cancel()
        signInJob = null
        signedIn = false
        ApiProvider.signedInHost = null
    }

    override fun isAuth(): Boolean = signedIn
}
