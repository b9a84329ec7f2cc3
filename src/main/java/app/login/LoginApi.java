/*
 * Provides the app's account entry points: web QR-code confirmation, account and email existence
 * checks, sending verification codes, login by SMS code, email code or password, fast
 * registration, password reset and logout. Most methods wrap one protobuf request in
 * Observable.create, send it through the UniversalHttpManager singleton when subscribed, and push
 * whatever NetResponse the NetCallback delivers to the subscriber, with the request side on the io
 * scheduler. The login and registration methods also map the response on the main thread: on
 * success they store config items, file domains and credentials, call initUserSession, fetch all
 * dialogs and open MainActivity in a fresh task; otherwise they turn the error code into a display
 * string. Logout runs through logout, which may ask the server first, and then performLogout,
 * which clears local state and opens LoginActivity through buildLoginIntent.
 */
package app.login;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.protobuf.GeneratedMessageLite;

import app.chat2.ContactSync;
import app.chat.BadgeUpdater;
import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.contact2.FriendRpc;
import app.data.DialogCache;
import app.data.UserManager;
import org.greenrobot.eventbus.EventBus;
import app.expression.ExpressionRepository;
import app.net.UniversalHttpManager;
import app.ossconfig.AccountDialogs;
import app.ossconfig.OssConfigCenter;
import app.push.PushUtil;
import app.net.NetResponse;
import app.user2.ContactsManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.mp.base.MainActivity;
import org.mp.base.core.BaseActivity;
import org.mp.base.core.MPApplication;
import org.mp.dao.login.LoginActivity;
import org.mp.dao.videocall.VoiceCallEvent;
import org.mp.foundation.cryptography.CryptUtils;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.language.LanguageHelper;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.SharedpreferencesUtil;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPLoginRpc;
import org.lanvizo.mpnet.MPRpcStructure;
import org.lanvizo.mpnet.MPUserRpc;
import org.lanvizo.mpnet.NetCallback;

/**
 * 登录、注册、登出统一入口。
 */
public abstract class LoginApi {

    /** 已被禁止验证码登录提示语 */
    public static final String alreadyForbidLoginMessage = LocaleTimeFormatter.getStringOrError(
            "AlreadyForbidLoginBySmsLoginByPwd",
            com.mindmatrix.mp.R.string.AlreadyForbidLoginBySmsLoginByPwd);

    /** 保存登录返回的配置项到 SharedPreferences */
    static void saveConfigItems(List list) {
        // Thin package-level wrapper so the login success handlers below share one write path; a
        // null list is allowed because putConfigItems treats it as zero items.
        putConfigItems(list);
    }

    /**
     * 扫描 WEB 二维码
     */
    public static Observable<NetResponse> scanWebQrcode(String webToken) {
        // Cold Observable: no request is sent until something subscribes, and a second
        // subscription sends the request again. observeOn(mainThread) moves the result to the UI
        // thread, so a subscriber may update views directly.
        return Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(ObservableEmitter<NetResponse> emitter) {
                // The only field sent is the scanned QR token, passed through as given.
                MPUserRpc.ScanWebQrcodeReq req = MPUserRpc.ScanWebQrcodeReq.newBuilder()
                        .setQrcodeTokenString(webToken)
                        .build();
                // The callback result, success or failure, arrives as a NetResponse; the caller
                // has to check its code and body itself.
                UniversalHttpManager.getInstance().sendRequest(
                        req, MPUserRpc.ScanWebQrcodeResp.class, new NetCallback() {
                            @Override
                            public void callback(NetResponse result) {
                                // Each result the callback delivers is pushed straight to the
                                // subscriber without inspection.
                                emitter.onNext(result);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 取消扫描 WEB 二维码
     */
    public static Observable<NetResponse> cancelScan(String webToken) {
        // Same shape as scanWebQrcode: a cold Observable whose single request is sent per
        // subscription, with the result delivered on the main thread.
        return Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(ObservableEmitter<NetResponse> emitter) {
                MPUserRpc.CancelScanReq req = MPUserRpc.CancelScanReq.newBuilder().build();
                UniversalHttpManager.getInstance().sendRequest(
                        req, MPUserRpc.CancelScanResp.class, new NetCallback() {
                            @Override
                            public void callback(NetResponse result) {
                                emitter.onNext(result);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 确认 WEB 二维码登录
     */
    public static Observable<NetResponse> clickOk(String webToken) {
        // Confirms a web login for the given token; like the other QR methods, it delivers the raw
        // NetResponse on the main thread and leaves interpretation to the caller.
        return Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(ObservableEmitter<NetResponse> emitter) {
                // The token is placed in the web-token field of the confirm request.
                MPUserRpc.ClickOKReq req = MPUserRpc.ClickOKReq.newBuilder()
                        .setWebTokenString(webToken)
                        .build();
                UniversalHttpManager.getInstance().sendRequest(
                        req, MPUserRpc.ClickOKResp.class, new NetCallback() {
                            @Override
                            public void callback(NetResponse result) {
                                emitter.onNext(result);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // ==================== 注册类 ====================

    /**
     * @param phoneNum 手机号
     */
    public static Observable checkAccountExist(String langCode, String phoneNum) {
        // Returns a raw Observable whose items are NetResponse objects. There is no observeOn, so
        // the subscriber runs on whatever thread invokes the NetCallback; callers must switch to
        // the main thread themselves before touching views.
        return Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(ObservableEmitter<NetResponse> emitter) {
                // Both the country language code and the phone number are sent, so the same number
                // under a different langCode is a different lookup.
                MPLoginRpc.CheckAccountExistReq req = MPLoginRpc.CheckAccountExistReq.newBuilder()
                        .setLangCode(langCode)
                        .setPhoneNum(phoneNum)
                        .build();
                // Goes through sendRequest, while checkEmailExist uses send; the two calls are
                // kept as written.
                UniversalHttpManager.getInstance().sendRequest(req, MPLoginRpc.CheckAccountExistResp.class,
                        new NetCallback() {
                            @Override
                            public void callback(NetResponse result) {
                                emitter.onNext(result);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Checks whether an email is registered. Like checkAccountExist it returns a raw Observable
     * with no observeOn, so results arrive on the callback thread.
     */
    public static Observable checkEmailExist(String email) {
        return Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(ObservableEmitter<NetResponse> emitter) {
                MPLoginRpc.CheckEmailExistReq req = MPLoginRpc.CheckEmailExistReq.newBuilder()
                        .setEmail(email)
                        .build();
                UniversalHttpManager.getInstance().send(req, MPLoginRpc.CheckEmailExistResp.class,
                        new NetCallback() {
                            @Override
                            public void callback(NetResponse result) {
                                emitter.onNext(result);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 获取 ChatToken
     */
    public static Observable getChatToken() {
        // Requests a fresh chat token with an empty request body; the raw NetResponse is emitted
        // on the callback thread because only subscribeOn is applied.
        return Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(ObservableEmitter<NetResponse> emitter) {
                MPUserRpc.GetChatTokenReq req = MPUserRpc.GetChatTokenReq.newBuilder().build();
                UniversalHttpManager.getInstance().sendRequest(
                        req, MPUserRpc.GetChatTokenResp.class, new NetCallback() {
                            @Override
                            public void callback(NetResponse result) {
                                emitter.onNext(result);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io());
    }

    // ==================== 发送验证码 ====================

    /**
     * @param sType 3:注册 4:登录 其他:忘记密码
     */
    public static Observable<NetResponse> sendSmsCode(String phoneNum, String langCode, int sType) {
        // Sends an SMS code; the sType numbering here is 3 and 4, unlike sendEmailCode's 1 and 2,
        // so callers must use the values for the method they call.
        return Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(ObservableEmitter<NetResponse> emitter) {

                // Language name and app version are read from the application context at subscribe
                // time, not when the Observable is built.
                String language = LanguageHelper
                        .getLanguageName(MPApplication.getInstance().getApplicationContext());

                // Default purpose is the password-reset code. Worked mapping: sType 3 gives "REG",
                // sType 4 gives "LOGIN", and any other value, such as 0 or 1, keeps
                // "FORGETPASSWORD".
                String smsCode = "FORGETPASSWORD";
                if (sType == 3) {
                    smsCode = "REG";
                } else if (sType == 4) {
                    smsCode = "LOGIN";
                }

                // The request carries phone, langCode, UI language, purpose string and app
                // version; the purpose string tells the server which flow the code belongs to.
                MPLoginRpc.SendCodeWithSignOutStatusReq req = MPLoginRpc.SendCodeWithSignOutStatusReq.newBuilder()
                        .setPhoneNum(phoneNum)
                        .setLangCode(langCode)
                        .setLanguage(language)
                        .setSmsCode(smsCode)
                        .setVersion(CommonUtil.getAppVersion(
                                MPApplication.getInstance().getApplicationContext()))
                        .build();
                UniversalHttpManager.getInstance().send(
                        req, MPLoginRpc.SendCodeResp.class, new NetCallback() {
                            @Override
                            public void callback(NetResponse result) {
                                emitter.onNext(result);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * @param sType 1:注册 2:登录 其他:忘记密码
     */
    public static Observable<NetResponse> sendEmailCode(String email, int sType) {
        // Sends an email verification code; results are emitted on the callback thread because
        // only subscribeOn(io) is applied.
        return Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(ObservableEmitter<NetResponse> emitter) {
                // Worked mapping: sType 1 gives "REG", sType 2 gives "LOGIN", and any other value,
                // such as 3 or 4, keeps "FORGETPASSWORD".
                String smsCode = "FORGETPASSWORD";
                if (sType == 1) {
                    smsCode = "REG";
                } else if (sType == 2) {
                    smsCode = "LOGIN";
                }

                // Unlike the SMS request, this one also carries the device id as deviceCode and a
                // fixed device value of 1.
                MPLoginRpc.SendCodeByEmailReq req = MPLoginRpc.SendCodeByEmailReq.newBuilder()
                        .setEmail(email)
                        .setLanguage(LanguageHelper.getLanguageName(
                                MPApplication.getInstance().getApplicationContext()))
                        .setDeviceCode(
                                CommonUtil.getDeviceId(MPApplication.getInstance().getApplicationContext()))
                        .setDevice(1)
                        .setSmsCode(smsCode)
                        .setVersion(CommonUtil.getAppVersion(
                                MPApplication.getInstance().getApplicationContext()))
                        .build();
                UniversalHttpManager.getInstance().send(
                        req, MPLoginRpc.SendCodeResp.class, new NetCallback() {
                            @Override
                            public void callback(NetResponse result) {
                                emitter.onNext(result);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io());
    }

    // ==================== 登录 ====================

    /**
     * 构建跳转登录页的 Intent。
     * <ul>
     * <li>1：账号冻结，附带冻结类型</li>
     * <li>2：新设备登录，附带 brand 与 model</li>
     * </ul>
     *
     * @param loginExtra Object[0]=类型；type=2 时 Object[1]=brand，Object[2]=model；type=1 时 Object[1]=冻结类型
     */
    private static Intent buildLoginIntent(Object[] loginExtra) {
        // Builds the intent that performLogout starts from the application context. It always
        // carries result=true, and the "extra" bundle is added only when loginExtra has at least
        // one element.
        Intent intent = new Intent(MPApplication.getInstance().getApplicationContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // LoginActivity receives result=true on every logout path that reaches this builder.
        intent.putExtra("result", true);
        if (loginExtra != null && loginExtra.length > 0) {
            Bundle b = new Bundle();
            // Index 0 must be a boxed Byte; an Integer there would fail this cast with
            // ClassCastException, so callers pass e.g. (byte) 2, not 2.
            byte type = (byte) loginExtra[0];
            b.putByte("type", type);
            // Type 2 requires a String at index 1 (brand); the model at index 2 is optional and is
            // added only when the array has three or more elements. Example: ((byte) 2, "brandA")
            // stores the brand only.
            if (2 == type) {
                b.putString("key.NEW_LOGIN_PHONE_BRAND", (String) loginExtra[1]);
                if (loginExtra.length > 2) {
                    b.putString("key.NEW_LOGIN_PHONE_MODEL", (String) loginExtra[2]);
                }
            } else if (1 == type) {
                // Type 1 requires an Integer at index 1 holding the frozen type; any other type
                // value stores only "type" in the bundle.
                b.putInt("key.KEY_FROZEN_TYPE", (int) loginExtra[1]);
            }
            intent.putExtra("extra", b);
        }
        // setFlags replaces every flag set before it, so the final flags are NEW_TASK |
        // CLEAR_TASK; NEW_TASK is what allows starting an activity from the application context,
        // and CLEAR_TASK removes the old screens from the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * 短信验证码登录
     *
     * @param loginType 2:邮件验证码登录 其他:短信验证码登录
     */
    public static Observable<String> loginBySmsCode(BaseActivity activity, String phone,
                                            String langCode, String passcode,
                                            String password, int loginType) {
        // The loading indicator is shown before the branch, so the email path, which does not show
        // it itself, also starts with the spinner visible.
        activity.showLoading(false, false, "");

        // loginType 2 hands off entirely to loginByEmailCode, with phone used as the email
        // address; langCode is not used on that path.
        if (loginType == 2) {
            // 邮件验证码登录
            return loginByEmailCode(activity, phone, passcode, password);
        }

        // 短信验证码登录
        return Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(ObservableEmitter<NetResponse> emitter) {
                // Builds the SMS login request: credentials first, then the device description the
                // server records for this session.
                MPLoginRpc.LoginBySmsCodeReq.Builder builder = MPLoginRpc.LoginBySmsCodeReq.newBuilder();
                builder.setPhoneNum(phone);
                builder.setLangCode(langCode);
                builder.setPasscode(passcode);

                builder.setAppVersionCode(CommonUtil.getAppVersion(activity));
                // Device type 1 is sent on every login, registration and logout request in this
                // class.
                builder.setDeviceType(1);
                builder.setImei(CommonUtil.getDeviceId(activity));
                // The brand is sent with a fixed prefix; the logout request sends the brand
                // without it.
                builder.setBrand("FCM:".concat(CommonUtil.getMobileBrand()));
                builder.setModel(CommonUtil.getMobileModel());
                builder.setAppVersion(CommonUtil.getAppVersionName(activity));
                builder.setOsVersion(CommonUtil.getMobileVersion());
                // deviceCode and imei both come from getDeviceId, one through the activity and one
                // through the application context.
                builder.setDeviceCode(CommonUtil.getDeviceId(MPApplication.appContext));
                // The password is optional on a code login; when present it is sent as a SHA-256
                // hash, never as entered, and null or empty skips the field.
                if (!TextUtils.isEmpty(password)) {
                    builder.setPassword(CryptUtils.EncryptBySHA256(password));
                }
                builder.setVersion(CommonUtil.getAppVersion(
                        MPApplication.getInstance().getApplicationContext()));
                // If the clipboard holds text with an extractable id, that id is sent as the
                // invite code and the clipboard is cleared, so the same text is not picked up by a
                // later login.
                String clipboardContent = CommonUtil.getClipboardText(activity);
                if (!TextUtils.isEmpty(clipboardContent)) {
                    String inviteCode = CommonUtil.extractMpUid(clipboardContent);
                    if (!TextUtils.isEmpty(inviteCode)) {
                        builder.setInviteCode(inviteCode);
                        CommonUtil.clearClipboard(activity);
                    }
                }
                // LoginResp is the shared response type for every login and fast-registration
                // request in this class.
                UniversalHttpManager.getInstance().send(
                        builder.build(), MPLoginRpc.LoginResp.class, new NetCallback() {
                            @Override
                            public void callback(NetResponse result) {
                                emitter.onNext(result);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<NetResponse, String>() {
                    // observeOn precedes map, so this function runs on the main thread and may
                    // touch the activity. The returned String is empty when nothing should be
                    // shown, or a message for the caller to display.
                    @Override
                    public String apply(NetResponse result) {
                        activity.hideLoading();
                        // Success needs all three: transport code 0, a non-null body and a body
                        // errorCode of 0. A response with code 0 but a non-zero body errorCode
                        // falls through to the checks below, which compare result.code rather than
                        // the body's errorCode.
                        if (result.code == 0 && result.body != null) {
                            if (((MPLoginRpc.LoginResp) result.body).getErrorCode() == 0) {
                                MPApplication.getInstance().setChannel("");
                                MPLoginRpc.LoginResp response = (MPLoginRpc.LoginResp) result.body;
                                // Session state is written in this order: server config items, the
                                // two file-domain preferences, then auth and chat tokens, all
                                // before the user session is initialised and dialogs are fetched.
                                saveConfigItems(response.getConfigItemListList());
                                SharedpreferencesUtil.putString(activity,
                                        "File.userFileDomain", response.getUserFileDomain());
                                SharedpreferencesUtil.putString(activity,
                                        "File.dialogFileDomain", response.getDialogFileDomain());
                                UserManager.getInstance().saveCredentials(
                                        response.getAuthToken(), response.getChatToken());
                                // The protobuf user is converted to the local User entity, which
                                // initUserSession then installs as the current user.
                                User user = FriendRpc.convertToUser(null, response.getUser());
                                initUserSession(user);
                                // The success and error handlers both open MainActivity, so a
                                // failed dialog fetch still completes the login; NEW_TASK |
                                // CLEAR_TASK removes the login screens from the task.
                                ContactSync.fetchAllDialogs()
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<List>() {
                                            @Override
                                            public void accept(List dialogs) {
                                                activity.hideLoading();
                                                Intent intent = new Intent(activity, MainActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.putExtra("key.lockScreen", true);
                                                activity.startActivity(intent);
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable e) {
                                                activity.hideLoading();
                                                Intent intent = new Intent(activity, MainActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.putExtra("key.lockScreen", true);
                                                activity.startActivity(intent);
                                            }
                                        });
                                // Returns before the dialogs have loaded; the navigation happens
                                // later in the consumers above, so an empty string here means
                                // handled, not navigated.
                                return "";
                            }
                        }
                        activity.hideLoading();
                        // When handleSendTimeout reports that it handled the code, an empty string
                        // is returned so the caller shows nothing further.
                        if (ChatHelper.handleSendTimeout(activity, result.code)) {
                            return "";
                        }
                        // Checks run in a fixed order and the first match wins: known codes map to
                        // localized strings, frozen accounts show a dialog instead, then any
                        // server error message, and finally the generic network error.
                        if (result.code == ErrorCode.ERR_LOGIN_ERROR.getErrorCode()) {
                            return LocaleTimeFormatter.getStringOrError("LoginError",
                                    com.mindmatrix.mp.R.string.LoginError);
                        } else if (result.code == ErrorCode.ERR_USER_MOBILE_LANGCODE.getErrorCode()) {
                            return LocaleTimeFormatter.getStringOrError("LoginErrorLangcode",
                                    com.mindmatrix.mp.R.string.LoginErrorLangcode);
                        } else if (ErrorCode.ERR_VERIFY_CODE_EXPIRED.getErrorCode() == result.code) {
                            return LocaleTimeFormatter.getStringOrError("PassCodeExpired",
                                    com.mindmatrix.mp.R.string.PassCodeExpired);
                        } else if (ErrorCode.ERR_PASSCODE_INVALID.getErrorCode() == result.code) {
                            return LocaleTimeFormatter.getStringOrError("PassCodeInvalid",
                                    com.mindmatrix.mp.R.string.PassCodeInvalid);
                        } else if (ErrorCode.ERR_PASSCODE_NOT_MATCH.getErrorCode() == result.code) {
                            return LocaleTimeFormatter.getStringOrError("PassCodeError",
                                    com.mindmatrix.mp.R.string.PassCodeError);
                        } else if (ErrorCode.ERR_RESTRICTION_LOGIN_BY_PASSCODE.getErrorCode() == result.code) {
                            // Code login was disabled for this account; the shared message tells
                            // the user to log in with a password instead.
                            return alreadyForbidLoginMessage;
                        } else if (result.code == ErrorCode.ERR_USER_FROZEN.getErrorCode()) {
                            // For a frozen account the body is read for the number of frozen days
                            // and a lock dialog is shown, so the empty return keeps the caller
                            // from showing a second message.
                            MPLoginRpc.LoginResp response = (MPLoginRpc.LoginResp) result.body;
                            AccountDialogs.showAccountLocked(activity, response.getFrozenDays());
                            return "";
                        } else if (result.body != null &&
                                !TextUtils.isEmpty(((MPLoginRpc.LoginResp) result.body).getErrorMessage())) {
                            return ((MPLoginRpc.LoginResp) result.body).getErrorMessage();
                        }
                        return LocaleTimeFormatter.getStringOrError("NetworkError",
                                com.mindmatrix.mp.R.string.NetworkError);
                    }
                });
    }

    /**
     * 通过邮箱验证码登录
     */
    public static Observable<String> loginByEmailCode(BaseActivity activity, String email,
                                               String passcode, String password) {
        // Email-code login, reached from loginBySmsCode with loginType 2. It does not show the
        // loading indicator itself but hides it in the map, so a direct caller has to show it
        // first.
        return Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(ObservableEmitter<NetResponse> emitter) {
                // The request mirrors the SMS login (passcode, optional hashed password, device
                // description and version) but identifies the account by email, with no langCode.
                MPLoginRpc.LoginByEmailCodeReq.Builder builder = MPLoginRpc.LoginByEmailCodeReq.newBuilder();
                builder.setEmail(email);
                builder.setPasscode(passcode);

                builder.setAppVersionCode(CommonUtil.getAppVersion(activity));
                builder.setDeviceType(1);
                builder.setImei(CommonUtil.getDeviceId(activity));
                builder.setBrand("FCM:".concat(CommonUtil.getMobileBrand()));
                builder.setModel(CommonUtil.getMobileModel());
                builder.setAppVersion(CommonUtil.getAppVersionName(activity));
                builder.setOsVersion(CommonUtil.getMobileVersion());
                builder.setDeviceCode(CommonUtil.getDeviceId(MPApplication.appContext));
                if (!TextUtils.isEmpty(password)) {
                    // As on the SMS path, a non-empty password is sent only as its SHA-256 hash.
                    builder.setPassword(CryptUtils.EncryptBySHA256(password));
                }
                builder.setVersion(CommonUtil.getAppVersion(
                        MPApplication.getInstance().getApplicationContext()));

                // 剪切板中含邀请码时清空剪切板（邀请码不随请求发送）
                String clipboardContent = CommonUtil.getClipboardText(activity);
                if (!TextUtils.isEmpty(clipboardContent)) {
                    String uid = CommonUtil.extractMpUid(clipboardContent);
                    if (!TextUtils.isEmpty(uid)) {
                        CommonUtil.clearClipboard(activity);
                    }
                }
                // The request uses the same send call and the same LoginResp type as the SMS
                // login.
                UniversalHttpManager.getInstance().send(
                        builder.build(), MPLoginRpc.LoginResp.class, new NetCallback() {
                            @Override
                            public void callback(NetResponse result) {
                                emitter.onNext(result);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<NetResponse, String>() {
                    @Override
                    public String apply(NetResponse result) {
                        // Runs on the main thread, since observeOn precedes map; the success
                        // branch below is the same as in loginBySmsCode.
                        activity.hideLoading();
                        if (result.code == 0 && result.body != null) {
                            // Success needs transport code 0, a non-null body and a body errorCode
                            // of 0; anything else reaches the error mapping.
                            if (((MPLoginRpc.LoginResp) result.body).getErrorCode() == 0) {
                                MPApplication.getInstance().setChannel("");
                                MPLoginRpc.LoginResp response = (MPLoginRpc.LoginResp) result.body;
                                saveConfigItems(response.getConfigItemListList());
                                SharedpreferencesUtil.putString(activity,
                                        "File.userFileDomain", response.getUserFileDomain());
                                SharedpreferencesUtil.putString(activity,
                                        "File.dialogFileDomain", response.getDialogFileDomain());
                                UserManager.getInstance().saveCredentials(
                                        response.getAuthToken(), response.getChatToken());
                                User user = FriendRpc.convertToUser(null, response.getUser());
                                initUserSession(user);
                                // As with SMS login, MainActivity opens whether or not the dialog
                                // fetch succeeds, and the empty string below is returned before
                                // that happens.
                                ContactSync.fetchAllDialogs()
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<List>() {
                                            @Override
                                            public void accept(List dialogs) {
                                                activity.hideLoading();
                                                Intent intent = new Intent(activity, MainActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.putExtra("key.lockScreen", true);
                                                activity.startActivity(intent);
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable e) {
                                                activity.hideLoading();
                                                Intent intent = new Intent(activity, MainActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.putExtra("key.lockScreen", true);
                                                activity.startActivity(intent);
                                            }
                                        });
                                return "";
                            }
                        }
                        activity.hideLoading();
                        // Same timeout handling as the SMS path: if the helper handled the code,
                        // nothing more is shown.
                        if (ChatHelper.handleSendTimeout(activity, result.code)) {
                            return "";
                        }
                        // This mapping has no langCode or login-restriction cases, so those codes
                        // reach the server-message or NetworkError fallback.
                        if (result.code == ErrorCode.ERR_LOGIN_ERROR.getErrorCode()) {
                            return LocaleTimeFormatter.getStringOrError("LoginError",
                                    com.mindmatrix.mp.R.string.LoginError);
                        } else if (ErrorCode.ERR_VERIFY_CODE_EXPIRED.getErrorCode() == result.code) {
                            return LocaleTimeFormatter.getStringOrError("PassCodeExpired",
                                    com.mindmatrix.mp.R.string.PassCodeExpired);
                        } else if (ErrorCode.ERR_PASSCODE_INVALID.getErrorCode() == result.code) {
                            return LocaleTimeFormatter.getStringOrError("PassCodeInvalid",
                                    com.mindmatrix.mp.R.string.PassCodeInvalid);
                        } else if (ErrorCode.ERR_PASSCODE_NOT_MATCH.getErrorCode() == result.code) {
                            return LocaleTimeFormatter.getStringOrError("PassCodeError",
                                    com.mindmatrix.mp.R.string.PassCodeError);
                        } else if (result.code == ErrorCode.ERR_USER_FROZEN.getErrorCode()) {
                            // A frozen account shows the lock dialog with the frozen days read
                            // from the body; the empty return means no extra message is shown.
                            MPLoginRpc.LoginResp response = (MPLoginRpc.LoginResp) result.body;
                            AccountDialogs.showAccountLocked(activity, response.getFrozenDays());
                            return "";
                        } else if (result.body != null &&
                                !TextUtils.isEmpty(((MPLoginRpc.LoginResp) result.body).getErrorMessage())) {
                            return ((MPLoginRpc.LoginResp) result.body).getErrorMessage();
                        }
                        return LocaleTimeFormatter.getStringOrError("NetworkError",
                                com.mindmatrix.mp.R.string.NetworkError);
                    }
                });
    }

    /**
     * 通过手机号/邮箱+密码登录
     *
     * @param loginType 6、7:邮箱账号登录 其他:手机号登录
     */
    public static Observable<String> loginByPhonePassword(BaseActivity activity, String phone,
                                                   String langCode, String password,
                                                   int loginType) {
        // Shows the loading indicator at once; on failure it is hidden in the map, and on success
        // it is hidden only when the dialog fetch finishes.
        activity.showLoading(false, false, "");
        return Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(ObservableEmitter<NetResponse> emitter) {
                GeneratedMessageLite request;
                // loginType 6 or 7 sends the phone argument as an email account name with no
                // langCode; any other value sends it as a phone number with langCode. Either way
                // the password is sent only as its SHA-256 hash.
                if (loginType == 6 || loginType == 7) {
                    // 邮箱账号
                    MPLoginRpc.LoginByEmailAccountReq.Builder builder =
                            MPLoginRpc.LoginByEmailAccountReq.newBuilder();
                    builder.setAccount(phone);
                    builder.setPassword(CryptUtils.EncryptBySHA256(password));
                    request = builder.build();
                } else {
                    // 手机号
                    MPLoginRpc.LoginByPhonePasswordReq.Builder builder =
                            MPLoginRpc.LoginByPhonePasswordReq.newBuilder();
                    builder.setLangCode(langCode);
                    builder.setPhoneNum(phone);
                    builder.setPassword(CryptUtils.EncryptBySHA256(password));
                    request = builder.build();
                }
                // GeneratedMessageLite lets either request type go through the same send call and
                // the same LoginResp handling.
                UniversalHttpManager.getInstance().send(
                        request, MPLoginRpc.LoginResp.class, new NetCallback() {
                            @Override
                            public void callback(NetResponse result) {
                                emitter.onNext(result);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<NetResponse, String>() {
                    @Override
                    public String apply(NetResponse result) {
                        // Unlike the code-login paths, the success branch does not hide the
                        // loading indicator here; the dialog-fetch consumers hide it.
                        if (result.code == 0 && result.body != null) {
                            if (((MPLoginRpc.LoginResp) result.body).getErrorCode() == 0) {
                                MPLoginRpc.LoginResp response = (MPLoginRpc.LoginResp) result.body;
                                saveConfigItems(response.getConfigItemListList());
                                SharedpreferencesUtil.putString(activity,
                                        "File.userFileDomain", response.getUserFileDomain());
                                SharedpreferencesUtil.putString(activity,
                                        "File.dialogFileDomain", response.getDialogFileDomain());
                                UserManager.getInstance().saveCredentials(
                                        response.getAuthToken(), response.getChatToken());
                                User user = FriendRpc.convertToUser(null, response.getUser());
                                initUserSession(user);
                                // Navigation to MainActivity happens in both consumers, so a
                                // failed dialog fetch does not block a successful login.
                                ContactSync.fetchAllDialogs()
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<List>() {
                                            @Override
                                            public void accept(List dialogs) {
                                                activity.hideLoading();
                                                Intent intent = new Intent(activity, MainActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.putExtra("key.lockScreen", true);
                                                activity.startActivity(intent);
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable e) {
                                                activity.hideLoading();
                                                Intent intent = new Intent(activity, MainActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.putExtra("key.lockScreen", true);
                                                activity.startActivity(intent);
                                            }
                                        });
                                return "";
                            }
                        }
                        activity.hideLoading();
                        if (ChatHelper.handleSendTimeout(activity, result.code)) {
                            return "";
                        }
                        // Failures collect one message and return it at the end; frozen accounts
                        // leave it empty because the lock dialog is shown instead.
                        String errorMessage = "";
                        if (result.code == ErrorCode.ERR_LOGIN_ERROR.getErrorCode()) {
                            errorMessage = LocaleTimeFormatter.getStringOrError("LoginError",
                                    com.mindmatrix.mp.R.string.LoginError);
                        } else if (result.code == ErrorCode.ERR_USER_MOBILE_LANGCODE.getErrorCode()) {
                            errorMessage = LocaleTimeFormatter.getStringOrError("LoginError",
                                    com.mindmatrix.mp.R.string.LoginError);
                        } else if (result.code == ErrorCode.ERR_USER_FROZEN.getErrorCode()) {
                            MPLoginRpc.LoginResp response = (MPLoginRpc.LoginResp) result.body;
                            AccountDialogs.showAccountLocked(activity, response.getFrozenDays());
                        } else if (result.body != null &&
                                !TextUtils.isEmpty(((MPLoginRpc.LoginResp) result.body).getErrorMessage())) {
                            errorMessage = ((MPLoginRpc.LoginResp) result.body).getErrorMessage();
                        } else {
                            errorMessage = LocaleTimeFormatter.getStringOrError("LoginError",
                                    com.mindmatrix.mp.R.string.LoginError);
                        }
                        return errorMessage;
                    }
                });
    }

    // ==================== 初始化用户环境 ====================

    /**
     * 登录成功后初始化用户会话，供本类各登录路径调用
     */
    public static void initUserSession(User user) {
        // Every login and registration success handler calls this after storing the tokens. Order:
        // config times are cleared, the user is logged in, dialog and contact caches are emptied,
        // then the new user is cached, so the clearCache call cannot wipe it, and contacts are
        // observed and loaded. The user's expressions are removed last, by uin.
        OssConfigCenter.clearOtherConfigTimes();
        UserManager.getInstance().login(user);
        DialogCache.getInstance().clearCache();
        ContactsManager.getInstance().clearCaches();
        DialogCache.getInstance().cacheUserFromContact(user);
        ContactsManager.getInstance().registerContactObserver();
        ContactsManager.getInstance().loadContactsObservables();
        ExpressionRepository.getInstance().removeUserExpressions(user.uin);
    }

    // ==================== 登出 ====================

    /**
     * 登出结果回调接口。
     */
    public interface LogoutCallback {
        /**
         * 登出结果回调。
         *
         * @param success 服务端是否确认退出成功
         */
        void onLogout(boolean success);
    }

    /**
     * 统一登出入口。
     *
     * <p>未登录时直接执行本地清理；否则按 forceRemote 决定是否先请求服务器。
     *
     * @param forceRemote true=发送 AuthLogOut 请求到服务器，再执行本地清理；
     *                    false=直接执行本地清理（不请求服务器）
     * @param callback    结果回调（可为 null）
     * @param loginExtra  传递给 LoginActivity 的可变参数
     */
    public static void logout(boolean forceRemote, LogoutCallback callback, Object... loginExtra) {
        // When nobody is logged in there is no session to end on the server, so cleanup runs
        // locally and the callback receives true.
        if (!UserManager.isLoggedIn()) {
            // 当前未登录，不需要请求 API，直接执行登出逻辑
            performLogout(callback, true, true, loginExtra);
            return;
        }
        if (forceRemote) {
            // Sends AuthLogOut with version and device details. A result code of 0 emits true; any
            // other code emits false.
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) {
                    MPUserRpc.AuthLogOutReq.Builder builder = MPUserRpc.AuthLogOutReq.newBuilder();
                    builder.setAppVersionCode(CommonUtil.getAppVersion(MPApplication.appContext));
                    builder.setDeviceType(1);
                    builder.setImei(CommonUtil.getDeviceId(MPApplication.appContext));
                    // The brand is sent here without the prefix the login requests add.
                    builder.setBrand(CommonUtil.getMobileBrand());
                    builder.setModel(CommonUtil.getMobileModel());
                    UniversalHttpManager.getInstance().send(
                            builder.build(), MPUserRpc.AuthLogOutResp.class, new NetCallback() {
                                @Override
                                public void callback(NetResponse result) {
                                    if (result.code == 0) {
                                        emitter.onNext(true);
                                    } else {
                                        emitter.onNext(false);
                                    }
                                }
                            });
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean success) {
                            // performLogout clears local state only when success is true, so a
                            // non-zero server code calls the callback with false and leaves the
                            // user logged in.
                            performLogout(callback, success, true, loginExtra);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            // An error in the stream is only printed; neither the callback nor
                            // local cleanup runs on this path.
                            if (e != null) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            // forceRemote false skips the server and always clears locally with result true.
            performLogout(callback, true, true, loginExtra);
        }
    }

    /**
     * 回调登出结果，结果为 true 时执行本地登出清理并跳转登录页。
     *
     * @param callback      结果回调（可为 null）
     * @param result        回调结果，同时决定是否执行清理
     * @param shouldCleanUp 未使用
     * @param params        传递给 buildLoginIntent 的参数
     */
    public static void performLogout(LogoutCallback callback, boolean result, boolean shouldCleanUp, Object... params) {
        // The callback fires before cleanup, with the same flag, so it runs while the session is
        // still present.
        if (callback != null) {
            callback.onLogout(result);
        }
        // Cleanup order: a VoiceCallEvent(3) is posted, push setup is ensured, two stored keys are
        // removed, the contact observer is unregistered, the session is cleared, all notifications
        // are cancelled, the badge is reset to 0, and LoginActivity is opened.
        if (result) {
            EventBus.getDefault().post(new VoiceCallEvent(3));
            PushUtil.ensureInitialized(MPApplication.appContext);
            SharedpreferencesUtil.remove(MPApplication.appContext, "mallAddress");
            SharedpreferencesUtil.remove(MPApplication.appContext, "isPayPwdSet");
            ContactsManager.getInstance().unregisterContactObserver();
            UserManager.getInstance().clearSession();
            ((NotificationManager) MPApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            BadgeUpdater.setBadgeCount(MPApplication.appContext, 0);
            // The params from logout are passed through unchanged, so frozen-account or new-device
            // details reach LoginActivity in the "extra" bundle.
            Intent intent = buildLoginIntent(params);
            // Started from the application context, which is why buildLoginIntent sets NEW_TASK.
            MPApplication.getInstance().startActivity(intent);
        }
    }

    /**
     * 简易登出，内部自动判断登录状态。
     *
     * @param forceRemote true=通知服务器退出
     * @param loginExtra  传递给 LoginActivity 的可变参数（可选）
     */
    public static void logoutSimple(boolean forceRemote, Object... loginExtra) {
        // The same as logout with a null callback, so the result is not reported back to the
        // caller.
        logout(forceRemote, null, loginExtra);
    }

    /**
     * 快速注册
     *
     * @param activity 调用方 Activity（注册成功后用于跳转主页）
     * @return Observable 供调用方 subscribe，结果为错误提示语（成功时为空串）
     */
    public static Observable fastRegister(BaseActivity activity) {
        // Registers with device information only: no phone, email, code or password is sent. The
        // raw Observable emits the mapped String; an empty string means either success or a case
        // already handled on screen.
        activity.showLoading(false, false, "");
        return Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(ObservableEmitter<NetResponse> emitter) {
                MPLoginRpc.FastRegReq.Builder builder = MPLoginRpc.FastRegReq.newBuilder();
                builder.setAppVersionCode(CommonUtil.getAppVersion(activity));
                builder.setDeviceType(1);
                builder.setImei(CommonUtil.getDeviceId(activity));
                builder.setBrand("FCM:".concat(CommonUtil.getMobileBrand()));
                builder.setModel(CommonUtil.getMobileModel());
                builder.setAppVersion(CommonUtil.getAppVersionName(activity));
                builder.setOsVersion(CommonUtil.getMobileVersion());
                builder.setDeviceCode(CommonUtil.getDeviceId(
                        MPApplication.getInstance().getApplicationContext()));
                builder.setVersion(CommonUtil.getAppVersion(
                        MPApplication.getInstance().getApplicationContext()));
                // The fast-registration response is read as a LoginResp, so its success branch
                // stores credentials and starts the session like a login.
                UniversalHttpManager.getInstance().send(
                        builder.build(), MPLoginRpc.LoginResp.class, new NetCallback() {
                            @Override
                            public void callback(NetResponse result) {
                                emitter.onNext(result);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<NetResponse, String>() {
                    @Override
                    public String apply(NetResponse result) {
                        // Success needs transport code 0, a non-null body and a body errorCode of
                        // 0; the loading indicator is hidden later by the dialog-fetch consumers.
                        if (result.code == 0 && result.body != null) {
                            if (((MPLoginRpc.LoginResp) result.body).getErrorCode() == 0) {
                                MPLoginRpc.LoginResp response = (MPLoginRpc.LoginResp) result.body;
                                saveConfigItems(response.getConfigItemListList());
                                SharedpreferencesUtil.putString(activity,
                                        "File.userFileDomain", response.getUserFileDomain());
                                SharedpreferencesUtil.putString(activity,
                                        "File.dialogFileDomain", response.getDialogFileDomain());
                                UserManager.getInstance().saveCredentials(
                                        response.getAuthToken(), response.getChatToken());
                                User user = FriendRpc.convertToUser(null, response.getUser());
                                initUserSession(user);
                                ContactSync.fetchAllDialogs()
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<List>() {
                                            @Override
                                            public void accept(List dialogs) {
                                                activity.hideLoading();
                                                Intent intent = new Intent(activity, MainActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.putExtra("key.lockScreen", true);
                                                activity.startActivity(intent);
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable e) {
                                                activity.hideLoading();
                                                Intent intent = new Intent(activity, MainActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.putExtra("key.lockScreen", true);
                                                activity.startActivity(intent);
                                            }
                                        });
                                return "";
                            }
                        }
                        // From here the error mapping matches loginBySmsCode, including the
                        // restriction message, the frozen-account dialog and the NetworkError
                        // fallback.
                        activity.hideLoading();
                        if (ChatHelper.handleSendTimeout(activity, result.code)) {
                            return "";
                        }
                        if (result.code == ErrorCode.ERR_LOGIN_ERROR.getErrorCode()) {
                            return LocaleTimeFormatter.getStringOrError("LoginError",
                                    com.mindmatrix.mp.R.string.LoginError);
                        } else if (result.code == ErrorCode.ERR_USER_MOBILE_LANGCODE.getErrorCode()) {
                            return LocaleTimeFormatter.getStringOrError("LoginErrorLangcode",
                                    com.mindmatrix.mp.R.string.LoginErrorLangcode);
                        } else if (ErrorCode.ERR_VERIFY_CODE_EXPIRED.getErrorCode() == result.code) {
                            return LocaleTimeFormatter.getStringOrError("PassCodeExpired",
                                    com.mindmatrix.mp.R.string.PassCodeExpired);
                        } else if (ErrorCode.ERR_PASSCODE_INVALID.getErrorCode() == result.code) {
                            return LocaleTimeFormatter.getStringOrError("PassCodeInvalid",
                                    com.mindmatrix.mp.R.string.PassCodeInvalid);
                        } else if (ErrorCode.ERR_PASSCODE_NOT_MATCH.getErrorCode() == result.code) {
                            return LocaleTimeFormatter.getStringOrError("PassCodeError",
                                    com.mindmatrix.mp.R.string.PassCodeError);
                        } else if (ErrorCode.ERR_RESTRICTION_LOGIN_BY_PASSCODE.getErrorCode() == result.code) {
                            return alreadyForbidLoginMessage;
                        } else if (result.code == ErrorCode.ERR_USER_FROZEN.getErrorCode()) {
                            MPLoginRpc.LoginResp response = (MPLoginRpc.LoginResp) result.body;
                            AccountDialogs.showAccountLocked(activity, response.getFrozenDays());
                            return "";
                        } else if (result.body != null &&
                                !TextUtils.isEmpty(((MPLoginRpc.LoginResp) result.body).getErrorMessage())) {
                            return ((MPLoginRpc.LoginResp) result.body).getErrorMessage();
                        }
                        return LocaleTimeFormatter.getStringOrError("NetworkError",
                                com.mindmatrix.mp.R.string.NetworkError);
                    }
                });
    }

    /**
     * 将服务器返回的配置项写入 SharedPreferences。
     */
    private static void putConfigItems(List list) {
        // A null list gives zero iterations. Each element must be a ConfigItem and is stored under
        // its own key, so when two items share a key the later one in the list wins; e.g. [a=1,
        // a=2] leaves a=2.
        int itemCount = list == null ? 0 : list.size();
        for (int j = 0; j < itemCount; j++) {
            MPRpcStructure.ConfigItem configItem = (MPRpcStructure.ConfigItem) list.get(j);
            SharedpreferencesUtil.putString(MPApplication.appContext, configItem.getKey(), configItem.getValue());
        }
    }

    // ==================== 密码相关 ====================

    /**
     * 通过 token 重置密码（loginType 为 8 时按邮箱，否则按手机号）
     */
    public static Observable<NetResponse> resetPassword(String langCode, String phoneNum,
                                            String token, String targetPassword, int loginType) {
        // loginType 8 sends phoneNum as the email; any other value sends langCode and phoneNum.
        // The new password is sent only as its SHA-256 hash, along with the reset token. Results
        // arrive on the callback thread.
        return Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(ObservableEmitter<NetResponse> emitter) {
                MPUserRpc.ResetPasswordReq.Builder builder = MPUserRpc.ResetPasswordReq.newBuilder();
                builder.setTargetPasswd(CryptUtils.EncryptBySHA256(targetPassword));
                builder.setToken(token);
                if (loginType == 8) {
                    builder.setEmail(phoneNum);
                } else {
                    builder.setLangCode(langCode);
                    builder.setPhoneNum(phoneNum);
                }
                MPUserRpc.ResetPasswordReq request = builder.build();
                UniversalHttpManager.getInstance().send(
                        request, MPUserRpc.ResetPasswordResp.class, new NetCallback() {
                            @Override
                            public void callback(NetResponse result) {
                                emitter.onNext(result);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 通过 token 重置密码（loginType 为 8 时按邮箱，否则按手机号）
     */
    public static Observable<NetResponse> resetPasswordByRequest(String langCode, String phoneNum,
                                                     String token, String targetPassword, int loginType) {
        // Builds the same reset request as resetPassword, with the same loginType 8 rule and
        // hashed password, but sends it through sendRequest instead of send; results again arrive
        // on the callback thread.
        return Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(ObservableEmitter<NetResponse> emitter) {
                MPUserRpc.ResetPasswordReq.Builder builder = MPUserRpc.ResetPasswordReq.newBuilder();
                if (loginType == 8) {
                    builder.setEmail(phoneNum);
                } else {
                    builder.setLangCode(langCode);
                    builder.setPhoneNum(phoneNum);
                }
                builder.setToken(token);
                builder.setTargetPasswd(CryptUtils.EncryptBySHA256(targetPassword));
                MPUserRpc.ResetPasswordReq request = builder.build();
                UniversalHttpManager.getInstance().sendRequest(
                        request, MPUserRpc.ResetPasswordResp.class, new NetCallback() {
                            @Override
                            public void callback(NetResponse result) {
                                emitter.onNext(result);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 校验验证码
     */
    public static Observable<NetResponse> validatePasscode(String phone, String langCode,
                                               String passcode, int loginType) {
        // Both branches build the same request type: loginType 8 fills the email and passcode,
        // while any other value fills phone, langCode and passcode.
        return Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(ObservableEmitter<NetResponse> emitter) {
                GeneratedMessageLite request;
                if (loginType == 8) {
                    // 邮箱验证码
                    MPLoginRpc.ValidatePasscodeWithSignOutStatusReq.Builder builder =
                            MPLoginRpc.ValidatePasscodeWithSignOutStatusReq.newBuilder();
                    builder.setEmail(phone);
                    builder.setPasscode(passcode);
                    request = builder.build();
                } else {
                    // 短信验证码
                    MPLoginRpc.ValidatePasscodeWithSignOutStatusReq.Builder builder =
                            MPLoginRpc.ValidatePasscodeWithSignOutStatusReq.newBuilder();
                    builder.setPhoneNum(phone);
                    builder.setLangCode(langCode);
                    builder.setPasscode(passcode);
                    request = builder.build();
                }
                // The raw NetResponse is emitted on the callback thread, since only
                // subscribeOn(io) is applied.
                UniversalHttpManager.getInstance().send(
                        request, MPLoginRpc.ValidatePasscodeWithSignOutStatusResp.class,
                        new NetCallback() {
                            @Override
                            public void callback(NetResponse result) {
                                emitter.onNext(result);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 强制 WEB 端退出登录
     *
     * <p>发送 {@code AppForceWebLogoutReq}（空请求体）到服务器。
     *
     * @return Observable，结果在主线程回调
     */
    public static Observable<NetResponse> forceWebLogout() {
        // Cold Observable: each subscription sends one force-logout request, and the result is
        // delivered on the main thread for direct UI use.
        return Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(ObservableEmitter<NetResponse> emitter) {
                MPUserRpc.AppForceWebLogoutReq req = MPUserRpc.AppForceWebLogoutReq.newBuilder().build();
                UniversalHttpManager.getInstance().sendRequest(
                        req, MPUserRpc.AppForceWebLogoutResp.class, new NetCallback() {
                            @Override
                            public void callback(NetResponse result) {
                                emitter.onNext(result);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
