package app.miniapp2

import app.net.UniversalHttpManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.suspendCancellableCoroutine
import org.mp.lite.core.data.datasource.MiniAppPreferences
import org.mp.lite.core.network.model.miniApp.GroupMiniAppsRequest
import org.mp.lite.core.network.model.miniApp.MiniAppAuthorizationCode
import org.mp.lite.core.network.model.miniApp.MiniAppDetail
import org.mp.lite.core.network.model.miniApp.PageRequest
import org.lanvizo.mpnet.MPGroupChatRpc
import org.lanvizo.mpnet.NetCallback
import provider.AppApiProvider
import app.net.NetResponse
import app.result.AppResult

/**
 * Combines local recent-app storage through MiniAppPreferences with remote mini-app calls;
 * updateAppShow builds its flow on the injected dispatcher, which defaults to Dispatchers.IO,
 * while the other remote methods hand their request lambda to fetchFlow from BaseSource.
 */
class GroupMiniAppRepository(
    private val api: AppApiProvider = AppApiProvider,
    private val dataSource: MiniAppPreferences = MiniAppPreferences.getInstance(),
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseSource() {

    // ——— 基本业务 ———
    fun saveDetail(detail: MiniAppDetail) {
        // The detail is stored through addRecentApp, so getCachedApps later reads it back from the
        // same preferences source.
        dataSource.addRecentApp(detail)
    }

    fun clearAppDetail(id: String) {
        dataSource.removeMiniApp(id)
    }

    fun getCachedApps(): List<MiniAppDetail> {
        return dataSource.getRecentApps()
    }

    fun clearCache() {
        dataSource.clearAppLists()
    }

    /**
     * Exceptions from fetchAuthCode are not caught here and reach the caller.
     */
    suspend fun getAuthorizationCode(gid: String): MiniAppAuthorizationCode {
        val res = api.remoteApi().fetchAuthCode(
            GroupMiniAppsRequest(groupId = gid)
        )
        // Any nonzero code, or a zero code with null data, yields a default-constructed
        // MiniAppAuthorizationCode instead of an error.
        return if (res.code == 0) res.data ?: MiniAppAuthorizationCode() else MiniAppAuthorizationCode()
    }

    /**
     * The uin argument is sent as the group id; the flow emits a single AppResult, Success
     * carrying a placeholder Any when the server code is 0, otherwise Failure.
     */
    suspend fun updateAppShow(
        uin: String,
        show: Int
    ) = flow {
        val result: AppResult<Any> = try {
            // Input such as "abc" becomes 0 and "-5" stays -5, so both fail the positive check
            // below and produce the Invalid groupId failure without any network call.
            val appIdLong = uin.toLongOrNull() ?: 0L
            if (appIdLong > 0) {
                val req =
                    MPGroupChatRpc.UpdateGroupAppShowReq.newBuilder().setGroupId(appIdLong)
                        .setShow(
                            show
                        )
                        .build()
                // Turns the callback-based sendRequest into a suspension that resumes with
                // whatever NetResponse the callback hands over, which may be null.
                val resp =
                    suspendCancellableCoroutine<NetResponse?> { cont ->
                        UniversalHttpManager.getInstance().sendRequest(

                            req,
                            MPGroupChatRpc.UpdateGroupAppShowResp::class.java,
                            object : NetCallback<MPGroupChatRpc.UpdateGroupAppShowResp> {
                                override fun callback(result: NetResponse?) {
                                    cont.resume(result) { }
                                }
                            })
                        cont.invokeOnCancellation { }
                    }
                // A null response throws at this point and the catch below turns that into a
                // Failure.
                if (resp!!.code == 0) {
                    AppResult.Success(Any())
                } else {
                    // The server's message becomes the exception text so the collector can show
                    // why the update was rejected.
                    AppResult.Failure(RuntimeException(resp.message))
                }
            } else {
                AppResult.Failure(RuntimeException("Invalid groupId"))
            }
        } catch (e: Exception) {
            AppResult.Failure(e)
        }
        // Emission sits outside the try, so only building the request, awaiting it and mapping its
        // code are wrapped.
        emit(result)
    }.flowOn(dispatcher)

// ——— 通过 Flow 拉数据 ———

    suspend fun fetchAppList(
        appId: String,
        groupId: String
    ) = fetchFlow {
        // Both identifiers travel in one GroupMiniAppsRequest, with groupId and appId in their own
        // fields.
        api.remoteApi().fetchAppList(
            GroupMiniAppsRequest(groupId = groupId, appId = appId)
        )
    }

    suspend fun fetchAppByName(
        appId: String,
        groupId: String,
        version: String
    ) = fetchFlow {
        // The version string is sent together with the two ids, so the lookup is tied to that
        // version.
        api.remoteApi().fetchAppByName(
            GroupMiniAppsRequest(
                groupId = groupId,
                appId = appId,
                version = version
            )
        )
    }

    /**
     * The first argument is sent as appId and the second (the group's id) as groupId.
     */
    suspend fun fetchAppDetail(appId: String, id: String) =
        fetchFlow { api.remoteApi().fetchAppDetail(GroupMiniAppsRequest(appId = appId, groupId = id)) }

    /**
     * As in fetchAppDetail, appId goes out as appId and id as groupId.
     */
    suspend fun fetchAppInfo(appId: String, id: String) =
        fetchFlow { api.remoteApi().fetchAppInfo(GroupMiniAppsRequest(appId = appId, groupId = id)) }

    /**
     * A null keyword is forwarded unchanged as the search field.
     */
    suspend fun fetchAppPage(page: Int, size: Int, keyword: String?, id: String) =
        fetchFlow {
            api.remoteApi().fetchAppPage(
                PageRequest(
                    page = page,
                    pageSize = size,
                    search = keyword,
                    groupId = id
                )
            )
        }

    /**
     * With no arguments beyond groupId, this asks for page 1 with 20 items, and a null status or
     * groupId is passed through as null.
     */
    suspend fun getPagedApps(
        page: Int = 1,
        size: Int = 20,
        groupId: String?,
        status: String? = null
    ) = fetchFlow {
        // 排序：sn 降序，status 升序
        val ss = listOf("sn", "desc", "status", "asc")
        api.remoteApi().fetchPagedApps(
            PageRequest(
                page = page,
                pageSize = size,
                status = status,
                groupId = groupId,
                order = ss
            )
        )
    }

    /**
     * The map goes to saveSortOrder exactly as given; nothing here checks its keys or value types.
     */
    suspend fun saveSortOrder(sortData: Map<String, Any>) = fetchFlow {
        api.remoteApi().saveSortOrder(sortData)
    }

    /**
     * Group, app and the new status all go in one GroupMiniAppsRequest.
     */
    suspend fun updateAppStatus(groupId: String, appId: String, status: String) = fetchFlow {
        api.remoteApi().updateAppStatus(
            GroupMiniAppsRequest(groupId = groupId, appId = appId, status = status)
        )
    }
}
