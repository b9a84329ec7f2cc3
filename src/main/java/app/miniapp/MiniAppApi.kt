/*
 * Declares the HTTP endpoints of the mini-app platform as a Retrofit interface. Every method is a
 * suspend function, so a call runs in a coroutine and either returns the converted body or throws.
 * Lookups by id or name are GET requests with path segments or queries. Launch, authentication,
 * callback and custom-method calls POST a params object as the request body.
 */
package app.miniapp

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
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface MiniAppApi {
    /**
     * These paths begin with /, so Retrofit resolves them against the host of the base URL and
     * drops any path the base URL carries.
     */
    @GET("/api/v1/miniapps/{id}")
    suspend fun getMiniAppInfo(
        @Path("id") id: String,
    ): MiniAppDto

    @GET("/api/v1/dapps/{id}")
    suspend fun getDAppInfo(
        @Path("id") id: String,
    ): DAppDto

    @GET("/api/v1/bots/{idOrName}")
    suspend fun getBotInfo(
        @Path("idOrName") idOrName: String,
    ): BotDto

    @GET("/api/v1/bots/{idOrName}/miniapps/by-identifier/{appName}")
    suspend fun getMiniAppByIdentifier(
        @Path("idOrName") botIdOrName: String,
        @Path("appName") appName: String,
    ): MiniAppDto

    @GET("/api/v1/miniapps/batch-get")
    suspend fun getMiniAppsBatch(
        @Query("id") appIds: List<String>,
    ): MiniAppResponse

    @POST("/api/v1/miniapps/launch")
    suspend fun launchMiniApp(
        @Body params: LaunchParams,
    ): LaunchMiniAppDto

    @POST("/api/v1/users/auth")
    suspend fun authenticateUser(
        @Body userInfo: AuthParams,
    ): VerifierDto

    @GET("/api/v1/webpage/open")
    suspend fun openWebPage(
        @Query("targetUrl") targetUrl: String,
        @Query("targetId") targetId: String? = null,
    ): LaunchDAppDto

    /**
     * No return type: the response body is not converted, so the caller learns only success or an
     * exception.
     */
    @POST("/api/v1/callback/query")
    suspend fun answerCallbackQuery(
        @Body callbackQuery: InlineButtonCallbackParams,
    )

    @POST("/api/v1/custom_methods/invoke")
    suspend fun invokeCustomMethod(
        @Body params: CustomMethodsParams,
    ): CustomMethodsResp
}
