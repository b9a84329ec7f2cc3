package provider

import org.mp.lite.core.common.CommonResult
import org.mp.lite.core.network.model.miniApp.GroupMiniAppsRequest
import org.mp.lite.core.network.model.miniApp.MiniAppAuthorizationCode
import org.mp.lite.core.network.model.miniApp.MiniAppDetail
import org.mp.lite.core.network.model.miniApp.PageRequest
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The mini-app server's HTTP API for a group's apps, as GroupMiniAppRepository calls it. Every
 * call posts JSON and gets a CommonResult back (code 0 is success).
 */
interface GroupMiniAppApi {

    @POST("mp/miniapp/group/authCode")
    suspend fun fetchAuthCode(@Body request: GroupMiniAppsRequest): CommonResult<MiniAppAuthorizationCode>

    /** Adds the app (appId) to the group (groupId). */
    @POST("mp/miniapp/group/app/add")
    suspend fun fetchAppList(@Body request: GroupMiniAppsRequest): CommonResult<Any>

    @POST("mp/miniapp/group/app/byName")
    suspend fun fetchAppByName(@Body request: GroupMiniAppsRequest): CommonResult<MiniAppDetail>

    /** Removes the app (appId) from the group (groupId). */
    @POST("mp/miniapp/group/app/delete")
    suspend fun fetchAppDetail(@Body request: GroupMiniAppsRequest): CommonResult<Any>

    /** The app (appId) as the group (groupId) has it, for launching. */
    @POST("mp/miniapp/group/app/info")
    suspend fun fetchAppInfo(@Body request: GroupMiniAppsRequest): CommonResult<MiniAppDetail>

    /** One page of all mini apps whose name matches search. */
    @POST("mp/miniapp/page")
    suspend fun fetchAppPage(@Body request: PageRequest): CommonResult<List<MiniAppDetail>>

    /** One page of the group's apps, with their GroupApp (status, sn), filtered by status if given. */
    @POST("mp/miniapp/group/app/page")
    suspend fun fetchPagedApps(@Body request: PageRequest): CommonResult<List<MiniAppDetail>>

    /** Sets the group's app order: {"groupId": id, "datas": [{"appId": id, "sn": n}, ...]}. */
    @POST("mp/miniapp/group/app/sort")
    suspend fun saveSortOrder(@Body sortData: Map<String, @JvmSuppressWildcards Any>): CommonResult<Any>

    /** Puts the app on (status "1") or off (status "2") the group's shelf (ShelfStatus values). */
    @POST("mp/miniapp/group/app/status")
    suspend fun updateAppStatus(@Body request: GroupMiniAppsRequest): CommonResult<Any>
}
