/*
 * Wraps each call of the remote API service in a cold Kotlin Flow that emits at most one value.
 * The service is built once per client from the supplied lambda and shared by every method, and no
 * other state is kept. No request is sent until a caller collects a returned flow, and collecting
 * it again repeats the request. Errors thrown by the service are not caught here and reach the
 * collector.
 */
package app.openplatform.api

import io.miniapp.core.openplatform.common.apis.data.AuthParams
import io.miniapp.core.openplatform.common.apis.data.BotDto
import io.miniapp.core.openplatform.common.apis.data.CustomMethodsParams
import io.miniapp.core.openplatform.common.apis.data.CustomMethodsResp
import io.miniapp.core.openplatform.common.apis.data.DAppDto
import io.miniapp.core.openplatform.common.apis.data.InlineButtonCallbackParams
import io.miniapp.core.openplatform.common.apis.data.LaunchDAppDto
import io.miniapp.core.openplatform.common.apis.data.LaunchMiniAppDto
import io.miniapp.core.openplatform.common.apis.data.LaunchParams
import io.miniapp.core.openplatform.common.apis.data.MiniAppDto
import io.miniapp.core.openplatform.common.apis.data.MiniAppResponse
import io.miniapp.core.openplatform.common.apis.data.VerifierDto
import app.miniapp.MiniAppApi
import app.miniapp.NetworkModule
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class OpenPlatformApiClient(getApiService: () -> String) {

    /**
     * Created eagerly in the constructor, so every flow from this client uses this one service;
     * the getApiService lambda itself is passed on uncalled, not its result.
     */
    internal val service: MiniAppApi = NetworkModule.f().invoke(getApiService).create(MiniAppApi::class.java)

    suspend fun verifyIdToken(
        verifier: String, idToken: String
    ): Flow<VerifierDto> = flow {
        // The id token is sent inside a map under the key id_token, next to the verifier name.
        emit(service.authenticateUser(
            AuthParams(
                verifier, mapOf("id_token" to idToken)
            )
        ))
    }

    suspend fun fetchMiniApp(appId: String): Flow<MiniAppDto> = flow {
        emit(service.getMiniAppInfo(appId))
    }

    suspend fun fetchMiniApps(appIds: List<String>): Flow<MiniAppResponse> =
        flow {
            emit(
                service.getMiniAppsBatch(
                    appIds
                )
            )
        }

    suspend fun fetchMiniAppByIds(
        appId: String,
        resourceId: String
    ): Flow<MiniAppDto> =
        flow {
            // The service takes the two identifiers in the opposite order
            emit(
                service.getMiniAppByIdentifier(
                    resourceId,
                    appId
                )
            )
        }

    suspend fun launchMiniApp(launchParams: LaunchParams): Flow<LaunchMiniAppDto> =
        flow {
            emit(service.launchMiniApp(launchParams))
        }

    suspend fun launchDApp(appId: String, resourceId: String): Flow<LaunchDAppDto> =
        flow {
            // Unlike fetchMiniAppByIds, the identifiers reach the service in the same order they
            // were received.
            emit(
                service.openWebPage(
                    appId,
                    resourceId
                )
            )
        }

    suspend fun getBotInfo(appId: String): Flow<BotDto> = flow {
        emit(
            service.getBotInfo(
                appId
            )
        )
    }

    suspend fun handleInlineButtonCallback(params: InlineButtonCallbackParams): Flow<Unit> = flow {
        // If this call throws, the flow fails and Unit is never emitted.
        service.answerCallbackQuery(params)
        emit(Unit) // No response to return, just signal completion
    }

    suspend fun callCustomMethod(params: CustomMethodsParams): Flow<String?> = flow {
        val resp: CustomMethodsResp = service.invokeCustomMethod(params)
        // A null result is emitted as it is, not filtered out.
        emit(resp.result)
    }

    suspend fun fetchDApp(appId: String): Flow<DAppDto> = flow {
        emit(service.getDAppInfo(appId))
    }

}
