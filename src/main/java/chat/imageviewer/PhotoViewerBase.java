/*
 * Adds the actions of an image-viewer page on top of PhotoViewerFragment: an options menu to
 * forward, save or collect the shown image, plus a QR-code scan entry that appears only after a
 * background decode of the bitmap finds a code. The menu's click listener sends each chosen label
 * to a private handler. The scan handler asks the server to resolve user and group codes and opens
 * the matching profile, chat, join or error page; any other content goes to a web page. State is
 * shared through fields: item from the superclass supplies the encryption key and burn-after-read
 * flag, message feeds forwarding and collecting, and qrContent is written by the decode task and
 * later read by the scan handler. EventBus registration happens in onCreateView and is undone in
 * onDestroy, which also cancels any download still in progress.
 */
package chat.imageviewer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.bean.ImageInfo;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.foundation.net.http.DownloadFactory;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.util.image.ACBitmapUtils;
import com.teldetix.aclib.util.image.ACImageLoader;
import com.teldetix.aclib.util.image.module.CryptoImage;
import com.teldetix.aclib.util.image.module.CryptoImageAdapter;
import com.mindmatrix.mp.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import app.ossconfig.QrCodeUtil;
import app.chat2.ChatMessageHelper;
import app.chat.text.GroupRpc;
import app.contact2.FriendRpc;
import app.data.UserManager;
import app.user2.ContactsManager;
import app.chat4.AppUtils;
import app.chat4.LocaleTimeFormatter;
import app.collection2.CollectionUtils;
import app.dialog2.LoadingDialog;
import app.net.NetResponse;
import org.greenrobot.eventbus.EventBus;

import org.mp.base.core.MPApplication;
import org.mp.dao.common.ErrorActivity;
import org.mp.dao.common.JoinGroupActivity;
import org.mp.dao.common.WebViewActivity;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.dao.user.UserInfoActivity;
import org.mp.dao.user.UserRequestActivity;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.photoViewer.PhotoViewerFragment;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.mp.foundation.ui.widget.MPAlertDialog;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.EventDispatcher;
import org.mp.foundation.utils.ImageUtils;
import org.mp.foundation.utils.SharedpreferencesUtil;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPContactRpc;
import org.lanvizo.mpnet.MPGroupChatRpc;

/**
 * The Class PhotoViewerBase.
 */
public abstract class PhotoViewerBase extends PhotoViewerFragment<ImageInfo> {

    /**
     * Chat message behind the image; when null the Forward item is left out of the menu and
     * forwardMessage returns at once, and it is also what collectImage stores.
     */
    protected LMessage message;
    /**
     * Only one confirm dialog is kept; showConfirmDialog dismisses the previous one before
     * replacing this reference.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Source used to load the bitmap for QR decoding when getBitmap returns null.
     */
    protected String imageUrl;
    /**
     * When non-empty at destroy time, the download for this URL into localFilePath plus "temp" is
     * cancelled.
     */
    protected String downloadUrl;
    /**
     * Encrypted file that savePhoto copies and decrypts; with the "temp" suffix it is also the
     * download target named in onDestroy.
     */
    protected String localFilePath;
    protected ImageView imageView;
    protected ImageView overlayImageView;
    protected ProgressBar progressBar;
    protected TextView messageText;
    protected View contentView;
    protected boolean imageLoaded = false;
    /**
     * Shown while scanQrCode classifies and resolves a code, and dismissed on every path that
     * leaves the lookup.
     */
    private LoadingDialog loadingDialog;
    /**
     * 根据扫描的二维码信息，如果是群组二维码，那么需要向服务器查询群信息
     */
    private byte scanType;
    /**
     * Stays empty until the background decode in showOptionsDialog finds a code; written on a
     * worker thread and read on the main thread when the scan item is added and when it is
     * clicked.
     */
    private String qrContent = "";


    /**
     * 转发给好友
     */
    private void forwardMessage() {
        if (message == null) {
            return;
        }
        // The forwarding helper takes a list, so the single message is wrapped in one.
        ArrayList<LMessage> msgList = new ArrayList<>();
        if (message != null) {
            msgList.add(message);
        }
        ChatMessageHelper.forwardMessageList(getContext(), msgList);
    }

    /**
     * 下述界面的二维码扫描
     * <p>1.查看大图界面
     */
    private void scanQrCode() {
        // Shown before the type check so both the local and the server path have a dialog to
        // dismiss.
        loadingDialog = new LoadingDialog(getActivity(), "");
        loadingDialog.show();
        scanType = QrCodeUtil.getLinkType(qrContent);
        // 10: 用户二维码, 11: 群组二维码
        if (scanType != 10 && scanType != 11) {
            loadingDialog.dismiss();
            showScanResult(qrContent);
            return;
        }
        // The server resolves the code, and response.data is cast to the reply type that matches
        // scanType.
        GroupRpc.scanQrcode(qrContent, scanType).subscribe(new Consumer<NetResponse>() {
            @Override
            public void accept(NetResponse response) {
                // The fragment may be detached by the time the response arrives, so UI work is
                // skipped then.
                if (!isAdded()) {
                    return;
                }
                loadingDialog.dismiss();
                Intent intent = new Intent();
                // A code of 0 means the lookup succeeded; anything else goes to the error branch.
                if (response.code == 0) {
                    if (10 == scanType) {
                        MPContactRpc.ScanUserQrcodeResp data = (MPContactRpc.ScanUserQrcodeResp) response.data;
                        User user = FriendRpc.convertToUser(null, data.getUser());
                        // Your own profile, a friend, or a blocked user opens the profile page;
                        // anyone else opens the friend-request page with name and avatar passed
                        // along.
                        boolean isSelfUser = UserManager.getInstance().getUin() == user.uin;
                        boolean isContact = ContactsManager.getInstance().isFriend(user.uin) || ContactsManager.getInstance().isBlocked(user.uin);
                        intent.putExtra("userId", user.uin);
                        if (isSelfUser || isContact) {
                            intent.setClass(requireActivity(), UserInfoActivity.class);
                        } else {
                            intent.putExtra("USER.KEY_NAME", user.nickName);
                            intent.putExtra("USER.KEY_AVATAR", user.smallAvatarUrl);
                            intent.putExtra("from_where", (byte) 5);
                            intent.setClass(requireActivity(), UserRequestActivity.class);
                        }
                    } else if (11 == scanType) {
                        MPGroupChatRpc.ScanGroupQrcodeNewResp data = (MPGroupChatRpc.ScanGroupQrcodeNewResp) response.data;
                        //判断自己是否在群组里面，若在群组里面则直接跳到群组聊天，若不在则跳到群组详情界面
                        boolean isAlreadyJoined = data.getJoinFlag();
                        if (isAlreadyJoined) {
                            // CLEAR_TOP removes any activities above an existing chat activity, so
                            // the chat is brought to the front.
                            intent = new Intent(requireActivity(), MPChatActivity.class);
                            intent.putExtra("dialogId", data.getGroupId());
                            intent.putExtra("conversationType", ACConversation.ACConversationType.GroupChat.getCode());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        } else {
                            intent = new Intent(requireActivity(), JoinGroupActivity.class);
                            intent.putExtra("JoinGroupParams.Mode", (byte) 1);
                            intent.putExtra("JoinGroupParams.Uin", data.getGroupId());
                            intent.putExtra("JoinGroupParams.Title", data.getGroupTitle());
                            intent.putExtra("JoinGroupParams.Member.Count", data.getTotalMemberNumber());
                            // The avatar URLs are copied into an ArrayList, which an Intent can
                            // carry as a Serializable extra.
                            intent.putExtra("JoinGroupParams.Avatar.List", new ArrayList<>(data.getGroupMemberSmallAvatarUrlList()));
                            intent.putExtra("JoinGroupParams.Invite.From.Uin", data.getInvitedFromUid());
                            intent.putExtra("JoinGroupParams.Invite.From.Nick.Name", data.getInvitedFromNickName());
                        }
                    }
                    // After the target page starts, the hosting activity is finished so the viewer
                    // closes.
                    getActivity().startActivity(intent);
                    getActivity().finish();
                } else {
                    // The error page gets its text in the "result" extra; a send timeout only
                    // shows a toast and returns without opening it.
                    intent = new Intent(requireActivity(), ErrorActivity.class);
                    if (ErrorCode.SEND_TIMEOUT_ERR.getErrorCode() == response.code) {
                        Toast.makeText(getActivity(), R.string.QrCodeError, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (response.code == ErrorCode.ERR_GROUPCHAT_AUTH_OPEN.getErrorCode()) {
                        intent.putExtra("result", LocaleTimeFormatter.getStringOrError("AdminOpenGroupAuthFlagTips", R.string.AdminOpenGroupAuthFlagTips));
                        getActivity().startActivity(intent);
                    } else if (response.code == ErrorCode.ERR_INVITER_HAS_QUIT_GROUP.getErrorCode()) {
                        intent.putExtra("result", LocaleTimeFormatter.getStringOrError("InviterHasQuit", R.string.InviterHasQuit));
                        getActivity().startActivity(intent);
                    } else if (response.code == ErrorCode.ERR_GROUPCHAT_MEMBER_FULL.getErrorCode()) {
                        startActivity(intent);
                    } else if (response.code == ErrorCode.ERR_GROUPCHAT_NOT_EXIST.getErrorCode()) {
                        intent.putExtra("result", LocaleTimeFormatter.getStringOrError("GroupNotAlive", R.string.GroupNotAlive));
                        getActivity().startActivity(intent);
                    } else {
                        // Codes without a dedicated message fall back to the generic QR error
                        // toast.
                        Toast.makeText(getActivity(), R.string.QrCodeError, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Web addresses open directly as page type 3; any other text is wrapped in a small HTML page
     * of type 6 and passed under the same "key.url" extra.
     */
    private void showScanResult(String result) {
        // 3: 打开网址, 6: 显示 html 内容
        byte pageType = 6;
        if (CommonUtil.isHttpUrl(result)) {
            pageType = 3;
        } else {
            // 扫描内容嵌入页面前先转义
            String escaped = TextUtils.htmlEncode(result);
            result = "<html><head><meta name=\"viewport\" content=\"initial-scale=1.0,user-scalable=no,maximum-scale=1,width=device-width,viewport-fit=cover\"><title>"
                    + LocaleTimeFormatter.getStringRes(R.string.scan_results) + "</title></head><body>"
                    + (CommonUtil.isPossibleUrl(result) ? "<a href=\"http://" + (result.toLowerCase().startsWith("www") ? escaped : "www." + escaped) + "\">" + escaped + "</a>" : escaped)
                    + "</body></html>";
        }
        Intent intent = new Intent(requireActivity(), WebViewActivity.class);
        intent.putExtra("key.page", pageType);
        intent.putExtra("key.url", result);
        intent.putExtra("showMenu", true);
        startActivity(intent);
    }

    /**
     * Hook left empty, so loading a photo triggers nothing here.
     */
    @Override
    public void onPhotoLoaded() {

    }

    /**
     * Subclasses return the bitmap they display; null makes the QR decode load the image again
     * from imageUrl.
     */
    protected abstract Bitmap getBitmap();

    /**
     * 图片的选项对话框：【转发】【保存】【收藏】
     */
    protected void showOptionsDialog() {
        if (getActivity() == null) {
            return;
        }
        ArrayList<String> itemTxts = new ArrayList<String>();
        // Burn-after-read images get no items, so their menu appears only if a QR code is found
        // later.
        if (!(item).isBurnAfterReadFlag()) {
            if (message != null) {
                itemTxts.add(LocaleTimeFormatter.getStringOrError("Forward", R.string.Forward));
            }
            itemTxts.add(LocaleTimeFormatter.getStringOrError("SavePhoto", R.string.SavePhoto));
            itemTxts.add(LocaleTimeFormatter.getStringRes(R.string.collection));
        }
        // The dialog is built even with an empty list so the decode callback can fill it and show
        // it.
        MPAlertDialog menu = new MPAlertDialog(getActivity(), itemTxts);
        menu.setDiaLogItemClick(new ItemClickListener());
        if (!itemTxts.isEmpty() && getActivity() != null) {
            menu.show();
        }
        // Decoding runs off the main thread through EventDispatcher, and the result is posted back
        // to the main thread to change the menu.
        EventDispatcher.getInstance().postRunnable(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = getBitmap();
                if (bitmap == null && !TextUtils.isEmpty(imageUrl)) {
                    // A blocking load is acceptable here because this runs on the worker thread;
                    // the image is decrypted with the item's key.
                    CryptoImage cryptoImage = CryptoImageAdapter.getDefaultCryptoImage(imageUrl, item.getEncryptKey());
                    bitmap = ACImageLoader.getInstance().loadImageSync(MPApplication.appContext, cryptoImage);
                }
                if (bitmap != null) {
                    qrContent = QrCodeUtil.decodeQrCode(bitmap);
                }
                AppUtils.postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(qrContent)) {
                            // An empty list means the menu was never shown, so the scan item is
                            // set as the only entry and the menu is shown; otherwise the item is
                            // appended to the menu already open.
                            if (itemTxts.isEmpty()) {
                                itemTxts.add(LocaleTimeFormatter.getStringOrError("ScanPicQrCode", R.string.ScanPicQrCode));
                                menu.updateList(itemTxts);
                                menu.show();
                            } else {
                                menu.addItem(LocaleTimeFormatter.getStringOrError("ScanPicQrCode", R.string.ScanPicQrCode));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Actions are picked by comparing the clicked text with the same localized strings used to
     * build the menu, so labels and handlers must stay in step.
     */
    private class ItemClickListener implements MPAlertDialog.DiaLogItemClick {

        @Override
        public void onItemClick(int position, String item) {
            if (LocaleTimeFormatter.getStringOrError("Forward", R.string.Forward).equals(item)) {
                forwardMessage();
            } else if (LocaleTimeFormatter.getStringOrError("SavePhoto", R.string.SavePhoto).equals(item)) {
                savePhoto(getActivity());
            } else if (LocaleTimeFormatter.getStringOrError("ScanPicQrCode", R.string.ScanPicQrCode).equals(item)) {
                scanQrCode();
            } else if (LocaleTimeFormatter.getStringRes(R.string.collection).equals(item)) {
                collectImage();
            }
        }
    }

    protected void collectImage() {
        // The flag is cleared before the notice is shown, so it appears once per install; either
        // button saves the media and then dismisses.
        if (SharedpreferencesUtil.getBoolean(MPApplication.getInstance(), "NOTIFY_COLLECTION_FIRST", true)) {
            SharedpreferencesUtil.putBoolean(MPApplication.getInstance(), "NOTIFY_COLLECTION_FIRST", false);
            showConfirmDialog(getString(R.string.collection_notify_title), getString(R.string.collection_notify_tip), getString(R.string.Known), new ConfirmDialog.CancelClickListener() {
                @Override
                public void doCancel() {
                    CollectionUtils.saveMessageMedia(message);
                    dismissDialog();
                }
            }, new ConfirmDialog.ConfirmClickListener() {
                @Override
                public void doConfirm() {
                    CollectionUtils.saveMessageMedia(message);
                    dismissDialog();
                }
            });
        } else {
            CollectionUtils.saveMessageMedia(message);
        }
    }

    /**
     * 保存图片
     */
    public void savePhoto(Context activity) {
        // Directory type 7 from FileLoader; the copy gets a random UUID name with no extension
        // until detection below.
        String directoryPath = FileLoader.getInstance().getDirectoryPath(7);
        String imagePath = directoryPath + UUID.randomUUID();
        // Emits whether the encrypted file was copied and decrypted to imagePath.
        io.reactivex.Observable<Boolean> observable = FileLoader.getInstance().copyFileAndDecrypt(localFilePath, imagePath, item.getEncryptKey());
        observable.flatMap(new Function<Boolean, io.reactivex.Observable<Boolean>>() {
            @Override
            public io.reactivex.Observable<Boolean> apply(Boolean success) {
                if (success) {
                    // The extension comes from the file contents: "png" becomes ".png", ".gif" is
                    // kept as is, and an empty result falls back to ".jpg".
                    String extension = ACBitmapUtils.getImageFileType(imagePath, null);
                    if (TextUtils.isEmpty(extension)) {
                        extension = ".jpg";
                    } else {
                        extension = extension.startsWith(".") ? extension : "." + extension;
                    }
                    String targetPath = imagePath + extension;
                    // The decrypted file is renamed to carry the extension before being exported
                    // to the public directory.
                    File asFile = new File(imagePath);
                    if (asFile.exists()) {
                        asFile.renameTo(new File(targetPath));
                    }
                    // A non-empty returned path counts as a successful save.
                    String publicSavePath = ImageUtils.saveImageToPublicDirectory(activity, targetPath, true);
                    if (!TextUtils.isEmpty(publicSavePath)) {
                        return io.reactivex.Observable.just(true);
                    } else {
                        return io.reactivex.Observable.just(false);
                    }

                }
                return io.reactivex.Observable.just(false);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) {
                if (!isAdded()) {
                    return;
                }
                if (success) {
                    Toast.makeText(getActivity(), LocaleTimeFormatter.getStringOrError("SaveSuccess", R.string.SaveSuccess), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), LocaleTimeFormatter.getStringOrError("SaveFail", R.string.SaveFail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 创建只带确认按钮的对话框
     *
     * @param title   title
     * @param message message
     */
    public void showConfirmDialog(String title, String message, String confirmText, ConfirmDialog.CancelClickListener cancelClickListener, ConfirmDialog.ConfirmClickListener confirmClickListener) {
        // Any earlier confirm dialog is dismissed first so only one is open.
        dismissDialog();
        confirmDialog = new ConfirmDialog(getContext(), title, message, confirmText, null, cancelClickListener, confirmClickListener);
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.setCancelable(true);
        // Only the confirm button stays visible, and tapping outside or pressing back can cancel.
        confirmDialog.hideCancleBtn();
    }

    /**
     * true shows the expired-image text; false shows the download-failed text.
     */
    protected void showLoadFailure(boolean status) {
        if (status) {
            messageText.setText(R.string.ChatFileImageExpired);
        } else {
            messageText.setText(R.string.ChatFileImageDownloadFail);
        }
    }

    public void dismissDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Checked first because onCreateView can run again for the same fragment and EventBus
        // rejects registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a download that is still running, using the same temp path it writes to.
        if (!TextUtils.isEmpty(downloadUrl)) {
            String tempPath = localFilePath + "temp";
            DownloadFactory.getInstance().cancel(downloadUrl, tempPath);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
