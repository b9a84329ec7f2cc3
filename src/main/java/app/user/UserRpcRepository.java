/*
 * Wraps user-account, settings and media-upload requests as RxJava Observables for the UI. Most
 * methods build a protobuf request inside Observable.create, send it through the shared
 * UniversalHttpManager, and emit either the whole NetResponse or one int code from its callback.
 * Because these observables are cold, nothing is sent until a caller subscribes, and each new
 * subscription sends the request again. The avatar, group-logo and chat-image methods first write
 * a local thumbnail and original under fresh object keys, encrypt each into a sibling file ending
 * in "et", upload them synchronously, and only then call the server, deleting local files when a
 * step fails. Scheduling differs per method: some apply io and main-thread schedulers, others
 * leave threading to the subscriber.
 */
package app.user;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import app.chat4.AppUtils;
import app.chat4.ChatConstants;
import app.chat4.LocaleTimeFormatter;
import app.data.DialogCache;
import app.data.UserManager;
import org.mp.foundation.utils.EventDispatcher;
import app.forward.MediaFileUtils;
import app.net.UniversalHttpManager;
import app.net.NetResponse;

import com.teldetix.aclib.aliyun.ACAliyunManager;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.messenger.FileLoader;
import com.google.protobuf.GeneratedMessageLite;
import com.mindmatrix.mp.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.mp.base.core.BaseActivity;
import org.mp.base.core.MPApplication;
import org.mp.business.event.BindEvent;
import org.mp.foundation.cryptography.CryptUtils;
import org.mp.foundation.language.LanguageHelper;
import org.mp.foundation.utils.CommonUtil;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.ErrorCodeMessage;
import org.lanvizo.mpnet.MPGroupChatRpc;
import org.lanvizo.mpnet.MPLocalRPC;
import org.lanvizo.mpnet.MPLoginRpc;
import org.lanvizo.mpnet.MPUserRpc;
import org.lanvizo.mpnet.NetCallback;

/**
 * Stateless apart from the singleton, so every method can be called from any screen through
 * getInstance().
 */
public class UserRpcRepository {
    /**
     * volatile makes a fully built instance visible to other threads before they pass the
     * unsynchronized null check in getInstance.
     */
    private static volatile UserRpcRepository instance;

    /**
     * Double-checked locking: the outer check skips the lock once created, and the inner check
     * stops two threads that both saw null from creating two instances.
     */
    public static UserRpcRepository getInstance() {
        if (instance == null) {
            synchronized (UserRpcRepository.class) {
                if (instance == null) {
                    instance = new UserRpcRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Shows the loading dialog at once, then builds a request binding an email (type 11) or a
     * phone number with its language code. With showToast false the caller gets the raw
     * observable, must subscribe, and must hide the dialog itself. With showToast true this method
     * subscribes, handles the result on the main thread and still returns the observable;
     * subscribing again sends a second request.
     */
    public Observable bindEmailOrMobile(final BaseActivity baseActivity, final String langCode,
                                        final String emailOrMobile, final String passcode, final String pwd, final int type, boolean showToast) {
        baseActivity.showLoadingDialog();
        Observable observable = Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) {
                MPUserRpc.UpdateEmailOrMobileReq.Builder builder = MPUserRpc.UpdateEmailOrMobileReq.newBuilder();
                // Only type 11 goes into the email field; every other type value is sent as a
                // mobile number together with langCode.
                if (type == 11) builder.setEmail(emailOrMobile);
                else {
                    builder.setLangCode(langCode);
                    builder.setMobile(emailOrMobile);
                }
                builder.setPasscode(passcode);
                // The password is optional; when given, only its SHA-256 form from CryptUtils is
                // sent, and an empty or null pwd leaves the field unset.
                if (!TextUtils.isEmpty(pwd))
                    builder.setPassword(CryptUtils.EncryptBySHA256(pwd));
                GeneratedMessageLite request = builder.build();
                UniversalHttpManager.getInstance().sendRequest(request, MPUserRpc.UpdateEmailOrMobileResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        emitter.onNext(response);
                    }
                });
            }
        });
        // The early return skips both the UI handling and the hideLoadingDialog call below.
        if (!showToast) return observable;

        // No subscribeOn is applied, so the request is built and sent on the subscribing thread;
        // only the result handling moves to the main thread.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        NetResponse response = (NetResponse) o;
                        baseActivity.hideLoadingDialog();
                        // Any code other than ErrorCode.SUCCESS shows a message derived from the
                        // code and the server text, and the activity stays open so the user can
                        // retry.
                        if (response.code != ErrorCode.SUCCESS.getErrorCode()) {
                            Toast.makeText(baseActivity, ErrorCodeMessage.getErrorCodeMessage(response.code, response.message), Toast.LENGTH_SHORT).show();
                        } else {
                            UserManager.getInstance().getUserConfig().getLoginPwd();
                            // On success the local profile is updated the same way the request was
                            // built: the email for type 11, otherwise the language code and phone
                            // pair.
                            if (type == 11)
                                UserManager.getInstance().setEmail(emailOrMobile);
                            else UserManager.getInstance().updateLangAndPhone(langCode, emailOrMobile);
                            // The password-set flag is raised only when a password was actually
                            // sent with this bind.
                            if (!TextUtils.isEmpty(pwd)) UserManager.getInstance().setLoginPwd(true);

                             Toast.makeText(baseActivity, LocaleTimeFormatter.getStringRes(R.string.bindSuccess), Toast.LENGTH_LONG).show();
                            // The 500 ms delay lets the success toast appear before the BindEvent
                            // is posted and the activity closes.
                            AppUtils.postOnMainThreadDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventDispatcher.getInstance().post(new BindEvent(true));
                                    baseActivity.finish();
                                }
                            }, 500);
                        }
                    }
                });

        return observable;
    }

    /**
     * 更新用户性别
     */
    public Observable updateUserGender(final byte gender) {
        // Emits one code rather than the response: the body's own error code when the transport
        // code is 0, otherwise ChatConstants.sendTimeoutCode. Subscribers therefore compare
        // against codes from both sources. No schedulers are set here.
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) {
                MPUserRpc.UpdateUserGenderReq.Builder builder = MPUserRpc.UpdateUserGenderReq.newBuilder();
                builder.setGender(gender);
                GeneratedMessageLite request = builder.build();
                UniversalHttpManager.getInstance().sendRequest(request, MPUserRpc.UpdateUserGenderResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        // A transport code of 0 is the only case in which the body is cast to the
                        // response type, so a failed call never reaches the cast.
                        if (response.code == 0) {
                            MPUserRpc.UpdateUserGenderResp gender = (MPUserRpc.UpdateUserGenderResp) response.body;
                            emitter.onNext(gender.getErrorCode());
                        } else {
                            emitter.onNext(ChatConstants.sendTimeoutCode);
                        }
                    }
                });
            }
        });
    }

    /**
     * 更新用户昵称
     */
    public Observable updateUserNickName(final String nickName) {
        // Same emission pattern as updateUserGender: the body error code on transport success,
        // ChatConstants.sendTimeoutCode otherwise.
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) {
                MPUserRpc.UpdateUserNickNameReq.Builder builder = MPUserRpc.UpdateUserNickNameReq.newBuilder();
                builder.setUserNickName(nickName);
                GeneratedMessageLite request = builder.build();
                UniversalHttpManager.getInstance().sendRequest(request, MPUserRpc.UpdateUserNickNameResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        if (response.code == 0) {
                            MPUserRpc.UpdateUserNickNameResp gender = (MPUserRpc.UpdateUserNickNameResp) response.body;
                            emitter.onNext(gender.getErrorCode());
                        } else {
                            emitter.onNext(ChatConstants.sendTimeoutCode);
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置阅读回执
     */
    public Observable updateReadReceiptConfig(final boolean isOpen) {
        // Emits the whole NetResponse, so subscribers check response.code themselves; the request
        // runs on io and results arrive on the main thread.
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) {
                MPUserRpc.UpdateReadReceiptConfigReq.Builder builder = MPUserRpc.UpdateReadReceiptConfigReq.newBuilder();
                builder.setReadReceiptFlag(isOpen);
                GeneratedMessageLite request = builder.build();
                UniversalHttpManager.getInstance().sendRequest(request, MPUserRpc.UpdateReadReceiptConfigResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        emitter.onNext(response);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新用户名
     */
    public Observable updateUserName(final String userName) {
        // Same pattern as updateUserNickName, emitting one code from either the body or
        // ChatConstants.sendTimeoutCode.
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) {
                MPUserRpc.UpdateUserNameReq.Builder builder = MPUserRpc.UpdateUserNameReq.newBuilder();
                builder.setUserName(userName);
                GeneratedMessageLite request = builder.build();
                UniversalHttpManager.getInstance().sendRequest(request, MPUserRpc.UpdateUserNameResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        if (response.code == 0) {
                            MPUserRpc.UpdateUserNameResp gender = (MPUserRpc.UpdateUserNameResp) response.body;
                            emitter.onNext(gender.getErrorCode());
                        } else {
                            emitter.onNext(ChatConstants.sendTimeoutCode);
                        }
                    }
                });
            }
        });
    }

    /**
     * 更新用户设置
     */
    public Observable updateUserSetting(final String code, final boolean isOpend) {
        // Generic key/value setting call: the boolean is encoded as the string "1" for true and
        // "0" for false under the given setting code.
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) {
                MPUserRpc.UserSettingReq.Builder builder = MPUserRpc.UserSettingReq.newBuilder();
                builder.setCode(code);
                builder.setValue(isOpend ? "1" : "0");
                GeneratedMessageLite request = builder.build();
                UniversalHttpManager.getInstance().sendRequest(request, MPUserRpc.UserSettingResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        emitter.onNext(response);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 校验手机或者邮箱收到的验证码
     */
    public Observable<NetResponse> validatePasscodeWithSignInStatus(final String token, final String langCode, final String passcode, final int type) {
        // Checks a passcode received by phone or email and emits the raw NetResponse; no
        // schedulers are applied.
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) {
                MPUserRpc.ValidatePasscodeWithSignInStatusReq.Builder builder = MPUserRpc.ValidatePasscodeWithSignInStatusReq.newBuilder();
                // Types 11 and 8 are treated as email; every other type sends token as a phone
                // number together with langCode.
                if (type != 11 && type != 8) {
                    builder.setPhoneNum(token);
                    builder.setLangCode(langCode);
                } else {//邮箱
                    builder.setEmail(token);
                }
                builder.setPasscode(passcode);
                GeneratedMessageLite request = builder.build();
                UniversalHttpManager.getInstance().sendRequest(request, MPUserRpc.UserSettingResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        emitter.onNext(response);
                    }
                });
            }
        });
    }

    /**
     * Walks the per-user folders under the user root on an io thread and emits a map from numeric
     * id to folder size. A missing root yields an empty map rather than an error.
     */
    public Observable getUserCacheSizes() {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {

                HashMap<Long, Long> cacheSizes = new HashMap<>();
                File userRootFile = new File(FileLoader.getInstance().getUserRoot());
                if (userRootFile.exists()) {
                    File[] files = userRootFile.listFiles();
                    // Folders named by getDirName(6) and getDirName(5) are shared rather than per
                    // user, so the loop skips them before trying to decrypt a name.
                    String chatSaltedString = FileLoader.getInstance().getDirName(6);
                    String sharedSaltedString = FileLoader.getInstance().getDirName(5);
                    for (File userDir : files) {
                        String userSaltedString = userDir.getName();
                        if (userSaltedString.equals(chatSaltedString) || userSaltedString.equals(sharedSaltedString))
                            continue;
                        // Folder names are decrypted back to an id; names that decrypt to empty
                        // text are skipped.
                        String userCompanyId = FileLoader.decryptPath(userSaltedString);
                        if (TextUtils.isEmpty(userCompanyId)) continue;
                        // Only all-digit names survive, because the next line parses them as a
                        // long. The regex also matches an empty string, but those were already
                        // dropped one line above.
                        if (!Pattern.compile("[0-9]*").matcher(userCompanyId).matches()) continue;
                        Long userCompanyIdSaltedString = Long.valueOf(userCompanyId).longValue();
                        Long cacheSize = FileLoader.getInstance().getDirSize(userDir);
                        // A repeated id would overwrite the earlier entry, so each id appears once
                        // with the size of the last matching folder.
                        cacheSizes.put(userCompanyIdSaltedString, cacheSize);
                    }
                    emitter.onNext(cacheSizes);
                } else {
                    emitter.onNext(cacheSizes);
                }

            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends the app version name and the OS version with the user-info request and emits the raw
     * NetResponse.
     */
    public Observable<NetResponse> getUserInfo() {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                MPUserRpc.GetUserInfoReq.Builder builder = MPUserRpc.GetUserInfoReq.newBuilder();
                builder.setAppVersion(CommonUtil.getAppVersionName(MPApplication.getInstance().getApplicationContext()));
                builder.setOsVersion(CommonUtil.getMobileVersion());
                MPUserRpc.GetUserInfoReq request = builder.build();
                UniversalHttpManager.getInstance().sendRequest(request, MPUserRpc.GetUserInfoResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        emitter.onNext(response);
                    }
                });
            }
        });
    }

    /**
     * Sends an empty request and emits the raw NetResponse; the result has to be read from the
     * response body.
     */
    public Observable isPasswordSet() {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                MPUserRpc.IsPasswdSetReq.Builder builder = MPUserRpc.IsPasswdSetReq.newBuilder();
                MPUserRpc.IsPasswdSetReq request = builder.build();
                UniversalHttpManager.getInstance().sendRequest(request, MPUserRpc.IsPasswdSetResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        emitter.onNext(response);
                    }
                });
            }
        });
    }

    /**
     * Shortcut that always uses the logged-in user's stored language code and phone, with sendType
     * 2, so the code is sent with the "PASSWORD" purpose.
     */
    public Observable sendVerificationCode(int type) {
        return sendVerificationCodeByType(UserManager.getInstance().getUserConfig().langCode,
                UserManager.getInstance().getUserConfig().phone, type, 2);
    }

    /**
     * 发送验证码
     *
     * @param accountType 验证账号类型
     */
    public Observable<NetResponse> sendVerificationCodeByType(final String langCode, final String userId, final int accountType, final int sendType) {
        // Builds either an email or a phone send-code request and emits the raw NetResponse. The
        // interface language is sent so the message can be localized.
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                String language = LanguageHelper.getLanguageName(MPApplication.getInstance().getApplicationContext());
                String smsCodeType = "";
                // Maps sendType 1 to 6 onto purpose strings; any other value leaves smsCodeType as
                // an empty string, which is sent as is. For example, sendType 3 sends "BIND".
                switch (sendType) {
                    case 1:
                        smsCodeType = "FORGETPASSWORD";
                        break;
                    case 2:
                        smsCodeType = "PASSWORD";
                        break;
                    case 3:
                        smsCodeType = "BIND";
                        break;
                    case 4:
                        smsCodeType = "WITHDRAW";
                        break;
                    case 5:
                        smsCodeType = "GOOGLEAUTH";
                        break;
                    case 6:
                        smsCodeType = "RESETMAIL";
                    break;
                }

                GeneratedMessageLite request = null;
                // Account types 11, 8, 12 and 14 send the code by email with userId as the
                // address; any other type sends it by SMS with userId as the phone number plus
                // langCode.
                if (accountType == 11 || accountType == 8 || accountType == 12 || accountType == 14) {//发送邮箱验证码
                    MPLoginRpc.SendCodeByEmailReq.Builder builder = MPLoginRpc.SendCodeByEmailReq.newBuilder();
                    builder.setEmail(userId);
                    builder.setLanguage(language);
                    builder.setSmsCode(smsCodeType);
                    builder.setVersion(CommonUtil.getAppVersion(MPApplication.getInstance().getApplicationContext()));
                    request = builder.build();
                } else {
                    MPLoginRpc.SendCodeWithSignOutStatusReq.Builder builder = MPLoginRpc.SendCodeWithSignOutStatusReq.newBuilder();
                    builder.setPhoneNum(userId);
                    builder.setLangCode(langCode);
                    builder.setLanguage(language);
                    builder.setSmsCode(smsCodeType);
                    builder.setVersion(CommonUtil.getAppVersion(MPApplication.getInstance().getApplicationContext()));
                    request = builder.build();
                }

                // Both branches share one response type, so the same callback handles email and
                // SMS sends.
                UniversalHttpManager.getInstance().sendRequest(request, MPLoginRpc.SendCodeResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        emitter.onNext(response);
                    }
                });
            }
        });
    }

    /**
     * 更改密码
     */
    public Observable updatePassword(final String token, final String smsCode, String curryPWD, final String newPWD, final int changeType) {
        // Only the two passwords reach the request; the current password is sent exactly as
        // passed, while newPWD is hashed with SHA-256 first. Callers must therefore pass curryPWD
        // already in the form the server compares against. No schedulers are applied.
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                MPUserRpc.UpdateUserPasswordReq.Builder builder = MPUserRpc.UpdateUserPasswordReq.newBuilder();
                builder.setCurrentPassword(curryPWD);
                builder.setTargetPassword(CryptUtils.EncryptBySHA256(newPWD));
                MPUserRpc.UpdateUserPasswordReq request = builder.build();
                UniversalHttpManager.getInstance().sendRequest(request, MPUserRpc.UpdateUserPasswordResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        emitter.onNext(response);
                    }
                });
            }
        });
    }

    /**
     * Uploads a new group logo and then updates the group on the server. It emits 1 if either
     * upload fails, otherwise the server's response code, and it always completes after one value.
     */
    public Observable updateGroupLogo(final long groupId, final String logoPath) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {

                // Two fresh object keys name both the local files and the remote objects, so the
                // keys sent to the server match the uploaded files.
                String smallAvatarUrl = ACAliyunManager.getInstance().generateObjectKey();
                String originalAvatarUrl = ACAliyunManager.getInstance().generateObjectKey();
                FileLoader loader = FileLoader.getInstance();
                String dirname = loader.getUserAvatarDirectoryPath();
                // The thumbnail is written first, under the avatar directory with the small key as
                // its name, and getAvatarPath then resolves it by key.
                loader.createAvatarThumbnail(logoPath, dirname, smallAvatarUrl);

                String thumbnailPath = loader.getAvatarPath(smallAvatarUrl);
                // The encrypted copy sits beside the plain file with "et" appended; only the
                // encrypted copy is uploaded.
                String encrypthumbnailPath = thumbnailPath + "et";
                String keys = "AVATAR_AES_KEY_PLACEHOLDER";
                byte[] salt = ACAliyunManager.avatarAppend;
                MediaFileUtils.encryptToFile(thumbnailPath, encrypthumbnailPath, keys, salt);

                // The upload blocks this io thread. On failure only the thumbnail exists locally,
                // so only it is deleted before emitting 1.
                if (!ACAliyunManager.getInstance().syncUploadAvatarFile(encrypthumbnailPath, smallAvatarUrl)) {
                    loader.deleteAvatarFile(smallAvatarUrl);
                    emitter.onNext(1);
                    emitter.onComplete();
                    return;
                }

                // The original is made only after the thumbnail uploaded, so a thumbnail failure
                // never produces an original file.
                loader.createAvatarOriginal(logoPath, dirname, originalAvatarUrl);
                String originalPath = loader.getAvatarPath(originalAvatarUrl);
                String encryptoriginalPath = originalPath + "et";
                MediaFileUtils.encryptToFile(originalPath, encryptoriginalPath, keys, salt);

                if (!ACAliyunManager.getInstance().syncUploadAvatarFile(encryptoriginalPath, originalAvatarUrl)) {
                    // Both keys are deleted here because the thumbnail and the original now exist
                    // locally.
                    loader.deleteAvatarFile(smallAvatarUrl, originalAvatarUrl);
                    emitter.onNext(1);
                    emitter.onComplete();
                    return;
                }

                MPGroupChatRpc.UpdateGroupLogoReq.Builder builder = MPGroupChatRpc.UpdateGroupLogoReq.newBuilder();
                builder.setGroupId(groupId);
                builder.setSmallGroupLogo(smallAvatarUrl);
                builder.setBigGroupLogo(originalAvatarUrl);
                MPGroupChatRpc.UpdateGroupLogoReq req = builder.build();
                // Uses send rather than sendRequest; the server learns the new keys only after
                // both uploads succeeded.
                UniversalHttpManager.getInstance().send(req, MPGroupChatRpc.UpdateGroupLogoResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse netResponse) {
                        if (netResponse.code == 0) {
                            // On success the stored dialog row is updated and saved, so the new
                            // logo survives a restart.
                            LDialog dialog = DialogCache.getInstance().loadDialog(groupId);
                            dialog.smallAvatarUrl = smallAvatarUrl;
                            dialog.originalAvatarUrl = originalAvatarUrl;
                            DialogCache.getInstance().persistDialog(dialog);  //存数据库

                            // The in-memory detail is updated only when it is already cached;
                            // otherwise it will be built from the saved dialog later.
                            MPLocalRPC.LBaseChatDialogDetail detail = DialogCache.getInstance().getDetail(groupId);
                            if (detail != null) {
                                detail.smallAvatarUrl = smallAvatarUrl;
                                detail.originalAvatarUrl = originalAvatarUrl;
                                DialogCache.getInstance().cacheDetail(detail); //存内存
                            }
                        } else {
                            // A server rejection removes the new local files, while the old logo
                            // stays in place locally.
                            FileLoader.getInstance().deleteAvatarFile(smallAvatarUrl, originalAvatarUrl);
                        }
                        emitter.onNext(netResponse.code);
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uploads each image as an encrypted thumbnail and an encrypted original, then emits one map
     * per image with the keys "thumbnailKey", "originalKey", "width" and "height". A failure at
     * any image emits an empty list instead. For example, with three paths and a failed upload on
     * the second, the list is cleared and nothing is reported for the first image, although its
     * files were already uploaded.
     */
    public Observable uploadChatImages(long companyId, final List<String> pathList) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {

                List<Map<String, String>> filesInfo = new ArrayList<>();
                // A null or empty list emits an empty list, the same value a failure produces, so
                // callers cannot tell the two apart.
                if (pathList == null || pathList.size() == 0) {
                    emitter.onNext(filesInfo);
                    emitter.onComplete();
                    return;
                }
                for (int index = 0; index < pathList.size(); index++) {
                    Map<String, String> fileInfo = new HashMap<>();
                    String thumbnailAvatarUrl = ACAliyunManager.getInstance().generateObjectKey();
                    String originalAvatarUrl = ACAliyunManager.getInstance().generateObjectKey();
                    FileLoader loader = FileLoader.getInstance();
                    String dirname = loader.getUserAvatarDirectoryPath();

                    // 只读取原图尺寸
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight
                    // and does not allocate pixels; the reported size is the source image's, not
                    // the thumbnail's.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(pathList.get(index), options);
                    int width = options.outWidth;
                    int height = options.outHeight;

                    // This overload takes the extra arguments 320 and 480, unlike the avatar
                    // paths, which use the three-argument form.
                    loader.createAvatarThumbnail(pathList.get(index), dirname, thumbnailAvatarUrl, 320, 480);
                    String thumbnailPath = loader.getAvatarPath(thumbnailAvatarUrl);
                    String encrypthumbnailPath = thumbnailPath + "et";
                    String keys = "AVATAR_AES_KEY_PLACEHOLDER";
                    byte[] salt = ACAliyunManager.avatarAppend;
                    MediaFileUtils.encryptToFile(thumbnailPath, encrypthumbnailPath, keys, salt);

                    // Only the current image's thumbnail is removed on failure; files from earlier
                    // iterations are left as they are.
                    if (!ACAliyunManager.getInstance().syncUploadAvatarFile(encrypthumbnailPath, thumbnailAvatarUrl)) {
                        loader.deleteAvatarFile(thumbnailAvatarUrl);
                        filesInfo.clear();
                        emitter.onNext(filesInfo);
                        emitter.onComplete();
                        return;
                    }

                    // The original is copied instead of re-encoded, so its bytes match the source
                    // file before encryption.
                    FileLoader.copyOriginalImage(dirname, pathList.get(index), originalAvatarUrl);
                    String originalPath = loader.getAvatarPath(originalAvatarUrl);
                    String encryptoriginalPath = originalPath + "et";
                    MediaFileUtils.encryptToFile(originalPath, encryptoriginalPath, keys, salt);

                    if (!ACAliyunManager.getInstance().syncUploadAvatarFile(encryptoriginalPath, originalAvatarUrl)) {
                        loader.deleteAvatarFile(thumbnailAvatarUrl, originalAvatarUrl);
                        filesInfo.clear();
                        emitter.onNext(filesInfo);
                        emitter.onComplete();
                        return;
                    }

                    fileInfo.put("thumbnailKey", thumbnailAvatarUrl);
                    fileInfo.put("originalKey", originalAvatarUrl);
                    // Dimensions are stored as decimal strings because the map holds only strings;
                    // a 1080 by 1920 source gives "1080" and "1920".
                    fileInfo.put("width", width + "");
                    fileInfo.put("height", height + "");
                    filesInfo.add(fileInfo);
                }
                emitter.onNext(filesInfo);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新在线状态配置
     */
    public Observable updateOnlineStatusConfig(final boolean isOpen) {
        // Emits the raw NetResponse, sending on io and delivering on the main thread.
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) {
                MPUserRpc.UpdateOnlineStatusConfigReq.Builder builder = MPUserRpc.UpdateOnlineStatusConfigReq.newBuilder();
                builder.setOnlineStatusFlag(isOpen);
                GeneratedMessageLite request = builder.build();
                UniversalHttpManager.getInstance().sendRequest(request, MPUserRpc.UpdateOnlineStatusConfigResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        emitter.onNext(response);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改登录密码
     */
    public Observable updateEncryptedPassword(final String currentPassword,
                                              final String targetPassword) {
        // Unlike updatePassword, both the current and the new password are hashed with SHA-256
        // here, so callers pass plain text for both. No schedulers are applied.
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                MPUserRpc.UpdateUserPasswordReq.Builder builder = MPUserRpc.UpdateUserPasswordReq.newBuilder();
                builder.setCurrentPassword(CryptUtils.EncryptBySHA256(currentPassword));
                builder.setTargetPassword(CryptUtils.EncryptBySHA256(targetPassword));
                MPUserRpc.UpdateUserPasswordReq request = builder.build();
                UniversalHttpManager.getInstance().sendRequest(request, MPUserRpc.UpdateUserPasswordResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        emitter.onNext(response);
                    }
                });
            }
        });
    }

    /**
     * 更新验证码登录限制配置
     */
    public Observable updateRestrictionLoginByPasscodeConfig(final boolean isOpen) {
        // Emits the raw NetResponse; only subscribeOn(io) is set, so results arrive on the io
        // thread and UI work must switch threads.
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) {
                MPUserRpc.UpdateRestrictionLoginByPasscodeConfigReq.Builder builder = MPUserRpc.UpdateRestrictionLoginByPasscodeConfigReq.newBuilder();
                builder.setRestrictionLoginByPasscodeFlag(isOpen);
                GeneratedMessageLite request = builder.build();
                UniversalHttpManager.getInstance().sendRequest(request, MPUserRpc.UpdateRestrictionLoginByPasscodeConfigResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        emitter.onNext(response);
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same encrypt-and-upload sequence as updateGroupLogo, then it updates the user's own avatar.
     * It emits 1 on an upload failure, otherwise the server code, and always completes after one
     * value.
     */
    public Observable updateUserAvatar(long companyId, final String logoPath, final boolean hasSelfAvatar) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {

                String smallAvatarUrl = ACAliyunManager.getInstance().generateObjectKey();
                String originalAvatarUrl = ACAliyunManager.getInstance().generateObjectKey();
                FileLoader loader = FileLoader.getInstance();
                String dirname = loader.getUserAvatarDirectoryPath();
                loader.createAvatarThumbnail(logoPath, dirname, smallAvatarUrl);

                String thumbnailPath = loader.getAvatarPath(smallAvatarUrl);
                String encrypthumbnailPath = thumbnailPath + "et";
                String keys = "AVATAR_AES_KEY_PLACEHOLDER";
                byte[] salt = ACAliyunManager.avatarAppend;
                MediaFileUtils.encryptToFile(thumbnailPath, encrypthumbnailPath, keys, salt);

                if (!ACAliyunManager.getInstance().syncUploadAvatarFile(encrypthumbnailPath, smallAvatarUrl)) {
                    loader.deleteAvatarFile(smallAvatarUrl);
                    emitter.onNext(1);
                    emitter.onComplete();
                    return;
                }

                loader.createAvatarOriginal(logoPath, dirname, originalAvatarUrl);
                String originalPath = loader.getAvatarPath(originalAvatarUrl);
                String encryptoriginalPath = originalPath + "et";
                MediaFileUtils.encryptToFile(originalPath, encryptoriginalPath, keys, salt);

                if (!ACAliyunManager.getInstance().syncUploadAvatarFile(encryptoriginalPath, originalAvatarUrl)) {
                    loader.deleteAvatarFile(smallAvatarUrl, originalAvatarUrl);
                    emitter.onNext(1);
                    emitter.onComplete();
                    return;
                }

                MPUserRpc.UpdateUserAvatarReq.Builder builder = MPUserRpc.UpdateUserAvatarReq.newBuilder();
                builder.setSmallAvatarUrl(smallAvatarUrl);
                builder.setOrginAvatarUrl(originalAvatarUrl);
                MPUserRpc.UpdateUserAvatarReq req = builder.build();
                // The server call uses send, as in updateGroupLogo, and starts only after both
                // encrypted files are uploaded.
                UniversalHttpManager.getInstance().send(req, MPUserRpc.UserSettingResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse netResponse) {
                        if (netResponse.code == 0) {
                            // The current avatar keys are read before setAvatarUrls replaces them;
                            // reversing the order would delete the new files instead of the old
                            // ones.
                            String[] remotes = new String[2];
                            remotes[0] = UserManager.getInstance().getUserConfig().originalAvatarUrl;
                            remotes[1] = UserManager.getInstance().getUserConfig().smallAvatarUrl;
                            // The third argument is the negation of hasSelfAvatar and is passed
                            // straight to UserManager together with the new keys.
                            UserManager.getInstance().setAvatarUrls(smallAvatarUrl, originalAvatarUrl, !hasSelfAvatar);
                            // Refreshes the cached contact entry for the current user so other
                            // screens show the new avatar.
                            DialogCache.getInstance().cacheUserFromContact(UserManager.getInstance().getUserInfo());
                            // The old local avatar files are deleted only after the new keys are
                            // saved.
                            FileLoader.getInstance().deleteAvatarFile(remotes);
                        } else {
                            // On rejection the new local files are removed and the stored avatar
                            // keys are left unchanged.
                            FileLoader.getInstance().deleteAvatarFile(smallAvatarUrl, originalAvatarUrl);
                        }
                        emitter.onNext(netResponse.code);
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
