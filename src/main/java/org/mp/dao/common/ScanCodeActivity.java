/*
 * Runs the QR scanning screen: a live camera preview decoded through CaptureActivityHandler, and
 * decoding of one photo picked from the gallery. onCreate binds views, reads sourceType and
 * registers a connectivity receiver. onResume asks for camera permission, then init opens the
 * camera either at once or from surfaceCreated and creates the capture handler; handleDecodeResult
 * takes decoded camera results. Decoded text is classified by QrCodeUtil link type and routed to
 * handlers for plain text, wallet addresses, users, groups or web login, which mostly query the
 * server, open another screen and finish. Error dialogs restart the preview, and onPause tears the
 * handler and camera down.
 */
package org.mp.dao.common;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.mindmatrix.mp.R;

import app.data.UserManager;
import camera.CameraManager;
import capture.BeepManager;
import capture.CaptureActivityHandler;
import capture.DismissListener;
import capture.InactivityTimer;
import app.chat4.ChatConstants;
import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.contact2.FriendRpc;
import decode.QrScanResult;
import org.mp.foundation.utils.EventDispatcher;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.trello.rxlifecycle3.android.ActivityEvent;
import app.login.LoginApi;
import app.net.UniversalHttpManager;

import org.mp.base.core.BaseActivity;
import org.mp.business.event.ScanResultEvent;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.dao.login.WebLoginActivity;
import org.mp.dao.setting.QrCodeShowActivity;
import org.mp.dao.user.UserInfoActivity;
import org.mp.dao.user.UserRequestActivity;
import org.mp.flutter.model.FlutterWalletModel;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.ui.imagepicker.ImagePicker;
import org.mp.foundation.ui.imagepicker.bean.ImageItem;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.PermissionUtil;
import org.lanvizo.messenger.zxing.view.ViewfinderView;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPContactRpc;
import org.lanvizo.mpnet.MPGroupChatRpc;
import org.lanvizo.mpnet.MPUserRpc;
import org.lanvizo.mpnet.MPWalletRpc;
import org.lanvizo.mpnet.NetCallback;
import org.lanvizo.response.WalletByAddressResponse;

import app.permission.PermissionRequest;
import app.permission.PermissionResultCallback;

import app.ossconfig.QrCodeUtil;

import app.net.NetResponse;

import ui.QrCodeScanBinding;

import app.user2.ContactsManager;

public class ScanCodeActivity extends BaseActivity implements SurfaceHolder.Callback, ViewfinderView.TextClickListener {

    /**
     * True once the preview surface exists. When it is set, init opens the camera directly;
     * otherwise init registers this activity as the surface callback. onPause removes that
     * callback only while this is false.
     */
    private boolean hasSurface = false;
    // 0: 首頁掃一掃點額, 1:發送錢包點進的掃一掃, 2: 接收錢包地址的點進的掃一掃
    private int sourceType = 0;

    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private CameraManager cameraManager;
    /**
     * Created in openCamera only when null and nulled in onPause, so it is null while paused or
     * after a failed camera open; quitCaptureHandler and getCaptureHandler must allow for that.
     */
    private CaptureActivityHandler captureHandler;
    /**
     * decodeFormats and characterSet are both reset to null in init and passed as they are to the
     * CaptureActivityHandler constructor.
     */
    private Collection decodeFormats;
    private String characterSet;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private NetworkChangeReceiver networkReceiver;
    private TextView networkTipView;
    private QrCodeScanBinding binding;

    /**
     * On each connectivity broadcast, tells the viewfinder whether the network is up and shows the
     * offline tip only when it is not.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (CommonUtil.isNetworkOnline(context)) {
                //有网络
                if (viewfinderView != null) {
                    viewfinderView.setNetWorkConnect(true);
                }
                // networkTipView needs no null check because bindViews sets it in onCreate before
                // the receiver is registered.
                networkTipView.setVisibility(View.GONE);
            } else {
                //无网络
                if (viewfinderView != null) {
                    viewfinderView.setNetWorkConnect(false);
                }
                networkTipView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 注册网络监听
     */
    private void registerNetworkReceiver() {
        // A new receiver is made on each call. This runs once, from onCreate, matching the single
        // unregister in onDestroy.
        networkReceiver = new ScanCodeActivity.NetworkChangeReceiver();
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, netFilter);
    }

    private final ImagePicker.OnSelectResultCallback imageSelectCallback = images ->
            onImagesSelected(images);

    /**
     * Decodes only the first selected item, and only when its type is 1. The chain loads and
     * decodes the bitmap on an io thread, waits one second, then maps the text through
     * DecodeTextFunction, which also routes it to a handler. Results are reported on the main
     * thread, where NoQrCodeConsumer toasts on an empty result and ScanErrorConsumer on any error.
     */
    private void onImagesSelected(List<ImageItem> images) {
        if (null == images || images.isEmpty()) {
            return;
        }

        ImageItem selItem = images.get(0);
        if (1 == selItem.type) {
            showLoading(LocaleTimeFormatter.getStringOrError("QrCodeIdentifying", R.string.QrCodeIdentifying));
            Observable.create(new QrBitmapDecoder(this, selItem))
                    .subscribeOn(Schedulers.io())
                    .delay(1000, TimeUnit.MILLISECONDS)
                    .map(new DecodeTextFunction(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NoQrCodeConsumer(this), new ScanErrorConsumer(this));
        }
    }

    /**
     * Does nothing when the photo permission was denied. The shared picker is set to single
     * selection, images only and no cropping on every open rather than relying on earlier
     * settings.
     */
    private void openImagePicker(boolean granted) {
        if (granted) {
            ImagePicker.getInstance().setMultiMode(false);
            ImagePicker.getInstance().setOnlyImage(true);
            ImagePicker.getInstance().setCrop(false);
            ImagePicker.getInstance().openPhoto(this, imageSelectCallback);
        }
    }

    /**
     * Handles the web-login server reply. Success hands the serialized response to
     * WebLoginActivity and closes the scanner. Each known failure code gets its own message in an
     * error dialog whose buttons resume scanning, and unknown codes fall back to the generic QR
     * error.
     */
    private void handleWebLoginResponse(NetResponse response) {
        hideLoading();

        if (ErrorCode.SUCCESS.getErrorCode() == response.code) {
            // The cast relies on a successful reply carrying a ScanWebQrcodeResp, which is passed
            // on as bytes under the "data" extra.
            MPUserRpc.ScanWebQrcodeResp resp = (MPUserRpc.ScanWebQrcodeResp) response.data;
            Intent intent = new Intent(this, WebLoginActivity.class);
            intent.putExtra("data", resp.toByteArray());
            startActivity(intent);
            finish();
        } else if (ChatConstants.sendTimeoutCode == response.code) {
            showErrorDialog(LocaleTimeFormatter.getStringOrError("RequestTimeout", R.string.RequestTimeout));
        } else if (Integer.MIN_VALUE == response.code) {
            showErrorDialog(LocaleTimeFormatter.getStringOrError("NetworkBusy", R.string.NetworkBusy));
        } else if (ErrorCode.ERR_QRCODE_TOKEN_EXPIRED.getErrorCode() == response.code) {
            showErrorDialog(LocaleTimeFormatter.getStringOrError("error_code_time_out", R.string.error_code_time_out));
        } else {
            showErrorDialog(LocaleTimeFormatter.getStringOrError("QrCodeError", R.string.QrCodeError));
        }
    }

    /**
     * Same steps as restartScanningOnCancel: close the dialog, then restart preview and decoding
     * so the camera scan resumes.
     */
    private void restartScanningOnOk() {
        dismissDialog();
        quitCaptureHandler();
    }

    private void restartScanningOnCancel() {
        dismissDialog();
        quitCaptureHandler();
    }

    /**
     * 读取页面打开来源
     */
    private void readSourceType() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                this.sourceType = intent.getIntExtra("sourceType", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts preview and decoding on the current capture handler. It does nothing while the
     * handler is null, such as after onPause or a failed camera open.
     */
    private void quitCaptureHandler() {
        if (captureHandler != null) {
            captureHandler.restartPreviewAndDecode();
        }
    }

    /**
     * The picker opens only from the permission callback, and only when that callback reports the
     * photo permission as granted.
     */
    private void pickPhotoWithPermission() {
        PermissionUtil.checkPhotoPermission(this, granted -> openImagePicker(granted));
    }

    private void showScanResultInWeb(String result) {
        byte webType;
        if (CommonUtil.isHttpUrl(result)) {
            webType = 3;
        } else { //无网页
            String html = "<html><head><meta name=\"viewport\" content=\"initial-scale=1.0," +
                    "user-scalable=no,maximum-scale=1,width=device-width,viewport-fit=cover\">" +
                    "<title>" + LocaleTimeFormatter.getStringRes(R.string.scan_results) + "</title>" +
                    "</head><body>";
            // Scanned text is shown as text, not markup
            String text = TextUtils.htmlEncode(result);

            if (CommonUtil.isPossibleUrl(result)) {
                String url = text;

                if (!result.toLowerCase().startsWith("www")) {
                    url = "www." + text;
                }
                result = html + "<a href=\"http://" + url + "\">" +
                        text + "</a></body></html>";
            } else {
                result = html + text + "</body></html>";
            }

            webType = 6;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("key.page", webType);
        intent.putExtra("key.url", result);
        intent.putExtra("showMenu", true);
        startActivity(intent);
        finish();
    }

    /**
     * Sends the group code to the server and acts on the reply on the main thread; the stream is
     * bound to the activity's DESTROY event, so a reply arriving after destruction is not handled.
     * On code 0 with joinFlag set, the user is already a member, so the chat opens with CLEAR_TOP.
     * Otherwise JoinGroupActivity receives the group details for joining. Failures lead to a
     * timeout dialog, the error page for known group errors, or the generic QR error dialog.
     */
    private void handleGroupQrcode(String qrcode) {
        Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(ObservableEmitter<NetResponse> emitter) throws Exception {
                MPGroupChatRpc.ScanGroupQrcodeNewReq.Builder builder =
                        MPGroupChatRpc.ScanGroupQrcodeNewReq.newBuilder();
                builder.setQrcodeString(qrcode);

                UniversalHttpManager.getInstance().sendRequest(builder.build(),
                        MPGroupChatRpc.ScanGroupQrcodeNewResp.class, new NetCallback() {
                            @Override
                            public void callback(NetResponse response) {
                                // The callback's reply is forwarded as the stream's single item.
                                emitter.onNext(response);
                            }
                        });
            }
        }).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NetResponse>() {
                    @Override
                    public void accept(NetResponse response) {
                        hideLoading();

                        if (0 == response.code) {
                            MPGroupChatRpc.ScanGroupQrcodeNewResp resp =
                                    (MPGroupChatRpc.ScanGroupQrcodeNewResp) response.data;

                            if (resp.getJoinFlag()) { //直接进群，已经是群成员
                                Intent intent = new Intent(ScanCodeActivity.this, MPChatActivity.class);
                                intent.putExtra("dialogId", resp.getGroupId());
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();

                            } else { //需要进群审核
                                // Copied into an ArrayList so the list can go into the Intent as a
                                // Serializable extra.
                                ArrayList<String> avatar =
                                        new ArrayList<String>(resp.getGroupMemberSmallAvatarUrlList());
                                Intent intent = new Intent(ScanCodeActivity.this, JoinGroupActivity.class);
                                intent.putExtra("JoinGroupParams.Mode", (byte) 1);
                                intent.putExtra("JoinGroupParams.Uin", resp.getGroupId());
                                intent.putExtra("JoinGroupParams.Title", resp.getGroupTitle());
                                intent.putExtra("JoinGroupParams.Member.Count", resp.getTotalMemberNumber());
                                intent.putExtra("JoinGroupParams.Avatar.List", avatar);
                                intent.putExtra("JoinGroupParams.Invite.From.Uin", resp.getInvitedFromUid());
                                intent.putExtra("JoinGroupParams.Invite.From.Nick.Name", resp.getInvitedFromNickName());
                                startActivity(intent);
                                finish();
                            }
                            return;
                        }

                        // Built before the checks and used only by the error-page branches; the
                        // timeout branch and the final fallback show a dialog instead.
                        Intent intent = new Intent(ScanCodeActivity.this, ErrorActivity.class);
                        // ChatHelper.handleSendTimeout is consulted first. When it returns true,
                        // the timeout dialog is shown and no error-code check runs.
                        if (ChatHelper.handleSendTimeout(ScanCodeActivity.this, response.code)) {
                            showErrorDialog(LocaleTimeFormatter.getStringOrError("RequestTimeout",
                                    R.string.RequestTimeout));
                            return;

                        } else if (response.code == ErrorCode.ERR_GROUPCHAT_AUTH_OPEN.getErrorCode()) {
                            intent.putExtra("result",
                                    LocaleTimeFormatter.getStringOrError("AdminOpenGroupAuthFlagTips",
                                            R.string.AdminOpenGroupAuthFlagTips));
                            startActivity(intent);
                            finish();
                            return;

                        } else if (response.code == ErrorCode.ERR_INVITER_HAS_QUIT_GROUP.getErrorCode()) {
                            intent.putExtra("result",
                                    LocaleTimeFormatter.getStringOrError("InviterHasQuit",
                                            R.string.InviterHasQuit));
                            startActivity(intent);
                            finish();
                            return;

                        } else if (response.code == ErrorCode.ERR_GROUPCHAT_NOT_EXIST.getErrorCode()) {
                            intent.putExtra("result",
                                    LocaleTimeFormatter.getStringOrError("GroupNotAlive",
                                            R.string.GroupNotAlive));
                            startActivity(intent);
                            finish();
                            return;

                        } else if (response.code == ErrorCode.ERR_GROUPCHAT_MEMBER_FULL.getErrorCode()) {
                            startActivity(intent);
                            finish();
                            return;
                        }

                        showErrorDialog(LocaleTimeFormatter.getStringOrError("QrCodeError", R.string.QrCodeError));
                    }
                });
    }

    private void handleUriCode(String uri) {
        Uri.parse(uri);
    }

    /**
     * Sends the user code to the server and handles the reply on the main thread until DESTROY.
     * Success needs transport code 0, non-null data and a payload error code of 0. The user then
     * opens in UserInfoActivity when it is the current user, a friend or a blocked contact;
     * otherwise it opens in UserRequestActivity with name, avatar and from_where 5. The scanner
     * finishes in both cases.
     */
    private void handleUserQrcode(String qrcode) {
        Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(ObservableEmitter<NetResponse> emitter) throws Exception {
                MPContactRpc.ScanUserQrcodeReq.Builder builder = MPContactRpc.ScanUserQrcodeReq.newBuilder();
                builder.setQrcodeString(qrcode);

                UniversalHttpManager.getInstance().sendRequest(builder.build(),
                        MPContactRpc.ScanUserQrcodeResp.class, new NetCallback() {
                            @Override
                            public void callback(NetResponse response) {
                                emitter.onNext(response);
                            }
                        });
            }
        }).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NetResponse>() {
                    @Override
                    public void accept(NetResponse response) {
                        hideLoading();

                        if (response.code == 0 && null != response.data &&
                                ((MPContactRpc.ScanUserQrcodeResp) response.data).getErrorCode() == 0) {
                            User user = FriendRpc.convertToUser(null, ((MPContactRpc.ScanUserQrcodeResp)response.data).getUser());
                            boolean isSelf = (UserManager.getInstance().getUin() == user.uin);
                            boolean isContacts = (ContactsManager.getInstance().isFriend(user.uin) ||
                                    ContactsManager.getInstance().isBlocked(user.uin));

                            Intent intent = new Intent();
                            intent.putExtra("userId", user.uin);
                            if (isSelf || isContacts) {
                                intent.setClass(ScanCodeActivity.this, UserInfoActivity.class);
                                startActivity(intent);
                            } else {
                                intent.putExtra("USER.KEY_NAME", user.nickName);
                                intent.putExtra("USER.KEY_AVATAR", user.smallAvatarUrl);
                                intent.putExtra("from_where", (byte) 5);
                                intent.setClass(ScanCodeActivity.this, UserRequestActivity.class);
                                startActivity(intent);
                            }
                            finish();
                        } else if (ChatHelper.handleSendTimeout(ScanCodeActivity.this, response.code)) {
                            quitCaptureHandler();
                            return;
                        }else {
                            showErrorDialog(LocaleTimeFormatter.getStringOrError("QrCodeError", R.string.QrCodeError));
                        }
                    }
                });
    }

    /**
     * When sourceType is 2, the raw address is posted as a ScanResultEvent and the scanner closes;
     * any other sourceType looks the address up. The reply's data is a JSON string parsed into
     * WalletByAddressResponse. A wallet with a uid is posted as the whole JSON for sourceType 1,
     * or opens the transfer flow otherwise, and then the scanner closes. An unknown address, an
     * empty uid or a failed call gives a toast for sourceType 1, keeping the scanner open, and the
     * plain-text page for any other sourceType.
     */
    private void handleWalletAddress(String walletAddr) {
        if (sourceType != 2) {//调用API查询
            FlutterWalletModel.Companion.getInstance().apiWalletByAddress(walletAddr, new NetCallback() {
                @Override
                public void callback(NetResponse result) {
                    // Loading is hidden before any branch runs, so every outcome of the lookup,
                    // including a parse exception, leaves the indicator cleared.
                    hideLoading();
                    if (null != result && result.code == ErrorCode.SUCCESS.getErrorCode()
                            && !TextUtils.isEmpty(((MPWalletRpc.MapCommonResp) result.data).getData())) {
                        try {
                            String content = ((MPWalletRpc.MapCommonResp) result.data).getData();
                            WalletByAddressResponse walletByAddressResponse =
                                    JSON.parseObject(content, WalletByAddressResponse.class);
                            if (walletByAddressResponse.getCode() != ErrorCode.SUCCESS.getErrorCode()
                                    || walletByAddressResponse.getContent() == null || walletByAddressResponse.getContent().getData() == null) {
                                //钱包地址不存在
                                if (sourceType == 1) {
                                    showToast(LocaleTimeFormatter.getStringOrError("QrCodeCanNotRecognized", R.string.QrCodeCanNotRecognized));
                                } else {
                                    showScanResultInWeb(walletAddr);
                                }
                                return;
                            }
                            WalletByAddressResponse.ContentBean.DataBean dataBean = walletByAddressResponse.getContent().getData();
                            if (!TextUtils.isEmpty(dataBean.getUid())) {
                                if (sourceType == 1) {
                                    EventDispatcher.getInstance().post(new ScanResultEvent(content));
                                } else {
                                    FlutterWalletModel.Companion.getInstance().goWalletTransfer(ScanCodeActivity.this, dataBean);
                                }
                                finish();
                            } else {
                                if (sourceType == 1) {
                                    showToast(LocaleTimeFormatter.getStringOrError("QrCodeCanNotRecognized", R.string.QrCodeCanNotRecognized));
                                } else {
                                    showScanResultInWeb(walletAddr);
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure is only printed; the scanner stays open with no
                            // message.
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        //二维码无法识别
                        if (sourceType == 1) {
                            showToast(LocaleTimeFormatter.getStringOrError("QrCodeCanNotRecognized", R.string.QrCodeCanNotRecognized));
                        } else {
                            showScanResultInWeb(walletAddr);
                        }
                    }
                }
            });
        } else if (sourceType == 2) {
            hideLoading();
            EventDispatcher.getInstance().post(new ScanResultEvent(walletAddr));
            finish();
        }
    }

    /**
     * The reply from LoginApi goes to handleWebLoginResponse unless the activity is destroyed
     * first.
     */
    private void handleWebLoginCode(String binCode) {
        LoginApi.scanWebQrcode(binCode).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(response -> handleWebLoginResponse(response));
    }

    /**
     * Shows the message with an empty title and an OK label. Both callbacks close the dialog and
     * restart preview, so scanning resumes however the dialog ends.
     */
    private void showErrorDialog(String strError) {
        showConfirmDialog("", strError, getString(R.string.OK), null,
                () -> restartScanningOnCancel(),
                () -> restartScanningOnOk());
    }

    // Entry points used by DecodeTextFunction
    static void openResultPage(ScanCodeActivity activity, String text) {
        // These static bridges let the package's pipeline classes reach the private handlers; the
        // text is passed through unchanged.
        activity.showScanResultInWeb(text);
    }

    static void openGroupResult(ScanCodeActivity activity, String text) {
        activity.handleGroupQrcode(text);
    }

    static void openUserResult(ScanCodeActivity activity, String text) {
        activity.handleUserQrcode(text);
    }

    static void openWalletResult(ScanCodeActivity activity, String text) {
        activity.handleWalletAddress(text);
    }

    static void openWebLoginResult(ScanCodeActivity activity, String text) {
        activity.handleWebLoginCode(text);
    }

    /**
     * Builds a fresh CameraManager on each call and wires it, along with the text-click listener,
     * into the viewfinder. When the surface already exists the camera opens now; otherwise this
     * activity registers as the surface callback and surfaceCreated opens it. Also refreshes the
     * beep preferences and resumes the inactivity timer.
     */
    private void init() {
        cameraManager = new CameraManager(this);
        viewfinderView.setCameraManager(cameraManager);
        viewfinderView.setOnTextClick(this);

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            openCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }

        beepManager.updatePrefs();
        inactivityTimer.onResume();

        decodeFormats = null;
        characterSet = null;
    }

    /**
     * Must run before init and registerNetworkReceiver, because both use these fields.
     */
    private void bindViews() {
        surfaceView = binding.previewSurface;
        viewfinderView = binding.viewfinder;
        networkTipView = binding.networkTipText;
    }

    /**
     * Shown when opening the camera driver throws; both the OK button and cancelling just dismiss
     * it.
     */
    private void showCameraErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ScanCodeActivity.this);
        builder.setMessage(LocaleTimeFormatter.getStringOrError("QrcodeCameraError",
                R.string.to_reopen_phone));
        builder.setPositiveButton(R.string.OK, new DismissListener());
        builder.setOnCancelListener(new DismissListener());
        builder.show();
    }

    /**
     * Returns early when the camera is already open, because both init and surfaceCreated can
     * reach here. The capture handler is created only after openDriver succeeds, and only if none
     * exists. An IOException or RuntimeException from opening shows the camera error dialog
     * instead.
     */
    private void openCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }

        if (cameraManager.isOpen()) {
            return;
        }

        try {
            cameraManager.openDriver(surfaceHolder);
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(this, decodeFormats, null, characterSet,
                        cameraManager);
            }
        } catch (IOException ioe) {
            showCameraErrorDialog();
        } catch (RuntimeException e) {
            showCameraErrorDialog();
        }
    }

    /**
     * Public entry called from the camera permission callback in onResume.
     */
    public void initCamera() {
        init();
    }

    /**
     * Order matters here: the binding must be inflated before bindViews, and bindViews must run
     * before registerNetworkReceiver, whose receiver touches the bound views. The timer and beep
     * manager are created here and used by init and onPause.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = QrCodeScanBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindViews();

        initToolbar(LocaleTimeFormatter.getStringOrError("QrCode", R.string.QrCode), true);
        readSourceType();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        registerNetworkReceiver();
    }

    /**
     * Reuses a shared header menu and replaces the right item's icon with the Photo title;
     * selecting that item opens the photo picker.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.header_right_btn, menu);
        MenuItem rightBtn = menu.findItem(R.id.toolbar_right_icon);
        rightBtn.setIcon(null);
        rightBtn.setTitle(R.string.Photo);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Undoes onCreate: the receiver registered there is removed and the inactivity timer is shut
     * down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.toolbar_right_icon:
                pickPhotoWithPermission();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Tears down in order. The capture handler is stopped synchronously and nulled, so the next
     * openCamera builds a new one; then the timer, beep and camera driver close. The surface
     * callback is removed only when no surface exists, the case in which init registered it; with
     * a surface it stays, so surfaceDestroyed can still clear hasSurface.
     */
    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }

        inactivityTimer.onPause();
        beepManager.close();
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }

        if (!hasSurface) {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            if (surfaceHolder != null) {
                surfaceHolder.removeCallback(this);
            }
        }
    }

    /**
     * Asks for the camera permission on every resume, with a dialog pointing to settings when it
     * is denied; the camera is set up only when all requested permissions are granted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PermissionRequest.permissionsFor(this, Manifest.permission.CAMERA)
                .showDeniedDialog(LocaleTimeFormatter.getStringRes(R.string.PermissionCamera),
                        LocaleTimeFormatter.getStringRes(R.string.GoSetting))
                .request(new PermissionResultCallback() {
                    @Override
                    public void onResult(boolean allGranted, List grantedPermissions, List deniedPermissions) {
                        if (allGranted) {
                            initCamera();
                        }
                    }
                });

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * The flag check keeps a repeated callback from opening the camera twice.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    /**
     * Cleared so the next init waits for surfaceCreated instead of opening the camera on a surface
     * that is gone.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    public void refreshViewfinder() {
        viewfinderView.clearResultBitmap();
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public Handler getCaptureHandler() {
        return captureHandler;
    }

    /**
     * Tapping the viewfinder text opens QrCodeShowActivity with page and type both set to 1 and
     * closes the scanner.
     */
    @Override
    public void onTextClick() {
        Intent intent = new Intent(this, QrCodeShowActivity.class);
        intent.putExtra("QRCodeInfoParams.Page", (byte) 1);
        intent.putExtra("type", (byte) 1);
        startActivity(intent);
        finish();
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * A valid barcode has been found, so give an indication of success and show
     * the results.
     *
     * @param rawResult The contents of the barcode.
     */
    public void handleDecodeResult(QrScanResult rawResult, Bitmap barcode, float scaleFactor) {
        inactivityTimer.onActivity();

        if (barcode != null) {
            beepManager.playBeepSoundAndVibrate();
            if (rawResult != null) {
                showProgress();
                String result = rawResult.getText();
                byte linkType = QrCodeUtil.getLinkType(result);
                if (0 == linkType) {
                    hideLoading();
                    showScanResultInWeb(result);
                    return;
                } else if (13 == linkType) {
                    handleWalletAddress(result);
                    return;
                } else if (14 == linkType) {
                    handleUriCode(result);
                    return;
                }

                if (TextUtils.isEmpty(result)) {
                    hideLoading();
                    showErrorDialog(LocaleTimeFormatter.getStringOrError("QrCodeError", R.string.QrCodeError));
                    return;
                }

                String binaryCode = QrCodeUtil.extractQrValue(result);
                if (!TextUtils.isEmpty(binaryCode)) {
                    result = binaryCode;
                }

                if (10 == linkType) {
                    handleUserQrcode(result);
                } else if (11 == linkType) {
                    handleGroupQrcode(result);
                } else if (12 == linkType) {
                    handleWebLoginCode(result);
                }
            }
        }
    }

}
