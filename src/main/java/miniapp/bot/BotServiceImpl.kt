/*
 * Turns the core API client's flow-based calls into suspend functions that return DataResult. Each
 * method suspends its caller, launches a coroutine in a new MainScope, and collects the API flow
 * there, resuming with Success when a value arrives or with Failure when the flow throws. Both
 * methods share one API client, created on first use.
 */
package miniapp.bot

import io.miniapp.core.openplatform.bot.BotInfo
import io.miniapp.core.openplatform.bot.BotService
import io.miniapp.core.openplatform.bot.CallbackParams
import io.miniapp.core.openplatform.common.apis.data.InlineButtonCallbackParams
import io.miniapp.core.openplatform.miniapp.DataResult
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.miniapp.DtoMapper
import app.openplatform.api.OpenPlatformApiClient
import miniapp.provider.ApiProvider
import kotlin.coroutines.resume

class BotServiceImpl(
) : BotService {

    private val coreApi: OpenPlatformApiClient by lazy { ApiProvider.createCoreApi() }

    override suspend fun getBotInfo(chatId: String): DataResult<BotInfo> =
        suspendCancellableCoroutine { cont ->
            MainScope().launch {
                coreApi.getBotInfo(chatId)
                    .catch {
                        it.printStackTrace()
                        cont.resume(DataResult.Failure(it))
                    }
                    .collect {
                        // Maps the transfer object to BotInfo before wrapping it.
                        cont.resume(DataResult.Success(DtoMapper.toBotInfo(it)))
                    }
            }
        }

    override suspend fun inlineButtonCallback(data: CallbackParams): DataResult<Unit> =
        suspendCancellableCoroutine { cont ->
            MainScope().launch {
                // Copies the four fields of CallbackParams one-to-one into the request parameters.
                coreApi.handleInlineButtonCallback(
                    params = InlineButtonCallbackParams(
                        chatId = data.chatId,
                        botId = data.botId,
                        messageId = data.messageId,
                        callbackData = data.callbackData,
                    )
                )
                    .catch {
                        it.printStackTrace()
                        cont.resume(DataResult.Failure(it))
                    }
                    .collect {
                        cont.resume(DataResult.Success(it))
                    }
            }
        }
}
