/*
 * Bridges the chat app and a Flutter wallet screen. It sends wallet commands to a server, opens
 * FlutterWalletActivity on a route with a JSON payload, and turns wallet results into chat
 * messages. Commands are JSON envelopes of "command" and "params" that go through
 * requestMapCommon, run on the io scheduler and report back on the main thread. Payloads are built
 * from local dialog, group and user data, with names and avatar file URLs filled in by
 * getUserNameOrIcon and getIConUrl. Most go* methods first require a user config and send users
 * without a wallet to the "/native" intro route.
 */
package org.mp.flutter.model

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.teldetix.aclib.bean.ACConversation
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage
import com.teldetix.aclib.messenger.FileLoader
import com.teldetix.aclib.pro.ACMediaObject
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.mindmatrix.mp.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.chat4.LocaleTimeFormatter
import app.data.DataRepository
import app.data.DialogCache
import app.data.UserManager
import app.forward.MessageFactory
import app.forward.MessageForwarder
import app.net.UniversalHttpManager
import org.mp.base.core.MPApplication
import org.mp.flutter.activity.FlutterWalletActivity
import org.mp.foundation.language.LanguageHelper
import org.lanvizo.mpnet.MPWalletRpc
import org.lanvizo.mpnet.NetCallback
import org.lanvizo.response.RedPacketDetailResponse
import org.lanvizo.response.WalletNotificationResponse
import app.net.NetResponse

/**
 * 钱包相关操作
 */
class FlutterWalletModel {
    /**
     * Holds the one shared instance, created lazily on first getInstance call.
     */
    companion object {
        /**
         * Volatile so a thread that reads instance outside the lock sees a fully published object.
         */
        @Volatile
        private var instance: FlutterWalletModel? = null

        fun getInstance(): FlutterWalletModel {
            // Double-checked locking: the unlocked read is the fast path, and the second check
            // inside the lock stops two threads that both saw null from each building an instance.
            return instance ?: synchronized(this) {
                instance ?: FlutterWalletModel().also { instance = it }
            }
        }
    }


    /**
     * 通用模型参数
     */
    private fun baseParamsFun(data: Any?): String {
        return JSON.toJSONString(mapOf("code" to 0,
                "message" to LocaleTimeFormatter.getStringRes(R.string.Success),
                "content" to mapOf("data" to data)))
    }

    /**
     * 获取创建红包参数
     */
    private fun getCreateNativeRedPacketMap(lDialog: LDialog): Map<String, Any> {
        val userName: String = lDialog.dialogTitle
        // Group chats pass the dialog's total member count and other chats pass 1; for example, a
        // group of 8 members gives number 8.
        val number: Int =
            if (lDialog.conversationType == ACConversation.ACConversationType.GroupChat.code) {
                lDialog.totalMemberNumber
            } else {
                1
            }

        return mapOf("uid" to lDialog.dialogId,
                "nativeType" to if (lDialog.conversationType == ACConversation.ACConversationType.GroupChat.code) {
                    2
                } else {
                    1
                },
                "number" to number,
                "name" to userName)
    }


    /**
     * 获取用户转账参数
     */
    private fun getCreateNativeTransferMap(lDialog: LDialog): Map<String, Any> {
        return mapOf("name" to lDialog.dialogTitle,
                "uid" to lDialog.dialogId,
                "logo" to getIConUrl(lDialog.smallAvatarUrl))
    }


    /**
     * 获取红包详情参数
     */
    private fun getNativeRedPacketDetailMap(redPacketDetailResponse: RedPacketDetailResponse): Map<*, *> {
        //定义转换参数
        val redPacketDetailPram = redPacketDetailResponse.data
        // items belongs to the same data object, so names and logos set on items below end up in
        // the serialized result.
        val items = redPacketDetailResponse.data.items

        //红包类型
        val nativeType = redPacketDetailPram.nativeType
        // nativeNumber holds the group id; null or non-numeric text becomes 0.
        val groupId = redPacketDetailPram.nativeNumber?.toLongOrNull() ?: 0L
        val chatType =
            if (nativeType == 2) ACConversation.ACConversationType.GroupChat.code else ACConversation.ACConversationType.Chat.code


        //获取红包用户昵称名字logo
        val uuid = redPacketDetailPram.uid?.toLongOrNull() ?: 0L
        val redPUser = getUserNameOrIcon(groupId, uuid, chatType)
        // getUserNameOrIcon always stores String values, so toString never yields the text "null"
        // here.
        redPacketDetailPram.name = redPUser["name"].toString()
        redPacketDetailPram.logo = redPUser["logo"].toString()

        //获取领取红包用户昵称名字logo
        for (item in items) {
            // Each receiver is resolved with the same group id and chat type as the sender.
            val itemUUid = item.toUid?.toLongOrNull() ?: 0L
            val userInfo = getUserNameOrIcon(groupId, itemUUid, chatType)
            item.name = userInfo["name"].toString()
            item.logo = userInfo["logo"].toString()
        }

        //返回转换成字典的数据
        return JSON.parseObject(
                JSON.toJSONString(redPacketDetailPram),
                Map::class.java)
    }


    /**
     * 内部消息的转账详情转换成字典
     */
    private fun getNativeTransferDetailMap(transferInfo: ACMediaObject.Transfer): Map<String, Any> {
        // A round trip through fastjson turns the Transfer bean's serialized properties into map
        // keys.
        return JSON.parseObject(
                JSON.toJSONString(transferInfo),
                object : TypeReference<Map<String, Any>>() {})
    }


    /**
     * 根据地址查询钱包
     */
    @SuppressLint("CheckResult")
    fun apiWalletByAddress(data: String, callBack: NetCallback<MPWalletRpc.MapCommonResp>) {
        // Sends {"command":"apiWalletByAddress","params":{"address":data}}; only the onNext
        // handler is supplied, and the callback runs on the main thread.
        requestMapCommon(JSON.toJSONString(mapOf("command" to "apiWalletByAddress",
                "params" to mapOf("address" to data))))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { resp: NetResponse ->
                    callBack.callback(resp)
                }
    }


    /**
     * 将本地路径转换成标准形式file://形式
     */
    fun getIConUrl(avatarKey: String?): String {
        // A null or empty key returns "" without touching the avatar cache.
        if (TextUtils.isEmpty(avatarKey)) {
            return ""
        }
        return if (DialogCache.getInstance().ensureAvatarDownloaded(avatarKey)) {
            "file://" + FileLoader.getInstance().getAvatarPath(avatarKey)
        } else {
            ""
        }
    }


    /**
     *   获取红包
     *   content:红包消息(使用其消息签名)
     *   callBack:获取红包回调
     */
    @SuppressLint("CheckResult")
    fun getRedPacket(content: ACMediaObject.RedPacket, callBack: NetCallback<MPWalletRpc.MapCommonResp>) {
        // The server identifies the red packet by the message's sendSign.
        requestMapCommon(JSON.toJSONString(mapOf("command" to "apiRedpacketRob",
                "params" to mapOf("sendSign" to content.sendSign))))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { resp: NetResponse ->
                    callBack.callback(resp)
                }
    }


    /**
     * 获取用户昵称 头像
     */
    fun getUserNameOrIcon(dialogId: Long, id: Long, conversationType: Int): Map<String, Any> {
        // Returns the keys name, logo and avatarKey, each an empty string when no data is found.
        val map = HashMap<String, Any>()
        val userManager = UserManager.getInstance()
        var name = ""
        var logo = ""
        var avatarKey = ""

        // The safe call treats a missing UserManager like a missing config and falls through to
        // the lookups below.
        val ownUserConfig = userManager?.getUserConfig()

        // The current user is matched first, whatever the conversation type, so their own config
        // supplies name and avatar.
        if (ownUserConfig != null && id == ownUserConfig.uin) {
            name = ownUserConfig.nickName ?: ""
            avatarKey = ownUserConfig.smallAvatarUrl ?: ""
            logo = getIConUrl(avatarKey)
        } else {
            if (conversationType == ACConversation.ACConversationType.GroupChat.code) {
                // In group chats the name comes from the group member entry (group nickname), not
                // from the user record.
                val groupInfo = DataRepository.getInstance().getGroupInfo(dialogId)
                if (groupInfo != null) {
                    // Members are looked up by user id; a non-member leaves all three values
                    // empty.
                    val member = groupInfo.members[id]
                    if (member != null) {
                        name = member.memberName
                        //获取头像
                        avatarKey = member.memberSmallAvatarUrl
                        //获取原始文件路径
                        logo = getIConUrl(avatarKey)
                    }
                }
            } else {
                // Outside group chats dialogId is ignored and the user is read directly by id.
                val userInfo = DataRepository.getInstance().getUser(id)
                if (userInfo != null) {
                    name = userInfo.nickName
                    avatarKey = userInfo.smallAvatarUrl
                    logo = getIConUrl(avatarKey)
                }
            }
        }
        map["name"] = name
        // logo is already a non-null String, so this only stores an empty string or the file URL.
        map["logo"] = if (!TextUtils.isEmpty(logo)) logo else ""
        map["avatarKey"] = avatarKey
        return map
    }


    /**
     * 打开公共界面
     * data: 需要传递到 wallet 的参数
     */
    fun goCommonPage(context: Context, data: String) {
        // Does no wallet check and forwards data unchanged, so data must already be the JSON text
        // the transfer detail route expects.
        FlutterWalletActivity.startWithData(context, "/transferDetail/native", "sendTransactionDetail", data)
    }

    /**
     * 打开红包详情界面
     * redPacketDetailResponse:红包详情
     */
    fun goNativeRedPacketDetail(context: Context, redPacketDetailResponse: RedPacketDetailResponse) {
        val manager = UserManager.getInstance()
        // Without a user config nothing opens and the call returns silently.
        val ownUserConfig = manager.getUserConfig() ?: return

        //用户没有钱包打开钱包介绍界面
        if (!ownUserConfig.hasWallet) {
            FlutterWalletActivity.start(context, "/native")
            return
        }

        // Any exception while building the payload or starting the activity is only logged, and no
        // screen opens.
        try {
            val redPacketDetailMap = getNativeRedPacketDetailMap(redPacketDetailResponse)
            FlutterWalletActivity.startWithData(context, "/redEnvelopeDetails/native", "sendRedPacketDetail", JSON.toJSONString(redPacketDetailMap))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 打开转账详情界面
     *  transferInfo 转账信息
     */
    fun goTransferDetail(context: Context, transferInfo: Any?) {
        try {
            val manager = UserManager.getInstance()
            val ownUserConfig = manager.getUserConfig() ?: return
            //用户没有钱包打开钱包介绍界面
            if (!ownUserConfig.hasWallet) {
                FlutterWalletActivity.start(context, "/native")

            } else {
                // Stays null when transferInfo is neither supported type.
                var transferMap: Map<String, Any>? = null

                //参数可能来自 android 内部消息的转账详情  来自后台的转账推送消息
                when (transferInfo) {
                    is ACMediaObject.Transfer -> {
                        transferMap = getNativeTransferDetailMap(transferInfo)
                    }
                    is WalletNotificationResponse -> {
                        transferMap = getNativeTransferDetailMap(transferInfo)
                    }
                }
                FlutterWalletActivity.startWithData(context, "/transferDetail/native", "sendTransactionDetail",
                        JSON.toJSONString(transferMap))
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 创建钱包
     */
    fun goWalletCreate(context: Context) {
        try {
            // Opens the PIN code route directly, with no user config or wallet check.
            FlutterWalletActivity.start(context, "/pinCode/native")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     *  进入创建红包界面
     */
    fun goWalletRedPacket(context: Context, lDialog: LDialog) {
        try {
            val manager = UserManager.getInstance()
            val ownUserConfig = manager.getUserConfig() ?: return

            //用户没有钱包打开钱包介绍界面
            if (!ownUserConfig.hasWallet) {
                FlutterWalletActivity.start(context, "/native")
            } else {
                val redPacketMap = getCreateNativeRedPacketMap(lDialog)
                FlutterWalletActivity.startWithData(context, "/sendRedEnvelopes/native", "sendRedPacket", JSON.toJSONString(redPacketMap))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 跳转到钱包具体路由界面
     */
    fun goWalletToRoute(context: Context, route: String) {
        // An empty route returns before the user config is read.
        if (TextUtils.isEmpty(route)) {
            return
        }
        val manager = UserManager.getInstance()
        val ownUserConfig = manager.getUserConfig() ?: return

        //用户没有钱包打开钱包介绍界面
        if (!ownUserConfig.hasWallet) {
            FlutterWalletActivity.start(context, "/native")
        } else {
            // Only the activity start is guarded here; the checks above run outside the try.
            try {
                FlutterWalletActivity.start(context, route)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 进入转账界面
     */
    fun goWalletTransfer(context: Context, lDialog: LDialog) {
        // Builds the recipient's name, uid and logo from the dialog, unlike the overload below,
        // which serializes the caller's data as given.
        try {
            val manager = UserManager.getInstance()
            val ownUserConfig = manager.getUserConfig() ?: return

            //用户没有钱包打开钱包介绍界面
            if (!ownUserConfig.hasWallet) {
                FlutterWalletActivity.start(context, "/native")
            } else {
                val transferMap = getCreateNativeTransferMap(lDialog)
                FlutterWalletActivity.startWithData(context, "/transfer/native", "sendTransaction", JSON.toJSONString(transferMap))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 携带参数进入转账界面
     */
    fun goWalletTransfer(context: Context, data: Any?) {

        // Receives calls whose argument is not statically an LDialog; data is serialized to JSON
        // unchanged.
        try {
            val manager = UserManager.getInstance()
            val ownUserConfig = manager.getUserConfig() ?: return

            //用户没有钱包打开钱包介绍界面
            if (!ownUserConfig.hasWallet) {
                FlutterWalletActivity.start(context, "/native")
            } else {
                FlutterWalletActivity.startWithData(context, "/transfer/native", "sendTransaction", JSON.toJSONString(data))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 获取红包详情
     */
    @SuppressLint("CheckResult")
    fun loadRedPacketDetail(sendSign: String, callBack: NetCallback<MPWalletRpc.MapCommonResp>) {
        // Asks for red packet details by sendSign, with the same threading as the other command
        // methods.
        requestMapCommon(JSON.toJSONString(mapOf("command" to "apiRedpacketDetail",
                "params" to mapOf("sendSign" to sendSign))))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { resp: NetResponse ->
                    callBack.callback(resp)
                }
    }


    /**
     *   请求钱包相关信息
     *    data：相关的消息请求
     */
    fun requestMapCommon(data: String): Observable<NetResponse> {
        // Each subscription builds and sends a new request, and every server response is passed to
        // onNext; no onComplete or onError call is made here.
        return Observable.create { emitter ->
            val language = LanguageHelper.getLanguageName(MPApplication.getInstance().applicationContext)
            val mapCommonReq = MPWalletRpc.MapCommonReq.newBuilder()
            // data is the whole JSON command envelope built by the caller.
            mapCommonReq.data = data
            mapCommonReq.language = language
            UniversalHttpManager.getInstance().send(mapCommonReq.build(), MPWalletRpc.MapCommonResp::class.java,
                    object : NetCallback<MPWalletRpc.MapCommonResp?> {
                        override fun callback(resp: NetResponse) {
                            emitter.onNext(resp)
                        }
                    })
        }
    }


    /**
     * 发送红包消息
     */
    fun sendReadPacketMsg(data: Map<String, Any>) {
        // Requires data to hold nativeNumber as numeric text or number and nativeType as an Int;
        // otherwise toLong or the cast throws before anything is sent.
        val redPacket = MessageFactory.toRedPacket(data)
        // nativeNumber is the target dialog id and nativeType the conversation type code passed to
        // createRedPacketMessage.
        val message: LMessage = MessageFactory.createRedPacketMessage(data["nativeNumber"].toString().toLong(), redPacket, data["nativeType"] as Int)
        MessageForwarder.getInstance().sendMessage(message)
    }


    /**
     * 发送转账消息
     */
    fun sendTransferMsg(data: Map<String, Any>) {
        val transfer = MessageFactory.toTransfer(data)
        // toUid must be numeric, and transfer messages always go to a single chat.
        val message: LMessage = MessageFactory.createTransferMessage(data["toUid"].toString().toLong(), transfer, ACConversation.ACConversationType.Chat.code)
        MessageForwarder.getInstance().sendMessage(message)
    }


    /**
     * 后台转账推送消息转换成字典
     */
    private fun getNativeTransferDetailMap(transferInfo: WalletNotificationResponse): Map<String, Any> {
        // Same fastjson round trip as for Transfer, applied to a server push notification.
        return JSON.parseObject(
                JSON.toJSONString(transferInfo),
                object : TypeReference<Map<String, Any>>() {})
    }


}
