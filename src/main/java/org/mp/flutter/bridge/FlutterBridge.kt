/*
 * Serves the Flutter "walletService" method channel on the Android side. onMethodCall reads each
 * call's arguments map and routes it to a private handler. That handler reads native user,
 * contact, group, country or preference data, starts a native screen, or runs an RxJava RPC. Most
 * handlers reply through callBackSuccess or callBackError, which both send a JSON string via
 * Result.success, so Dart tells failure from success by the code field. REQUEST instead forwards
 * its arguments to a generic wallet RPC and returns the raw data, while sendEventToFlutter and
 * sendDataToFlutter call into Dart on the same channel.
 */
package org.mp.flutter.bridge

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import com.teldetix.aclib.business.trade.DownloadAvatarTask
import com.teldetix.aclib.messenger.FileLoader
import com.teldetix.aclib.pro.ACMediaObject
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.mindmatrix.mp.R
import app.chat4.ChatHelper
import app.chat4.LocaleTimeFormatter
import app.chat4.ShareHelper
import app.user2.ContactsManager
import app.contact2.FriendRpc
import app.login.CountryModel
import org.mp.foundation.utils.EventDispatcher
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.Locale
import app.net.NetResponse
import org.mp.base.core.BaseActivity
import org.mp.base.core.MPApplication
import org.mp.business.event.UserEvent
import org.mp.dao.common.ForwardActivity
import org.mp.dao.login.BindActivity
import org.mp.dao.setting.ChangeMailActivity
import org.mp.dao.setting.ChangePhoneNumberActivity
import org.mp.flutter.activity.FlutterWalletActivity
import org.mp.flutter.model.FlutterWalletModel
import org.mp.foundation.db.greendao.bean.User
import org.mp.foundation.language.LanguageHelper
import org.mp.foundation.utils.CommonUtil
import org.mp.foundation.utils.FileUtil
import org.mp.foundation.utils.LogUtil
import org.mp.foundation.utils.PermissionUtil
import org.mp.foundation.utils.PinyinUtils
import org.mp.foundation.utils.SharedpreferencesUtil
import org.lanvizo.mpnet.ErrorCodeMessage
import org.lanvizo.mpnet.MPLocalRPC
import org.lanvizo.mpnet.MPLoginRpc
import org.lanvizo.mpnet.MPUserRpc
import org.lanvizo.mpnet.MPWalletRpc
import app.chat.text.SortKeys
import app.ossconfig.QrCodeUtil
import router.RouterListener
import app.data.DialogCache
import app.data.UserManager
import app.user.UserRpcRepository
import app.common.SmsCountdownCache
import walletkit.LoadingDialogHelper
import walletkit.WalletRouter

/**
 * RPC-backed handlers switch results back to the Android main thread with observeOn before they
 * call the channel Result.
 */
class FlutterBridge : MethodChannel.MethodCallHandler {
    private val TAG = "FlutterBridge"

    /**
     * ON_OPEN, ON_CLOSE, USER_ACTION and REQUEST are the top-level method names matched in
     * onMethodCall. Each USER_ACTION_* value is compared with the "command" entry of a userAction
     * call. ON_UPDATE_USER_INFO goes the other way, from native to Dart.
     */
    companion object {
        const val SEND_TRANSACTION: String = "sendTransaction"
        const val SEND_TRANSACTION_DETAIL: String = "sendTransactionDetail"
        const val RED_PACKET: String = "/sendRedEnvelopes/native"
        const val RED_PACKET_DETAILE: String = "/redEnvelopeDetails/native"
        const val API_WALLET_BY_ADDRESS: String = "apiWalletByAddress"
        const val API_WALLET_CHANGE_VALUE: String = "apiWalletChangeValue"
        const val API_RED_PACKET_ROB: String = "apiRedpacketRob"
        const val API_RED_PACKET_DETAIL: String = "apiRedpacketDetail"
        const val SEND_RED_PACKET: String = "sendRedPacket"
        const val SEND_RED_PACKET_DETAILE: String = "sendRedPacketDetail"
        const val APP_DID_ENTER_FOREGROUND: String = "appDidEnterForeground"
        const val APP_DID_ENTER_BACKGROUND: String = "appDidEnterBackground"
        const val REFRESH_PAGE_INFO: String = "refreshPageInfo"
        /**
         * Must equal the channel name the Dart side opens; calls on a channel with any other name
         * never reach this handler.
         */
        private const val CHANNEL_NAME: String = "walletService"
        private const val ON_CLOSE: String = "onClose"
        private const val REQUEST: String = "request"
        private const val ON_OPEN: String = "onOpen"
        private const val USER_ACTION = "userAction"
        const val DEFAULT_ROUTER: String = "/"
        const val DEFAULT_ROUTER_NATIVE: String = "/native"
        const val CITIZENSHIP: String = "/citizenship/native"
        const val INVITE_FRIENDS: String = "/inviteFriends/native"
        const val LOGIN_HISTORY: String = "/loginHistory/native"
        const val WALLET_SERVICE: String = "/walletService/0"
        const val WALLET_SERVICE1: String = "/walletService/1"
        const val PAYMENT_SETTINGS: String = "/paymentSettings/native"
        const val TRANSFER: String = "/transfer/native"
        const val TRANSFER_DETAIL: String = "/transferDetail/native"
        const val IDENTITYRE_VIEW: String = "/identityReview/native"
        const val IDENTITY_REVIEW_EDUCATION: String = "/identityReviewEducation/native"
        const val AUTH_APPS: String = "/authApps/native"
        const val WALLET_CREATE: String = "/pinCode/native"
        const val RESET_GOOGLE_AUTH: String = "/resetGoogleAuth/native"
        const val USER_ACTION_OPEN_CAMERA_PHOTO: String = "openCameraOrPhoto"
        const val USER_ACTION_OPEN_SCAN: String = "openScan"
        private const val USER_ACTION_ROUTE_CHANGE = "routeChanged"
        private const val USER_ACTION_REQUEST_USER_INFO = "requestUserInfo"
        private const val USER_ACTION_BIND_EMAIL = "bindEmail"
        private const val USER_ACTION_BIND_PHONE = "bindPhone"
        private const val USER_ACTION_GET_PHONE_CODE = "getPhoneCode"
        private const val USER_ACTION_CHECK_CODE_TIME = "checkCodeTime"
        private const val USER_ACTION_GET_EMAIL_CODE = "getEmailCode"
        private const val USER_ACTION_GET_CONTACT = "getContact"
        private const val USER_ACTION_GET_NEAREST_CONTACT = "getNearestContact"
        private const val USER_ACTION_GET_INVITE_URL = "getInviteUrl"
        private const val USER_ACTION_REFRESH_USER_INFO = "refreshUserInfo"
        private const val USER_ACTION_TRANSFER_DATA = "transferData"
        private const val USER_ACTION_RED_PACKET_DATA = "redPacketData"
        private const val USER_ACTION_SHARE_QR_CODE = "shareQrCode"
        private const val USER_ACTION_GET_NATIVE_USER_INFO = "getNativeUserInfo"
        private const val USER_ACTION_GET_NATIVE_GROUP_INFO = "getNativeGroupInfo"
        private const val USER_ACTION_GET_NATIVE_LOGO = "getNativeLogo"
        private const val USER_ACTION_GET_LANGUAGE = "getLanguage"
        private const val USER_ACTION_GET_COUNTRY_LIST = "getCountryList"
        private const val USER_ACTION_BINANCE_PAY = "binancePay"
        private const val USER_ACTION_SHARE_USER_QR_CODE = "shareUserQrCode"
        private const val USER_ACTION_GET_STATUS_BAR_INFO = "getStatusBarInfo"
        private const val USER_ACTION_SYSTEM_SHARE_INVITE_URL = "systemShareInviteUrl"
        private const val USER_ACTION_SET_GET_INVITE_RED_POINT = "setGetInviteRedPoint"
        private const val USER_ACTION_ASK_FOR_PHOTO_LIBRARY_PERMISSION = "askForPhotoLibraryPermission"
        private const val USER_ACTION_SET_AND_GET = "setAndGet"
        private const val ON_UPDATE_USER_INFO = "onUpdateUserInfo"
    }

    private val methodChannel: MethodChannel
    private val context: Context
    /**
     * Holds pending results keyed by action name. openScan stores its result here under
     * USER_ACTION_OPEN_SCAN, and a second scan replaces the earlier entry because the map keeps
     * one result per key.
     */
    var callMap: MutableMap<String, MethodChannel.Result> = HashMap<String, MethodChannel.Result>()
    /**
     * May be null, in which case routeChanged commands have no effect.
     */
    private val listener: RouterListener?
    private var loadingDialogHelper: LoadingDialogHelper? = null

    /**
     * Constructing the bridge registers it as the handler of the engine's channel, so a later
     * bridge on the same engine takes the channel over. The loading dialog helper is only created
     * for an Activity context and stays null otherwise.
     */
    constructor(context: Context, flutterEngine: FlutterEngine, listener: RouterListener?) {
        methodChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL_NAME)
        methodChannel.setMethodCallHandler(this)
        this.context = context
        this.listener = listener
        if (context is Activity) {
            loadingDialogHelper = LoadingDialogHelper(context)
        }
    }

    /**
     * The method name is logged first; names not matched below get notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        LogUtil.d(TAG, call.method)
        when (call.method) {
            ON_OPEN -> {
                if (call.arguments !is Map<*, *>) return
                val args: Map<*, *> = call.arguments as Map<*, *>
                // The "command" entry selects the page, and "params" is handed to WalletRouter
                // unchanged, whatever type it has.
                val routerType = args["command"] as String?
                val path = args["params"]
                WalletRouter.get().openPage(context, routerType, path)
                result.success(null)
            }

            ON_CLOSE -> {
                // Only a FlutterWalletActivity host is finished; in any other context the call
                // still succeeds but nothing closes.
                if (context is FlutterWalletActivity) {
                    (context as FlutterWalletActivity).finish()
                }
                result.success(null)
            }

            USER_ACTION -> {
                if (call.arguments !is Map<*, *>) return
                val args: kotlin.collections.MutableMap<Any?, Any?> =
                    call.arguments as kotlin.collections.MutableMap<Any?, Any?>
                // A userAction call carries a "command" string and usually a "params" map whose
                // "data" entry holds the payload; the if-chain picks the handler by command.
                val userAction = args.get("command")
                LogUtil.d(TAG, "USER_ACTION===$args")
                if (userAction == USER_ACTION_ROUTE_CHANGE) {
                    val params = args["params"] as MutableMap<Any?, Any?>?
                    routerChange(params!!["data"] as String?)
                } else if (userAction == USER_ACTION_REQUEST_USER_INFO) {
                    requestUserInfo(result)
                } else if (userAction == USER_ACTION_BIND_EMAIL) {
                    bindEmail()
                } else if (userAction == USER_ACTION_BIND_PHONE) {
                    bindPhone()
                } else if (userAction == USER_ACTION_GET_PHONE_CODE) {
                    // "data" holds the sendType string, for example WITHDRAW or RESETMAIL; other
                    // values fall into the default code slots.
                    val params = args["params"] as MutableMap<Any?, Any?>?
                    getPhoneCode(result, params!!["data"] as String?)
                } else if (userAction == USER_ACTION_CHECK_CODE_TIME) {
                    val params = args["params"] as MutableMap<Any?, Any?>?
                    val sendType = params!!["sendType"] as String?
                    val isPhone = params["isPhone"] as Boolean
                    checkCodeTime(result, isPhone, sendType)
                } else if (userAction == USER_ACTION_GET_EMAIL_CODE) {
                    val params = args["params"] as MutableMap<Any?, Any?>?
                    getEmailCode(result, params!!["data"] as String?)
                } else if (userAction == USER_ACTION_GET_CONTACT) {
                    getContact(result)
                } else if (userAction == USER_ACTION_GET_NEAREST_CONTACT) {
                    getNearestContact(result)
                } else if (userAction == USER_ACTION_GET_INVITE_URL) {
                    getInviteUrl(result)
                } else if (userAction == USER_ACTION_REFRESH_USER_INFO) {
                    // Passes true, so Dart also receives onUpdateUserInfo once the refreshed
                    // profile is stored.
                    refreshUserInfo(true, result)
                } else if (userAction == USER_ACTION_TRANSFER_DATA) {
                    val params = args["params"] as MutableMap<Any?, Any?>?
                    val data = params!!["data"] as MutableMap<String, Any>
                    // The transfer payload map is forwarded to FlutterWalletModel as received from
                    // Dart.
                    FlutterWalletModel.getInstance().sendTransferMsg(data)
                } else if (userAction == USER_ACTION_RED_PACKET_DATA) {
                    val params = args["params"] as MutableMap<Any?, Any?>?
                    val data = params!!["data"] as MutableMap<String, Any>
                    FlutterWalletModel.getInstance().sendReadPacketMsg(data)
                } else if (userAction == USER_ACTION_SHARE_QR_CODE) {
                    val params = args["params"] as MutableMap<Any?, Any?>?
                    shareImage(params!!["data"] as String?)
                } else if (userAction == USER_ACTION_OPEN_SCAN) {
                    val params = args["params"] as MutableMap<Any?, Any?>?
                    openScan(params!!["data"] as Int, result)
                } else if (userAction == USER_ACTION_GET_NATIVE_USER_INFO) {
                    val params = args["params"] as MutableMap<Any?, Any?>?
                    getNativeUserInfo(params!!["data"] as MutableMap<Any?, Any?>?, result)
                } else if (userAction == USER_ACTION_GET_NATIVE_GROUP_INFO) {
                    val params = args["params"] as MutableMap<Any?, Any?>?
                    getNativeGroupInfo(params!!["data"] as String?, result)
                } else if (userAction == USER_ACTION_GET_NATIVE_LOGO) {
                    val params = args["params"] as MutableMap<Any?, Any?>?
                    getNativeLogo(params!!["data"] as String?, result)
                } else if (userAction == USER_ACTION_GET_LANGUAGE) {
                    // Answers with the locale code from LocaleTimeFormatter inside the success
                    // envelope.
                    callBackSuccess(LocaleTimeFormatter.getInstance().localeCode, result)
                } else if (userAction == USER_ACTION_OPEN_CAMERA_PHOTO) {
                    val params = args["params"] as MutableMap<Any?, Any?>?
                    openCameraOrPhoto(params!!["data"] as Int, result)
                } else if (userAction == USER_ACTION_GET_COUNTRY_LIST) {
                    getCountryList(result)
                } else if (userAction == USER_ACTION_BINANCE_PAY) {
                    val params = args["params"] as MutableMap<Any?, Any?>?
                    val deeplink = params!!["deeplink"] as String?
                    val checkoutUrl = params["checkoutUrl"] as String?
                    if (TextUtils.isEmpty(deeplink) || TextUtils.isEmpty(checkoutUrl)) {
                        callBackError(-1, "", result)
                    } else {
                        (WalletRouter.get())!!.binancePay(this.context, deeplink, checkoutUrl)
                        callBackSuccess("", result)
                    }
                } else if (userAction == USER_ACTION_SHARE_USER_QR_CODE) {
                    (WalletRouter.get())!!.shareUserQrCode(this.context)
                } else if (userAction == USER_ACTION_GET_STATUS_BAR_INFO) {
                    getStatusBarInfo(result)
                } else if (userAction == USER_ACTION_SYSTEM_SHARE_INVITE_URL) {
                    val params = args["params"] as MutableMap<Any?, Any?>?
                    val url = params!!["data"] as String?
                    ShareHelper.share(this.context, url, LocaleTimeFormatter.getStringRes(R.string.AppName))
                } else if (userAction == USER_ACTION_SET_GET_INVITE_RED_POINT) {
                    val params = args["params"] as MutableMap<Any?, Any?>?
                    getSetInviteRedPoint(params!!["data"] as Boolean, result)
                } else if (userAction == USER_ACTION_ASK_FOR_PHOTO_LIBRARY_PERMISSION) {
                    askForPhotoLibraryPermission(result)
                } else if (userAction == USER_ACTION_SET_AND_GET) {
                    // Here "params" itself holds the set, key and value entries, not a nested
                    // "data" entry.
                    val params = args["params"] as MutableMap<Any?, Any?>
                    setAndGet(params, result)
                }
            }

            REQUEST -> {
                if (call.arguments !is Map<*, *>) return
                val args: Map<*, *> = call.arguments as Map<*, *>
                // The whole argument map is serialized with fastjson and sent to the generic
                // wallet request as one string.
                request(JSON.toJSONString(args), result)
            }

            else -> result.notImplemented()
        }
    }

    private fun askForPhotoLibraryPermission(callBack: MethodChannel.Result) {
        // Requires the bridge to have been built with a BaseActivity. The permission result comes
        // back as a Boolean in the success envelope.
        val baseActivity: BaseActivity = this.context as BaseActivity
        PermissionUtil.checkPhotoPermission(baseActivity
        ) { isGranted: Boolean -> callBackSuccess(isGranted, callBack) }
    }

    /**
     * If no user config is loaded, nothing happens. With no email on file, BindActivity opens with
     * bindType 11 to add one; otherwise ChangeMailActivity opens to replace it.
     */
    private fun bindEmail() {
        val config = UserManager.getInstance().getUserConfig()
        if (config == null) return
        if (TextUtils.isEmpty(config.email)) {
            val intent = Intent(context, BindActivity::class.java)
            intent.putExtra("bindType", 11)
            context.startActivity(intent)
        } else {
            val intent = Intent(context, ChangeMailActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Same pattern as bindEmail for the phone number: bindType 10 goes to BindActivity when no
     * phone is set, otherwise ChangePhoneNumberActivity opens.
     */
    private fun bindPhone() {
        val config = UserManager.getInstance().getUserConfig()
        if (config == null) return
        if (TextUtils.isEmpty(config.phone)) {
            val intent = Intent(context, BindActivity::class.java)
            intent.putExtra("bindType", 10)
            context.startActivity(intent)
        } else {
            val intent = Intent(context, ChangePhoneNumberActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Reads the remaining wait for the slot getSendType picks. For example, sendType WITHDRAW with
     * isPhone true reads slot 13, the slot getPhoneCode writes for WITHDRAW.
     */
    private fun checkCodeTime(callBack: MethodChannel.Result, isPhone: Boolean, sendType: String?) {
        val waitTime = SmsCountdownCache.getRemaining(getSendType(sendType, isPhone))
        callBackSuccess(waitTime, callBack)
    }

    /**
     * The returned value is both the SmsCountdownCache slot and the codeType sent to the server. WITHDRAW
     * is split by channel (phone 13, email 12). RESETMAIL is 16 for either channel. Anything else,
     * including null, gives 15 for phone and 14 for email.
     */
    private fun getSendType(sendType: String?, isGetPhoneCode: Boolean): Int {
        if (sendType == "WITHDRAW") {
            if (isGetPhoneCode) {
                return 13
            } else {
                return 12
            }
        } else if (sendType == "RESETMAIL") {
            return 16
        } else {
            if (isGetPhoneCode) {
                return 15
            } else {
                return 14
            }
        }
    }

    /**
     * Gives the last type argument of sendVerificationCodeByType: WITHDRAW gives 4, RESETMAIL
     * gives 6, and anything else, including null, gives 5. Unlike getSendType, it ignores the
     * phone/email channel.
     */
    private fun getCodeType(sendType: String?): Int {
        if (sendType == "WITHDRAW") {
            return 4
        } else if (sendType == "RESETMAIL") {
            return 6
        } else {
            return 5
        }
    }

    /**
     * Needs a loaded config with a phone number, otherwise it replies -1 with the
     * user-info-not-found text. On server code 0, the returned timeout is saved in the countdown
     * slot and sent back, so a later checkCodeTime with the same sendType sees it. Other codes are
     * translated by ErrorCodeMessage.
     */
    @SuppressLint("CheckResult")
    private fun getPhoneCode(callBack: MethodChannel.Result, sendType: String?) {
        val codeType = getSendType(sendType, true)
        val config = UserManager.getInstance().getUserConfig()
        if (config == null || TextUtils.isEmpty(config.phone)) {
            callBackError(-1, LocaleTimeFormatter.getStringRes(R.string.userInfoNotFund), callBack)
            return
        }
        val SendCodeType = getCodeType(sendType)
        UserRpcRepository.getInstance()
            .sendVerificationCodeByType(config.langCode, config.phone, codeType, SendCodeType)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res: NetResponse ->
                val code: Int = res.code
                if (code == 0) {
                    val data = res.data as MPLoginRpc.SendCodeResp
                    val sendTimeOut: Int = data.getTimeout()
                    SmsCountdownCache.saveCountdown(codeType, sendTimeOut)
                    callBackSuccess(sendTimeOut, callBack)
                } else {
                    callBackError(code, ErrorCodeMessage.getErrorCodeMessage(code, res.message), callBack)
                }
            })
    }

    /**
     * Mirrors getPhoneCode for email. It requires an email on file and calls getSendType with
     * false, so WITHDRAW uses slot 12 instead of 13. The email address goes where the phone path
     * passes the phone number, and no language code is sent.
     */
    @SuppressLint("CheckResult")
    private fun getEmailCode(callBack: MethodChannel.Result, sendType: String?) {
        val codeType = getSendType(sendType, false)
        val config = UserManager.getInstance().getUserConfig()
        if (config == null || TextUtils.isEmpty(config.email)) {
            callBackError(-1, LocaleTimeFormatter.getStringRes(R.string.userInfoNotFund), callBack)
            return
        }
        val SendCodeType = getCodeType(sendType)
        UserRpcRepository.getInstance()
            .sendVerificationCodeByType("", config.email, codeType, SendCodeType)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res: NetResponse ->
                val code: Int = res.code
                if (code == 0) {
                    val data = res.data as MPLoginRpc.SendCodeResp
                    val sendTimeOut: Int = data.getTimeout()
                    SmsCountdownCache.saveCountdown(codeType, sendTimeOut)
                    callBackSuccess(sendTimeOut, callBack)
                } else {
                    callBackError(code, ErrorCodeMessage.getErrorCodeMessage(code, res.message), callBack)
                }
            })
    }

    /**
     * Builds Dart's contact list from every friend, skipping five fixed uins and any service uin.
     * Each row takes the alias when non-empty, else the nickname, plus a sort letter from the
     * pinyin sort name. The list follows the friend set's iteration order.
     */
    private fun getContact(callBack: MethodChannel.Result) {
        val users: MutableSet<User> = ContactsManager.getInstance().getFriendSet() as MutableSet<User>
        val list = ArrayList<TempUser>()
        for (user in users) {
            val uid: Long = user.uin
            if (uid == 10000L || uid == 8888L || uid == 9000L || uid == 8000000003L || uid == 8889L || ContactsManager.getInstance().isServiceUin(user.uin)) continue
            val temp = TempUser()
            temp.ucd = user.ucd
            temp.uid = user.uin
            temp.logo = FlutterWalletModel.getInstance().getIConUrl(user.smallAvatarUrl)
            temp.name = if (user.alias.isNullOrEmpty()) user.nickName else user.alias
            temp.sort = SortKeys.firstLetterOf(user.getSortPinyinName())
            list.add(temp)
        }
        callBackSuccess(list, callBack)
    }

    /**
     * Returns friends in the order of the visible chat dialogs. Friends are first indexed by uin,
     * then each dialog id is looked up. Dialogs whose id matches no friend are skipped, as are the
     * same fixed and service uins that getContact excludes.
     */
    private fun getNearestContact(callBack: MethodChannel.Result) {
        val users: MutableSet<User> = ContactsManager.getInstance().getFriendSet() as MutableSet<User>
        // If two users share a uin, the one iterated last wins the map entry.
        val map = LinkedHashMap<Long, User>()
        for (user in users) {
            map[user.uin] = user
        }
        val list = ArrayList<TempUser>()
        for (dialog in DialogCache.getInstance().getVisibleChatDialogs()) {
            val uid: Long = dialog.dialogId
            val user: User? = map.get(uid)
            if (user == null || uid == 10000L || uid == 8888L || uid == 9000L || uid == 8000000003L || uid == 8889L || ContactsManager.getInstance()
                    .isServiceUin(uid)
            ) continue
            val temp = TempUser()
            temp.ucd = user.ucd
            temp.uid = uid
            temp.logo = FlutterWalletModel.getInstance().getIConUrl(user.smallAvatarUrl)
            temp.name = if (user.alias.isNullOrEmpty()) user.nickName else user.alias
            temp.sort = SortKeys.firstLetterOf(user.getSortPinyinName())
            list.add(temp)
        }
        callBackSuccess(list, callBack)
    }

    /**
     * A missing config and an empty QR string both give -1 with the no-data text. Otherwise
     * QrCodeUtil resolves the QR string to the link URL that is returned.
     */
    private fun getInviteUrl(callBack: MethodChannel.Result) {
        val config = UserManager.getInstance().getUserConfig()
        val qrCode: String? = config?.qrCodeString
        if (!TextUtils.isEmpty(qrCode)) {
            callBackSuccess(QrCodeUtil.resolveLinkUrl(qrCode), callBack)
        } else {
            callBackError(-1, LocaleTimeFormatter.getStringRes(R.string.noData), callBack)
        }
    }

    /**
     * The id is parsed from a decimal string to a Long. When the cached detail is missing or is
     * not a group detail, the reply still succeeds, with an empty name and logo.
     */
    private fun getNativeGroupInfo(userId: String?, callBack: MethodChannel.Result) {
        if (TextUtils.isEmpty(userId)) {
            callBackError(-1, LocaleTimeFormatter.getStringRes(R.string.noData), callBack)
            return
        }
        val groupId: Long = userId!!.toLong()
        val groupInfo: MPLocalRPC.LBaseChatDialogDetail? = DialogCache.getInstance().getDetail(groupId)
        var groupName = ""
        var logo = ""
        if (groupInfo != null && groupInfo is MPLocalRPC.LGroupChatDialogDetail) {
            groupName = groupInfo.dialogTitle
            logo = FlutterWalletModel.getInstance().getIConUrl(groupInfo.smallAvatarUrl)
        }
        val dataJson: MutableMap<String, String> = LinkedHashMap()
        dataJson.put("name", groupName)
        dataJson.put("logo", logo)
        callBackSuccess(dataJson, callBack)
    }

    /**
     * Resolves a display name and logo for a uid; a gid, when given, is only used as a fallback.
     * For other users, the cached user's alias beats its name. If both are empty and a gid is set,
     * the group member entry supplies the logo and the name. The name then comes from the contact
     * alias, then the member alias, then the member name, and finally buildEncryptedSid of the
     * member uid.
     */
    private fun getNativeUserInfo(userId: MutableMap<Any?, Any?>?, callBack: MethodChannel.Result) {
        if (userId == null) {
            callBackError(-1, LocaleTimeFormatter.getStringRes(R.string.userInfoNotFund), callBack)
            return
        }
        val groupId = userId.get("gid")
        val uId = userId.get("uid")
        if (TextUtils.isEmpty(uId.toString())) {
            callBackError(-1, LocaleTimeFormatter.getStringRes(R.string.userInfoNotFund), callBack)
            return
        }
        val uid = uId.toString().toLong()
        val config = UserManager.getInstance().getUserConfig()
        var userName: String? = ""
        var logo = ""
        // config?.uin is null when no config is loaded, so the comparison fails and the
        // cached-user path runs.
        if (uid == config?.uin) {
            logo = FlutterWalletModel.getInstance()
                .getIConUrl(if (UserManager.getInstance().getUserConfig()?.smallAvatarUrl != null) UserManager.getInstance()
                    .getUserConfig()?.smallAvatarUrl else "")
            userName = if (UserManager.getInstance().getUserConfig()?.nickName != null) UserManager.getInstance()
                .getUserConfig()?.nickName!! else ""
        } else {
            val userInfo: MPLocalRPC.LUser? = DialogCache.getInstance().getCachedUser(uid)
            logo = FlutterWalletModel.getInstance().getIConUrl(userInfo?.smallAvatarUrl ?: "")
            userName = userInfo?.name
            if (!TextUtils.isEmpty(userInfo?.alias)) {
                userName = userInfo?.alias
            }
            if (TextUtils.isEmpty(userName) && groupId != null && !TextUtils.isEmpty(groupId.toString())) {
                val groupInfo: MPLocalRPC.LBaseChatDialogDetail? = DialogCache.getInstance().getDetail(groupId.toString().toLong())
                if (groupInfo != null && groupInfo is MPLocalRPC.LGroupChatDialogDetail) {
                    val member = groupInfo.members.get(uid)
                    if (member != null) {
                        logo = FlutterWalletModel.getInstance().getIConUrl(member.memberSmallAvatarUrl ?: "")
                        val contactsUser = ContactsManager.getInstance().getUser(uid)
                        if (contactsUser != null && !TextUtils.isEmpty(contactsUser.alias)) {
                            userName = contactsUser.alias
                        } else {
                            userName = member.memberAlias
                            if (TextUtils.isEmpty(userName)) userName = member.memberName
                            if (TextUtils.isEmpty(userName)) userName = ChatHelper.buildEncryptedSid(member.memberUid)
                        }
                    }
                }
            }
        }
        // The name can still be null here when no cached user exists and no group member fallback
        // applied.
        val dataJson: MutableMap<String, String?> = LinkedHashMap()
        dataJson.put("name", userName)
        dataJson.put("logo", logo)
        callBackSuccess(dataJson, callBack)
    }

    private fun getNativeLogo(userId: String?, callBack: MethodChannel.Result) {
        if (TextUtils.isEmpty(userId)) {
            callBackError(-1, LocaleTimeFormatter.getStringRes(R.string.userInfoNotFund), callBack)
            return
        }
        val logo = FileLoader.getInstance().getAvatarPath(userId)
        if (!TextUtils.isEmpty(logo)) {
            if (FileUtil.isFileExist(logo)) {
                val path = FileLoader.getInstance().getAvatarPath(userId)
                callBackSuccess("file://$path", callBack)
            } else {
                DialogCache.getInstance().runAsync(DownloadAvatarTask(userId) { isDownSuccess: Boolean ->
                    if (isDownSuccess) {
                        val path = FileLoader.getInstance().getAvatarPath(userId)
                        callBackSuccess("file://$path", callBack)
                    } else {
                        callBackError(
                            -1,
                            LocaleTimeFormatter.getStringRes(R.string.userInfoNotFund),
                            callBack
                        )
                    }
                })
            }
        } else {
            callBackError(-1, LocaleTimeFormatter.getStringRes(R.string.userInfoNotFund), callBack)
        }
    }

    /**
     * Fetches the profile from the server and replaces the local one. The existing QR code string
     * is copied onto the new User before initUserConfig receives it. Next, the user cache is
     * refreshed and a UserEvent is posted. Dart is then told through onUpdateUserInfo when
     * isNotify is true, and the call answers with an empty success.
     */
    @SuppressLint("CheckResult")
    private fun refreshUserInfo(isNotify: Boolean, callBack: MethodChannel.Result) {
        UserRpcRepository.getInstance().userInfo.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res: NetResponse ->
                if (res.code == 0) {
                    val data = res.data as MPUserRpc.GetUserInfoResp?
                    val config = UserManager.getInstance().getUserConfig()
                    if (data != null) {
                        LogUtil.d(TAG, "绑定google" + data.user.googleAuth)
                        val user = FriendRpc.convertToUser(null, data.user)
                        if (config != null) {
                            user.setQrcodeString(config.qrCodeString)
                        }
                        UserManager.getInstance().initUserConfig(user)
                        DialogCache.getInstance().cacheUserFromContact(UserManager.getInstance().getUserInfo())
                        EventDispatcher.getInstance().post(UserEvent(user.uin, UserEvent.EVENT_UPDATE_INFO))
                        if (isNotify) {
                            notificationFlutterUpdateUserInfo()
                        }
                        callBackSuccess("", callBack)
                    } else {
                        callBackError(-1, LocaleTimeFormatter.getStringRes(R.string.noData), callBack)
                    }
                } else {
                    // The server code and message pass through, and callBackError maps them via
                    // ErrorCodeMessage.
                    callBackError(res.code, res.message, callBack)
                }
            })
    }

    // 切换路由
    private fun routerChange(router: String?) {
        // The route string from Dart reaches the RouterListener unchanged; nothing happens when no
        // listener was given.
        listener?.onRouterChanged(router!!)
    }

    // 请求用户信息
    private fun requestUserInfo(callBack: MethodChannel.Result) {
        // Round-tripping through a JSON string and a JSONObject turns the config bean into a plain
        // map of its serialized properties. callBackSuccess then nests that map under
        // content.data.
        val config = UserManager.getInstance().getUserConfig()
        if (config == null) {
            callBackError(-1, LocaleTimeFormatter.getStringRes(R.string.userInfoNotFund), callBack)
            return
        }
        // 使用 FastJSON 转换为 JSON 字符串
        val jsonString = JSON.toJSONString(config)

        // 使用 FastJSON 解析 JSON 字符串
        val jsonObject: JSONObject = JSON.parseObject(jsonString)

        callBackSuccess(jsonObject.toJavaObject(MutableMap::class.java), callBack)
    }

    // 发送数据给flutter
    private fun sendEventToFlutter(method: String, arguments: Any?) {
        // Passes no Result, so neither Dart's reply nor a failure on the Dart side is observed.
        methodChannel.invokeMethod(method, arguments)
    }

    /**
     * Declares no members; it only types the callback parameter of sendDataToFlutter.
     */
    interface FlutterCallback

    /**
     * Runs the generic wallet RPC on the io scheduler and replies on the main thread; null data is
     * sent as an empty string. Success returns resp.data directly, without the code/message
     * envelope used elsewhere, while failures go through callBackError's envelope.
     */
    @SuppressLint("CheckResult")
    fun request(data: String?, callBack: MethodChannel.Result) {
        FlutterWalletModel.getInstance().requestMapCommon(data.orEmpty())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { res: NetResponse ->
                val code: Int = res.code
                if (code == 0) {
                    val resp = res.data as MPWalletRpc.MapCommonResp
                    if (callBack != null) {
                        callBack.success(resp.data)
                    }
                } else {
                    callBackError(code, res.message, callBack)
                }
            }
    }

    /**
     * Uses "sendDataFromNative" as the Dart method name.
     */
    fun sendDataToFlutter(data: String?, callback: FlutterCallback?) {
        sendDataToFlutter("sendDataFromNative", data, callback);
    }

    /**
     * The reply handler's methods have empty bodies, so whatever Dart returns, any error and
     * notImplemented are all dropped.
     */
    fun sendDataToFlutter(method: String?, data: String?, callback: FlutterCallback?) {
        methodChannel.invokeMethod(
            method!!, data,
            object : MethodChannel.Result {
                override fun success(result: Any?) {
                }

                override fun error(
                    errorCode: String?,
                    errorMessage: String?,
                    errorDetails: Any?
                ) {
                }

                override fun notImplemented() {
                }
            })
    }

    /**
     * Wraps a payload in the success envelope and sends it as a JSON string. For example, a wait
     * time of 60 becomes {"code":0,"message":<localized Success>,"content":{"data":60}}.
     */
    fun callBackSuccess(data: Any?, callBack: MethodChannel.Result) {
        val content = mapOf("data" to data)
        val callBackData = mapOf(
            "code" to 0,
            "message" to LocaleTimeFormatter.getStringRes(R.string.Success),
            "content" to content
        )
        callBack.success(JSON.toJSONString(callBackData))
    }

    /**
     * Errors are delivered through Result.success, not Result.error, as
     * {"code":code,"message":...} with no content key. The message passes through
     * ErrorCodeMessage, so Dart must read code to tell failure from success.
     */
    fun callBackError(code: Int, msg: String?, callBack: MethodChannel.Result) {
        val data = mapOf("code" to code, "message" to ErrorCodeMessage.getErrorCodeMessage(code, msg))
        callBack.success(JSON.toJSONString(data))
    }

    // 通知flutter更新用户信息
    fun notificationFlutterUpdateUserInfo() {
        // Sends onUpdateUserInfo with no arguments.
        sendEventToFlutter(ON_UPDATE_USER_INFO, null)
    }

    // 获取国家列表
    private fun getCountryList(callBack: MethodChannel.Result) {
        requestCountry(callBack)
    }

    /**
     * One country row: the server country id and the name chosen for the UI language.
     */
    data class Country(val id: Long, val name: String)

    /**
     * Contact row sent to Dart and serialized by fastjson from its properties; sort holds the
     * single index letter.
     */
    class TempUser {
        var uid: Long = 0
        var ucd: String? = ""
        var logo: String? = ""
        var name: String? = ""
        var sort: String? = ""
    }

    /**
     * When CountryModel's state equals 3, the countries already held are used at once. In any
     * other state loadCountries runs first, and a loading error is logged.
     */
    @SuppressLint("CheckResult")
    private fun requestCountry(m: MethodChannel.Result) {
        val countryModel = CountryModel.getInstance()
        if (countryModel.getState().toInt() == 3) {
            handleCountryData(m)
        } else {
            countryModel.loadCountries()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleCountryData(m) }, { LogUtil.d(TAG, it.toString()) })
        }
    }

    /**
     * Groups countries by the uppercase first letter of their name's pinyin, sorts each group by
     * full pinyin and replies with the map. The UI language picks the name field: zh_CN uses
     * nativeName, zh_TW and zh_HK use hkName, anything else uses englishName. For example, a name
     * whose pinyin starts with "b" joins the "B" list.
     */
    private fun handleCountryData(m: MethodChannel.Result) {
        val resNow = HashMap<String, ArrayList<Country>>()
        val res = HashMap<String, ArrayList<Country>>()
        val countryModel = CountryModel.getInstance()
        val language = LanguageHelper.getLanguageName(MPApplication.appContext)
        var langId = 1
        if (language != null) {
            when (language) {
                "zh_TW" -> langId = 3
                "zh_HK" -> langId = 3
                "zh_CN" -> langId = 2
                "en" -> langId = 1
                else -> {
                    langId = 1
                }
            }
        }
        val countryKeys = HashSet<String>()
        // The keys are copied into a set first, so the loop walks a snapshot of the country map's
        // keys.
        countryKeys.addAll(countryModel.countries.keys as Collection<String>)

        for (key in countryKeys) {
            val country = countryModel.countries.get(key) as MPLoginRpc.GetCountryListResp.Country
            val countryName = when (langId) {
                2 -> country.nativeName
                3 -> country.hkName
                else -> country.englishName
            }
            var initial: String = PinyinUtils.getPinyin(countryName)
            val name = when (langId) {
                2 -> country.nativeName
                3 -> country.hkName
                else -> country.englishName
            }
            // An empty pinyin makes substring throw. That country is logged and left out rather
            // than failing the whole list.
            try {
                initial = initial.substring(0, 1).uppercase(Locale.getDefault())
            } catch (e: Exception) {
                LogUtil.d(
                    "${TAG}获取国家异常",
                    initial + "===" + country.hkName + "===" + country.nativeName
                )
                continue
            }
            // A letter's list is created the first time a country with that initial appears.
            var list: ArrayList<Country>? = res[initial]
            if (list == null) {
                list = ArrayList<Country>()
                res[initial] = list
            }
            list.add(Country(country.countryId, name))
        }
        for (list in res.values) {
            Collections.sort(list) { o1: Country, o2: Country ->
                PinyinUtils.getPinyin(o1.name)
                    .compareTo(PinyinUtils.getPinyin(o2.name))
            }
        }
        resNow.putAll(res)
        callBackSuccess(resNow, m)
    }

    // 打开摄像头
    private fun openCameraOrPhoto(position: Int, callback: MethodChannel.Result) {
        (WalletRouter.get())!!.openCamera(context, position, callback)
    }

    // 打开扫一扫
    private fun openScan(isOpenPhoto: Int, call: MethodChannel.Result) {
        // The pending result is kept in callMap under openScan and is also handed to WalletRouter
        // along with isOpenPhoto.
        callMap.put(USER_ACTION_OPEN_SCAN, call)
        (WalletRouter.get())!!.openScan(context, isOpenPhoto, call)
    }


    // 分享二维码
    private fun shareImage(imagePath: String?) {
        // An empty or null path returns without opening anything.
        if (TextUtils.isEmpty(imagePath)) return
        val data = Bundle()
        // The bundle carries mode 5 and the ShareImage under "data", and it is attached to the
        // ForwardActivity intent as extras.
        data.putInt("mode", 5)
        val forwardObject = ACMediaObject.ShareImage()
        forwardObject.imageUrl = imagePath
        data.putSerializable("data", forwardObject)
        val intent = Intent(context, ForwardActivity::class.java)
        intent.putExtras(data)
        context.startActivity(intent)
    }

    // 获取状态栏信息
    private fun getStatusBarInfo(call: MethodChannel.Result) {
        // SDK ≤29 时读取状态栏高度，SDK ≥30 返回0
        val statusBarHeight = if (Build.VERSION.SDK_INT > 29) {
            0
        } else {
            CommonUtil.getStatusHeight(context)
        }
        // The height goes out as content.data in the standard success envelope.
        callBackSuccess(statusBarHeight, call)
    }

    // 获取或设置邀请红点
    private fun getSetInviteRedPoint(isGet: Boolean, call: MethodChannel.Result) {
        // The get path returns true only when both the per-user local flag and the config flag are
        // true, each defaulting to true when absent. For example, a stored false gives false
        // whatever the config says.
        if (isGet) {
            val localRedPoint = SharedpreferencesUtil.getBoolean(
                context,
                UserManager.getInstance().getUin().toString() + "OtherConfig.KEY_INVITER_RED",
                true
            )
            val configRedPoint = UserManager.getInstance().getUserConfig()?.inviteRedPoint ?: true
            callBackSuccess(localRedPoint && configRedPoint, call)
            return
        }
        // The set path can only clear the flag: it stores false under the uin-prefixed key, posts
        // EVENT_UPDATE_INVITE_PONIT and replies false. The key is the uin followed by the literal
        // text shown, so any other reader of this flag must build the same string.
        SharedpreferencesUtil.putBoolean(
            context,
            UserManager.getInstance().getUin().toString() + "OtherConfig.KEY_INVITER_RED",
            false
        )
        // Uses uin 0 in the event when no user config is loaded.
        EventDispatcher.getDefault().post(UserEvent(UserManager.getInstance().getUserConfig()?.uin ?: 0L, UserEvent.EVENT_UPDATE_INVITE_PONIT))
        callBackSuccess(false, call)
    }

    // 按用户存取本地数据
    private fun setAndGet(paramsMap: MutableMap<Any?, Any?>, methodChannelCall: MethodChannel.Result) {

        // "set" must be a Boolean, and "value" must be a String or null.
        val isSet = paramsMap["set"]
        val key = paramsMap["key"] as String?
        val value = paramsMap["value"]
        // Keys are prefixed with the current uin so each account keeps its own values; uin 123
        // with key "theme" is stored as "123theme".
        val ownerId = UserManager.getInstance().getUin()

        if (isSet as Boolean) {
            //set
            SharedpreferencesUtil.putString(context, ownerId.toString() + key, value as String?)
            callBackSuccess("", methodChannelCall)
        } else {
            //get
            val string = SharedpreferencesUtil.getString(context, ownerId.toString() + key, "")
            // A key never set reads back as the default passed to getString.
            callBackSuccess(string, methodChannelCall)
        }
    }
}
